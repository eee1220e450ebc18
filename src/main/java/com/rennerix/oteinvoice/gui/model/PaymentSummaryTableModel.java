/*
 * Presents the payment summary of one invoice as a fixed two-column, eight-row table. The
 * constructor turns a DOM element into a PaymentSummaryBean once, and getValueAt then returns
 * either a localized label (column 0) or the matching bean value (column 1) for each cell. Rows
 * come in value/currency pairs for total invoiced, prepaid amount, total amount and rounding, and
 * both columns use the same row order.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.PaymentSummaryBean;

import org.dom4j.Element;

public class PaymentSummaryTableModel extends DetailTableModel {

    private PaymentSummaryBean bean;

    /**
	 * Konstruktor: Voer de conversie van de DOM Element uit
	 * @param summaryTotal
	 */
	public PaymentSummaryTableModel(Element summaryTotal) {
		super();
        // Bereken de waarden
        bean = new PaymentSummaryBean(summaryTotal);
	}

	/**
	 * Overriden methode om het aantal rijen van de tabel op te geven
	 * @return
	 */
	@Override
	public int getRowCount() {
		// Fixed at eight because getValueAt has exactly eight cases per column; adding a row means
		// adding a case to both switches.
		return 8;
	}

	/**
	 * Retourneer de waarde in een cel
	 * @param rowIndex
	 * @param columnIndex
	 * @return
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {		
		// Column 0 holds labels from the MainResources bundle; any other row or column index falls
		// through to the final null.
		if (columnIndex == 0) {
            switch (rowIndex) {
                case 0:
                    return MainResources.getResource().getString("invoice.table.payment.summary.totalInvoiced.value");
                case 1:
                    return MainResources.getResource().getString("invoice.table.payment.summary.totalInvoiced.currency");
                case 2:
                    return MainResources.getResource().getString("invoice.table.payment.summary.prepaidAmount.value");
                case 3:
                    return MainResources.getResource().getString("invoice.table.payment.summary.prepaidAmount.currency");
                case 4:
                    return MainResources.getResource().getString("invoice.table.payment.summary.totalAmount.value");
                case 5:
                    return MainResources.getResource().getString("invoice.table.payment.summary.totalAmount.currency");
                case 6:
                    return MainResources.getResource().getString("invoice.table.payment.summary.rounding.value");
                case 7:
                    return MainResources.getResource().getString("invoice.table.payment.summary.rounding.currency");
            }
		} else if (columnIndex == 1) {            
            switch (rowIndex) {
                case 0:
                    return bean.getTotalInvoicedValue();
                case 1:
                    return bean.getTotalInvoicedCurrency();
                case 2:
                    return bean.getPrepaidAmountValue();
                case 3:
                    return bean.getPrepaidAmountCurrency();
                case 4:
                    return bean.getTotalAmountValue();
                case 5:
                    return bean.getTotalAmountCurrency();
                case 6:
                    return bean.getRoundingAmount();
                case 7:
                    return bean.getRoundingCurrency();
            }
		}
		return null;
	}
}
