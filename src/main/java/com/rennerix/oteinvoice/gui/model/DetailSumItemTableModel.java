/*
 * Presents one invoice summary item as a two-column table of labels and values, built from a
 * single dom4j element. The constructor wraps the element in a SumItemBean once, and getValueAt
 * then answers each cell from it. Column 0 gives the label text looked up through MainResources,
 * and column 1 gives the matching bean value for the same row.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.SumItemBean;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

import org.dom4j.Element;

public class DetailSumItemTableModel extends DetailTableModel {

	/**
	 * Holds every value shown in column 1; it is set once in the constructor and only read
	 * afterwards.
	 */
	private SumItemBean bean;

	public DetailSumItemTableModel(Element element) {
		// The SumItemBean is built from the element here; getValueAt never reads the element
		// itself.
		bean = new SumItemBean(element);
	}

	@Override
	public int getRowCount() {
		// Fixed at 14 because each column switch below has exactly the cases 0 to 13. Adding a row
		// means raising this count and adding a case at the same index in both switches.
		return 14;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			// Row order here must line up with the value switch below: row 6 labels the net value,
			// and row 6 in column 1 returns getNetValue.
			switch (rowIndex) {
			case 0:
				return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.SUMM_ITEM_TYPE));
			case 1:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.docNumber");
			case 2:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.base.id");
			case 3:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.base.text");
			case 4:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.base.quantity");
			case 5:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.base.unit");
			case 6:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.net.value");
			case 7:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.net.currency");
			case 8:
				return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.TAX_TYPE));
			case 9:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.tax.percent");
			case 10:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.tax.value");
			case 11:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.tax.currency");
			case 12:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.gross.value");
			case 13:
				return MainResources.getResource().getString("invoice.table.sumitem.detail.gross.currency");
			default:
				return null;
			}
		} else if (columnIndex == 1) {
			switch (rowIndex) {
			case 0:
				// The enum is null-checked before getI18nValue, so a missing sum item type shows
				// as a null cell instead of throwing; row 8 does the same for the tax type.
				return bean.getSumItemType() == null ? null : bean.getSumItemType().getI18nValue();
			case 1:
				return bean.getDocNumber();
			case 2:
				return bean.getItemID();
			case 3:
				return bean.getItemText();
			case 4:
				return bean.getQuantity();
			case 5:
				return bean.getUnit();
			case 6:
				return bean.getNetValue();
			case 7:
				return bean.getNetCurrency();
			case 8:
				return bean.getTaxType() == null ? null : bean.getTaxType().getI18nValue();
			case 9:
				return bean.getTaxPercent();
			case 10:
				return bean.getTaxValue();
			case 11:
				return bean.getTaxCurrency();
			case 12:
				return bean.getGrossValue();
			case 13:
				return bean.getGrossCurrency();
			default:
				return null;
			}
		}
		// Any column other than 0 or 1 falls through to here and yields null.
		return null;
	}

}
