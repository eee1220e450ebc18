/*
 * Shows the payment details of a PaymentInfoBean as six label/value rows: three payment symbols,
 * followed by the payment method and its in and out variants. Column 0 gives the label text
 * through MainResources, and column 1 gives the matching bean value.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.PaymentInfoBean;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

public class PaymentInfoModel extends DetailTableModel {

	private PaymentInfoBean bean;

	public PaymentInfoModel(PaymentInfoBean bean) {
		this.bean = bean;
	}

	@Override
	public int getRowCount() {
		// Matches the cases 0–5 in both switches of getValueAt.
		return 6;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			switch (rowIndex) {
			case 0:
				return MainResources.getResource().getString("invoice.table.payment.var");
			case 1:
				return MainResources.getResource().getString("invoice.table.payment.const");
			case 2:
				return MainResources.getResource().getString("invoice.table.payment.spec");
			case 3:
				return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.PAYMENT_METHOD));
			case 4:
				return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.PAYMENT_METHOD_IN));
			case 5:
				return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.PAYMENT_METHOD_OUT));
			}
		} else if (columnIndex == 1) {
			switch (rowIndex) {
			case 0:
				return bean.getVariableSymbol();
			case 1:
				return bean.getConstSymbol();
			case 2:
				return bean.getSpecSymbol();
			case 3:
				// Each method enum is null-checked before getI18nValue, so an absent method shows
				// as a null cell rather than throwing.
				return bean.getPaymentMethod() == null ? null : bean.getPaymentMethod().getI18nValue();
			case 4:
				return bean.getPaymentMethodIn() == null ? null : bean.getPaymentMethodIn().getI18nValue();
			case 5:
				return bean.getPaymentMethodOut() == null ? null : bean.getPaymentMethodOut().getI18nValue();
			}
		}
		// Rows outside 0–5 and columns other than 0 or 1 return null.
		return null;
	}

}
