/*
 * Lists parties one per row with their role, identification number, tax number and address name,
 * reading each cell from the PartyBean at that list index.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.PartyBean;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

import java.util.List;

public class PartyTableModel extends AbstractTableModel {

	private List<PartyBean> beans;
	/**
	 * Holds four values, one for each column index 0–3, in the same order as getColumnName. It is
	 * public, static and mutable, so any change affects every instance.
	 */
	public static int[] columnWidths = { 100, 80, 80, 200 };

	public PartyTableModel(List<PartyBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getRowCount() {
		// A null list counts as zero rows.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.PARTNER_ROLE));
		case 1:
			return MainResources.getResource().getString("invoice.table.parter.iden");
		case 2:
			return MainResources.getResource().getString("invoice.table.parter.tax");
		case 3:
			return MainResources.getResource().getString("invoice.table.parter.name.address.name");

		}
		return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Returns an empty string instead of reading a null list. With a non-null list, a row
		// outside its range throws from List.get.
		if (beans == null)
			return "";
		PartyBean bean = beans.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return bean.getPartnerRole() == null ? null : bean.getPartnerRole().getI18nValue();
		case 1:
			return bean.getIdenNum();
		case 2:
			return bean.getTaxNum();
		case 3:
			return bean.getAddressName();
		}
		return null;
	}

}
