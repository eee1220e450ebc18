/*
 * Reads an attachment header element. The superclass constructor first copies the shared amount
 * attributes, then this constructor copies nine header-specific ones such as delivery date,
 * exchange rate and invoice number. All values stay unparsed strings, so dates and numbers keep
 * whatever format the XML carries, and a missing attribute gives null from its getter.
 */
package com.rennerix.oteinvoice.bean;

import org.dom4j.Element;

/**
 * AttachmentHeader element.
 */
public class AttachHeaderBean extends AttachBean {

	private String deliveryDate = null;
	private String exchangeRate = null;
	private String paymentReceived = null;
	private String invoiceNo = null;
	private String typeOfTrade = null;
	private String idRut = null;
	private String referenceNo = null;
	private String quantity = null;
	private String unitPrice = null;

	public AttachHeaderBean(Element attachHeaderElem) {
		// Must come first; it fills base-tax, before-tax, elec-tax, vat, currency and total from
		// the same element, which this class does not read again.
		super(attachHeaderElem);
		this.deliveryDate = attachHeaderElem.attributeValue("delivery-date");
		this.exchangeRate = attachHeaderElem.attributeValue("exchange-rate");
		this.paymentReceived = attachHeaderElem.attributeValue("payment-received");
		this.invoiceNo = attachHeaderElem.attributeValue("invoice-no");
		this.typeOfTrade = attachHeaderElem.attributeValue("type-of-trade");
		this.idRut = attachHeaderElem.attributeValue("id-rut");
		this.referenceNo = attachHeaderElem.attributeValue("reference-no");
		this.quantity = attachHeaderElem.attributeValue("quantity");
		this.unitPrice = attachHeaderElem.attributeValue("unit-price");
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public String getPaymentReceived() {
		return paymentReceived;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String getTypeOfTrade() {
		return typeOfTrade;
	}

	public String getIdRut() {
		return idRut;
	}

	public String getReferenceNo() {
		return referenceNo;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getUnitPrice() {
		return unitPrice;
	}
}
