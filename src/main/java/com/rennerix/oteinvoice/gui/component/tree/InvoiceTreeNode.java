/*
 * Tree node whose label is the user object passed in, carrying extra invoice metadata: an XPath, a
 * table type, a position in a simple list and categories for simple and summed lists. Every extra
 * field starts unset (null, or -1 for the order) and holds whatever its setter last received, with
 * no checks.
 */
package com.rennerix.oteinvoice.gui.component.tree;

import com.rennerix.oteinvoice.enums.TableType;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;

import javax.swing.tree.DefaultMutableTreeNode;

public class InvoiceTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 7407896602720728382L;
	private String xPath = null;
	private TableType tableType = null;
	/**
	 * Order in simple list
	 */
	private int orderInList = -1;
	
	/**
	 * Type of category in simple list
	 */
	private InvoiceValue itemListCategory = null;
	
	/**
	 * Type of category in list with sum
	 */
	private InvoiceValue itemSumListCategory = null;
	
	
	/**
	 * toString returns the string form of this name, which InvoiceTreeRenderer uses as the cell
	 * text.
	 */
	public InvoiceTreeNode(Object name) {
		super(name);
	}
	
	public void setXPath(String xPath) {
		this.xPath = xPath;
	}

	public String getXPath() {
		return xPath;
	}

	public TableType getTableType() {
		return tableType;
	}

	public void setTableType(TableType tableType) {
		this.tableType = tableType;
	}

	public int getOrderInList() {
		return orderInList;
	}

	public void setOrderInList(int orderInList) {
		this.orderInList = orderInList;
	}

	public InvoiceValue getItemListCategory() {
		return itemListCategory;
	}

	public void setItemListCategory(InvoiceValue itemListCategory) {
		this.itemListCategory = itemListCategory;
		
	}

	public InvoiceValue getItemSumListCategory() {
		return itemSumListCategory;
	}

	public void setItemSumListCategory(InvoiceValue itemSumListCategory) {
		this.itemSumListCategory = itemSumListCategory;
	}
}
