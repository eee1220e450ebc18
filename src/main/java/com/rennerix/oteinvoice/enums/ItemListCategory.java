package com.rennerix.oteinvoice.enums;

/**
 * 
 * Enumeration of category of list of items.</p>
 */
public enum ItemListCategory {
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
	INV,
	/** List of debit note document items.
	 */
	DNO,
	/** List of credit note document items.
	 */
	CNO; 
}
