/*
 * Presents the item-list summary as an eight-row label/value table. The constructor builds a
 * SummaryItemListBean from the DOM element, and getValueAt returns a localized label in column 0
 * and the bean's item net, tax and gross figures in column 1. The layout matches the subtotal
 * model but uses the invoice.table.item.sum keys and the bean's item getters.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.SummaryItemListBean;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

import org.dom4j.Element;

/**
 * Model for the summary item under the regular invoice item list.
 */
public class SummaryItemListTableModel extends DetailTableModel {

    /* Bean representing the data. */
    SummaryItemListBean bean;

	/**
	 * Konstruktor: Voer de conversie van de DOM Element uit
	 * @param summaryTotal
	 */
	public SummaryItemListTableModel(Element summaryTotal) {
		super();
        // Bereken de waarden
        if (summaryTotal != null) {
            bean = new SummaryItemListBean(summaryTotal);
        }
	}

	@Override
	public int getRowCount() {
		// Eight rows, one per case in each column switch of getValueAt.
		return 8;
	}

	@Override
	public Object getValueAt(int row, int col) {
		if (col == 0) {
            switch (row) {
                case 0:
                    return MainResources.getResource().getString("invoice.table.item.sum.net.value");
                case 1:
                    return MainResources.getResource().getString("invoice.table.item.sum.net.currency");
                case 2:
                    // The tax type label uses the key that InvoiceValue gives for TAX_TYPE, the
                    // same key the subtotal table uses.
                    return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.TAX_TYPE));
                case 3:
                    return MainResources.getResource().getString("invoice.table.item.sum.tax.percent");
                case 4:
                    return MainResources.getResource().getString("invoice.table.item.sum.tax.value");
                case 5:
                    return MainResources.getResource().getString("invoice.table.item.sum.tax.currency");
                case 6:
                    return MainResources.getResource().getString("invoice.table.item.sum.gross.value");
                case 7:
                    return MainResources.getResource().getString("invoice.table.item.sum.gross.currency");
            }
		} else if (col == 1) {
            if (bean == null) {
                return null;
            }
            switch (row) {
                case 0:
                    return bean.getItemNetValue();
                case 1:
                    return bean.getItemNetCurrency();
                case 2:
                    // Tax type is shown as its localized text, or as an empty cell when the bean
                    // has none.
                    return bean.getTaxType() == null ? null : bean.getTaxType().getI18nValue();
                case 3:
                    return bean.getTaxPercent();
                case 4:
                    return bean.getTaxValue();
                case 5:
                    return bean.getTaxCurrency();
                case 6:
                    return bean.getItemGrossValueValue();
                case 7:
                    return bean.getItemGrossValueCurrency();
            }
		}
		// Reached for row indexes outside 0..7 and column indexes other than 0 and 1.
		return null;
	}
}
