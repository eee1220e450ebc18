/*
 * Shows the five dates of a DocDateBean as label/value rows. Column 0 gives the label text from
 * MainResources, and column 1 gives the date from the bean at the same row index.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.DocDateBean;

public class DocumentDateModel extends DetailTableModel {
	/**
	 * Package-private and not null-checked, so the bean passed to the constructor must be non-null
	 * before column 1 is read.
	 */
	DocDateBean bean;

	public DocumentDateModel(DocDateBean bean) {
		this.bean = bean;
	}

	@Override
	public int getRowCount() {
		// Matches the five cases 0–4 in both switches.
		return 5;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			switch (rowIndex) {
			case 0:
				return MainResources.getResource().getString("invoice.table.document.date.due");
			case 1:
				return MainResources.getResource().getString("invoice.table.document.date.issue");
			case 2:
				return MainResources.getResource().getString("invoice.table.document.date.tax");
			case 3:
				return MainResources.getResource().getString("invoice.table.document.date.invoice.start");
			case 4:
				return MainResources.getResource().getString("invoice.table.document.date.invoice.end");
			}
		} else if (columnIndex == 1) {
			switch (rowIndex) {
			case 0:
				return bean.getDueDate();
			case 1:
				return bean.getIssueDate();
			case 2:
				return bean.getTaxDate();
			case 3:
				return bean.getInvoiceStartDate();
			case 4:
				return bean.getInvoiceEndDate();
			}
		}
		// Neither switch has a default, so rows outside 0–4 and columns other than 0 or 1 all
		// reach this null.
		return null;
	}

}
