/*
 * Reads a summary block of item totals from a dom4j element into net, tax and gross string pairs,
 * with the tax type wrapped as an InvoiceValue. The lookups are direct ote-prefixed children of
 * the given element rather than nested under a pricing child. ItemNetValue is required because it
 * is read without a null check. Only the first Tax is considered, and ItemGrossValue is optional.
 * The getters return the strings exactly as read.
 */
package com.rennerix.oteinvoice.bean;

import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;
import com.rennerix.oteinvoice.util.XmlUtil;

import org.dom4j.Element;

public class SummaryItemListBean {

	/**
	 * Amounts and currencies stay as attribute text. No arithmetic relates net, tax and gross.
	 */
	private String itemNetValue = null;
	private String itemNetCurrency = null;
	private InvoiceValue taxType = null;
	private String taxPercent = null;
	private String taxValue = null;
	private String taxCurrency = null;
	private String itemGrossValueValue = null;
	private String itemGrossValueCurrency = null;

	public SummaryItemListBean(Element summaryItemListElem) {
		super();
		Element elemTmp = null;
		// ItemNetValue
		elemTmp = (Element) summaryItemListElem.selectSingleNode("ote:ItemNetValue");
		// Unlike ItemBean, ItemNetValue is a direct child here, ote:ItemNetValue. A missing
		// element makes this dereference throw.
		this.itemNetValue = elemTmp.attributeValue("value");
		this.itemNetCurrency = elemTmp.attributeValue("currency");
		// Tax - predpokladam vzdy jedno
		elemTmp = (Element) summaryItemListElem.selectSingleNode("ote:Tax[1]");
		// Tax[1] takes only the first Tax element. The element name is fetched only when that Tax
		// exists, for wrapping its tax-type.
		if(elemTmp != null) {
			String name = XmlUtil.getRootElementName(summaryItemListElem);
			String valueTmp = elemTmp.attributeValue("tax-type");
			if(valueTmp != null) {
				this.taxType = new InvoiceValue(InvoiceValueType.TAX_TYPE, valueTmp, name);
			}
			this.taxPercent = elemTmp.attributeValue("tax-percent");
			this.taxValue = elemTmp.attributeValue("tax-value");
			this.taxCurrency = elemTmp.attributeValue("tax-value-currency");
		}
		// ItemGrossValue
		elemTmp = (Element) summaryItemListElem.selectSingleNode("ote:ItemGrossValue");
		// ItemGrossValue is optional. Without it, both gross fields stay null.
		if(elemTmp != null) {
			this.itemGrossValueValue = elemTmp.attributeValue("value");
			this.itemGrossValueCurrency = elemTmp.attributeValue("currency");
		}
	}

	/**
	 * @return the itemGrossValueCurrency
	 */
	public String getItemGrossValueCurrency() {
		return itemGrossValueCurrency;
	}

	/**
	 * @return the itemGrossValueValue
	 */
	public String getItemGrossValueValue() {
		return itemGrossValueValue;
	}

	/**
	 * @return the itemNetCurrency
	 */
	public String getItemNetCurrency() {
		return itemNetCurrency;
	}

	/**
	 * @return the itemNetValue
	 */
	public String getItemNetValue() {
		return itemNetValue;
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
		// Null when there was no Tax child or when it lacked a tax-type attribute.
		return taxType;
	}

	/**
	 * @return the taxValue
	 */
	public String getTaxValue() {
		return taxValue;
	}

}
