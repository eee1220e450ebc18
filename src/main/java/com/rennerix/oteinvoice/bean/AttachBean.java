/*
 * Holds the six amount-related attributes shared by attachment header and sum elements, copied as
 * raw strings from the dom4j element at construction. Subclasses pass their element to this
 * constructor first and then read their own attributes. An attribute absent from the element
 * leaves its field null, and no parsing or validation is done.
 */
package com.rennerix.oteinvoice.bean;

import org.dom4j.Element;

/**
 * Values common to AttachmentSum and AttachmentHeader.
 */
public class AttachBean {

	private String baseTax = null;
	private String beforeTax = null;
	private String elecTax = null;
	private String vat = null;
	private String currency = null;
	private String total = null;

	public AttachBean(Element attachElem) {
		super();
		this.baseTax = attachElem.attributeValue("base-tax");
		this.beforeTax = attachElem.attributeValue("before-tax");
		this.elecTax = attachElem.attributeValue("elec-tax");
		this.vat = attachElem.attributeValue("vat");
		this.currency = attachElem.attributeValue("currency");
		this.total = attachElem.attributeValue("total");
	}

	public String getBaseTax() {
		return baseTax;
	}

	public String getBeforeTax() {
		return beforeTax;
	}

	public String getElecTax() {
		return elecTax;
	}

	public String getVat() {
		return vat;
	}

	public String getCurrency() {
		return currency;
	}

	public String getTotal() {
		return total;
	}
}
