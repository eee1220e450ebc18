/*
 * Reads a subtotal block from a dom4j element as net, tax and gross string pairs plus a tax type
 * wrapped as an InvoiceValue. The public constructor fixes the net and gross child names. A
 * protected one takes them as parameters, so a subclass can reuse the same parsing for differently
 * named children. The net child must exist. Tax and gross children are optional.
 */
package com.rennerix.oteinvoice.bean;

import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;
import com.rennerix.oteinvoice.util.XmlUtil;

import org.dom4j.Element;

public class SubTotalBean {

	private String netValue = null;
	private String netCurrency = null;
	private InvoiceValue taxType = null;
	private String taxPercent = null;
	private String taxValue = null;
	private String taxCurrency = null;
	private String grossValueValue = null;
	private String grossValueCurrency = null;

	/**
	 * Delegates with the default names, so lookups become ote:SubTotalNetValue and
	 * ote:SubTotalGrossValue.
	 */
	public SubTotalBean(Element subTotalElem) {
		this(subTotalElem, "SubTotalNetValue", "SubTotalGrossValue");
	}

	/**
	 * Each name is appended to the ote: prefix. For example, passing "ItemNetValue" looks up
	 * ote:ItemNetValue under subTotalElem.
	 */
	protected SubTotalBean(Element subTotalElem, String netValueName, String grossValueName) {
		super();

		Element elemTmp = null;
		// SubTotalNetValue
		elemTmp = (Element) subTotalElem.selectSingleNode("ote:" + netValueName);
		// The net element is dereferenced without a null check, so it must exist under the given
		// name.
		this.netValue = elemTmp.attributeValue("value");
		this.netCurrency = elemTmp.attributeValue("currency");
		// Tax - predpokladam vzdy jedno
		elemTmp = (Element) subTotalElem.selectSingleNode("ote:Tax[1]");
		// Tax[1] selects only the first Tax child. The element name for the InvoiceValue is
		// computed only when a Tax is found.
		if(elemTmp != null) {
			String name = XmlUtil.getRootElementName(subTotalElem);
			String valueTmp = elemTmp.attributeValue("tax-type");
			if(valueTmp != null) {
				this.taxType = new InvoiceValue(InvoiceValueType.TAX_TYPE, valueTmp, name);
			}

			this.taxPercent = elemTmp.attributeValue("tax-percent");
			this.taxValue = elemTmp.attributeValue("tax-value");
			this.taxCurrency = elemTmp.attributeValue("tax-value-currency");
		}
		// SubTotalGrossValue
		elemTmp = (Element) subTotalElem.selectSingleNode("ote:" + grossValueName);
		// The gross element is optional. Without it, both gross fields remain null.
		if(elemTmp != null) {
			this.grossValueValue = elemTmp.attributeValue("value");
			this.grossValueCurrency = elemTmp.attributeValue("currency");
		}
	}

	/**
	 * @return the grossValueCurrency
	 */
	public String getGrossValueCurrency() {
		return grossValueCurrency;
	}

	/**
	 * @return the grossValueValue
	 */
	public String getGrossValueValue() {
		return grossValueValue;
	}

	/**
	 * @return the netCurrency
	 */
	public String getNetCurrency() {
		return netCurrency;
	}

	/**
	 * @return the netValue
	 */
	public String getNetValue() {
		return netValue;
	}

	/**
	 * @return the taxCurrency
	 */
	public String getTaxCurrency() {
		return taxCurrency;
	}

	/**
	 * @return the taxPercent
	 */
	public String getTaxPercent() {
		return taxPercent;
	}

	/**
	 * @return the taxType
	 */
	public InvoiceValue getTaxType() {
		return taxType;
	}

	/**
	 * @return the taxValue
	 */
	public String getTaxValue() {
		return taxValue;
	}

}
