/*
 * Shows the subtotal of an invoice as a fixed eight-row label/value table, built the same way as
 * the payment summary. A SubTotalBean is built from the DOM element in the constructor, and
 * getValueAt maps each row to a label in column 0 and to a bean getter in column 1. Rows cover net
 * value, tax type, tax percent, tax value and gross value, with their currencies.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.SubTotalBean;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

import org.dom4j.Element;

public class SubTotalTableModel extends DetailTableModel {

    private SubTotalBean bean;

    /**
	 * Konstruktor: Voer de conversie van de DOM Element uit
	 * @param summaryTotal Element
	 */
	public SubTotalTableModel(Element summaryTotal) {
		super();
        // Bereken de waarden
        if (summaryTotal != null) {
            bean = new SubTotalBean(summaryTotal);
        }
	}

	/**
	 * Overriden methode om het aantal rijen van de tabel op te geven
	 * @return int
	 */
	@Override
	public int getRowCount() {
		return 8;
	}

	/**
	 * Retourneer de waarde in een cel
	 * @param rowIndex int
	 * @param columnIndex int
	 * @return Object
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
            switch (rowIndex) {
                case 0:
                    return MainResources.getResource().getString("invoice.table.sum.total.net.value");
                case 1:
                    return MainResources.getResource().getString("invoice.table.sum.total.net.currency");
                case 2:
                    // The tax type label comes from the key that InvoiceValue gives for TAX_TYPE
                    // rather than from a fixed string.
                    return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.TAX_TYPE));
                case 3:
                    return MainResources.getResource().getString("invoice.table.sum.total.tax.percent");
                case 4:
                    return MainResources.getResource().getString("invoice.table.sum.total.tax.value");
                case 5:
                    return MainResources.getResource().getString("invoice.table.sum.total.tax.currency");
                case 6:
                    return MainResources.getResource().getString("invoice.table.sum.total.gross.value");
                case 7:
                    return MainResources.getResource().getString("invoice.table.sum.total.gross.currency");
            }
		} else if (columnIndex == 1) {
            if (bean == null) {
                return null;
            }

            switch (rowIndex) {
                case 0:
                    return bean.getNetValue();
                case 1:
                    return bean.getNetCurrency();
                case 2:
                    // The tax type is shown by its localized text, and a missing tax type yields
                    // an empty cell instead of a NullPointerException.
                    return bean.getTaxType() == null ? null : bean.getTaxType().getI18nValue();
                case 3:
                    return bean.getTaxPercent();
                case 4:
                    return bean.getTaxValue();
                case 5:
                    return bean.getTaxCurrency();
                case 6:
                    return bean.getGrossValueValue();
                case 7:
                    return bean.getGrossValueCurrency();
            }
		}
		// Reached for row indexes outside 0..7 and column indexes other than 0 and 1.
		return null;
	}
}
