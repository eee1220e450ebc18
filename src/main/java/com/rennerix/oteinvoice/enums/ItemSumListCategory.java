package com.rennerix.oteinvoice.enums;

/**
 * 
 * Enumeration of category of list of items.</p>
 */
public enum ItemSumListCategory {
	/**
	 * List of order document items.
	 */
	BBA,
	/**
	 * List of delivery document items.
	 */
	BBP,
	/**
	 * List of delivery document items.
	 */
	BBT,
	/** List of invoice document items. 
	 */
	INV;
}
