/*
 * Pulls the invoice payment totals out of a dom4j element's children into value and currency
 * string pairs. TotalInvoicedValue is read without a null check and must be present.
 * PrepaidAmount, TotalAmountPayable and Rounding are each optional, and their pairs stay null when
 * absent. Amounts are never parsed or summed here, and the getters return the stored strings as
 * read.
 */
package com.rennerix.oteinvoice.bean;

import org.dom4j.Element;

public class PaymentSummaryBean {

	/**
	 * Each amount is kept as text alongside its currency text. No relation between the totals is
	 * computed or checked.
	 */
	private String totalInvoicedValue = null;
	private String totalInvoicedCurrency = null;
	private String prepaidAmountValue = null;
	private String prepaidAmountCurrency = null;
	private String totalAmountValue = null;
	private String totalAmountCurrency = null;
	/**
	 * Filled from the value attribute of ote:Rounding, despite the field being named amount.
	 */
	private String roundingAmount = null;
	private String roundingCurrency = null;

	public PaymentSummaryBean(Element paymentSummaryElem) {
		super();

		Element elemTmp = null;
		// TotalInvoicedValue
		elemTmp = (Element) paymentSummaryElem.selectSingleNode("ote:TotalInvoicedValue");
		// The direct child ote:TotalInvoicedValue is required. A missing one makes
		// selectSingleNode return null and this dereference throws.
		this.totalInvoicedValue = elemTmp.attributeValue("value");
		this.totalInvoicedCurrency = elemTmp.attributeValue("currency");
		// PrepaidAmount
		elemTmp = (Element) paymentSummaryElem.selectSingleNode("ote:PrepaidAmount");
		// PrepaidAmount is optional. Both its fields stay null without it.
		if(elemTmp != null) {
			this.prepaidAmountValue = elemTmp.attributeValue("value");
			this.prepaidAmountCurrency = elemTmp.attributeValue("currency");
		}
		// TotalAmountPayable
		elemTmp = (Element) paymentSummaryElem.selectSingleNode("ote:TotalAmountPayable");
		// TotalAmountPayable feeds the totalAmount fields. This is the only place those fields are
		// set.
		if(elemTmp != null) {
			this.totalAmountValue = elemTmp.attributeValue("value");
			this.totalAmountCurrency = elemTmp.attributeValue("currency");
		}

		// Rounding
		elemTmp = (Element) paymentSummaryElem.selectSingleNode("ote:Rounding");
		// Rounding is optional and read last. Its order relative to the other lookups has no
		// effect since each lookup is independent.
		if(elemTmp != null) {
			this.roundingAmount = elemTmp.attributeValue("value");
			this.roundingCurrency = elemTmp.attributeValue("currency");
		}
	}

	/**
	 * @return the prepaidAmountCurrency
	 */
	public String getPrepaidAmountCurrency() {
		return prepaidAmountCurrency;
	}

	/**
	 * @return the prepaidAmountValue
	 */
	public String getPrepaidAmountValue() {
		return prepaidAmountValue;
	}

	/**
	 * @return the totalAmountCurrency
	 */
	public String getTotalAmountCurrency() {
		return totalAmountCurrency;
	}

	/**
	 * @return the totalAmountValue
	 */
	public String getTotalAmountValue() {
		return totalAmountValue;
	}

	/**
	 * @return the totalInvoicedCurrency
	 */
	public String getTotalInvoicedCurrency() {
		return totalInvoicedCurrency;
	}

	/**
	 * @return the totalInvoicedValue
	 */
	public String getTotalInvoicedValue() {
		return totalInvoicedValue;
	}

	/**
	 * @return the roundingAmount
	 */
	public String getRoundingAmount() {
		return roundingAmount;
	}

	/**
	 * @return the roundingCurrency
	 */
	public String getRoundingCurrency() {
		return roundingCurrency;
	}



}
