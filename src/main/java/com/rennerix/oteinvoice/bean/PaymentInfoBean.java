/*
 * Captures payment details from the attributes of a single dom4j element. Three symbols are read
 * as plain strings. Three payment-method attributes are each wrapped as an InvoiceValue of their
 * own type, but only when present. No child elements are read. Unlike the other beans, every field
 * has a setter, so values read at construction can be replaced afterwards.
 */
package com.rennerix.oteinvoice.bean;

import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;
import com.rennerix.oteinvoice.util.XmlUtil;

import org.dom4j.Element;

public class PaymentInfoBean {

	private String variableSymbol = null;
	private String constSymbol = null;
	private String specSymbol = null;
	/**
	 * Each of the three method fields is null unless its matching attribute exists.
	 */
	private InvoiceValue paymentMethod = null;
	private InvoiceValue paymentMethodIn = null;
	private InvoiceValue paymentMethodOut = null;

	public PaymentInfoBean(Element paymentInfoElem) {
		super();
		// These symbols come straight from attributes of the given element, so a missing attribute
		// yields null.
		this.variableSymbol = paymentInfoElem.attributeValue("var-symbol");
		this.constSymbol = paymentInfoElem.attributeValue("const-symbol");
		this.specSymbol = paymentInfoElem.attributeValue("spec-symbol");
		// payment-method
		String pmValueTmp = paymentInfoElem.attributeValue("payment-method");
		if(pmValueTmp != null) {
			// The element name is fetched again for each present method attribute. The same
			// element is passed each time, so all three InvoiceValues get the same name.
			this.paymentMethod = new InvoiceValue(InvoiceValueType.PAYMENT_METHOD, pmValueTmp, XmlUtil.getRootElementName(paymentInfoElem));
		}
		// payment-method-in
		pmValueTmp = paymentInfoElem.attributeValue("payment-method-in");
		if(pmValueTmp != null) {
			this.paymentMethodIn = new InvoiceValue(InvoiceValueType.PAYMENT_METHOD_IN, pmValueTmp,  XmlUtil.getRootElementName(paymentInfoElem));
		}
		// payment-method-out
		pmValueTmp = paymentInfoElem.attributeValue("payment-method-out");
		if(pmValueTmp != null) {
			this.paymentMethodOut = new InvoiceValue(InvoiceValueType.PAYMENT_METHOD_OUT, pmValueTmp,  XmlUtil.getRootElementName(paymentInfoElem));
		}
	}

	public String getConstSymbol() {
		return constSymbol;
	}

	/**
	 * Setters overwrite whatever the constructor read. Passing null clears the field.
	 */
	public void setConstSymbol(String constSymbol) {
		this.constSymbol = constSymbol;
	}

	public InvoiceValue getPaymentMethod() {
		return paymentMethod;
	}

	/**
	 * Accepts any InvoiceValue, including one whose type differs from PAYMENT_METHOD. No check is
	 * made.
	 */
	public void setPaymentMethod(InvoiceValue paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getSpecSymbol() {
		return specSymbol;
	}

	public void setSpecSymbol(String specSymbol) {
		this.specSymbol = specSymbol;
	}

	public String getVariableSymbol() {
		return variableSymbol;
	}

	public void setVariableSymbol(String variableSymbol) {
		this.variableSymbol = variableSymbol;
	}

	public InvoiceValue getPaymentMethodIn() {
		return paymentMethodIn;
	}

	public void setPaymentMethodIn(InvoiceValue paymentMethodIn) {
		this.paymentMethodIn = paymentMethodIn;
	}

	public InvoiceValue getPaymentMethodOut() {
		return paymentMethodOut;
	}

	public void setPaymentMethodOut(InvoiceValue paymentMethodOut) {
		this.paymentMethodOut = paymentMethodOut;
	}

}
