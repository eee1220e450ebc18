/*
 * Builds one summary item from a dom4j element. It reads the item-type and doc-number attributes,
 * optional BaseItemDetail attributes, and net, tax and gross values under ote:SumItemPrice. The
 * item type is wrapped with SUMM_ITEM_TYPE, and the tax type with TAX_TYPE, both using the same
 * element name. NetValue is read without a null check and is required. The other children are
 * optional. Everything is read once in the constructor, and the getters only return the stored
 * strings.
 */
package com.rennerix.oteinvoice.bean;

import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;
import com.rennerix.oteinvoice.util.XmlUtil;

import org.dom4j.Element;

public class SumItemBean {

	/**
	 * Wrapped with InvoiceValueType.SUMM_ITEM_TYPE, not the ITEM_TYPE that ItemBean uses for the
	 * same item-type attribute.
	 */
	private InvoiceValue sumItemType = null;
	private String docNumber = null;
	private String itemID = null;
	private String itemText = null;
	private String quantity = null;
	private String unit = null;
	private String netValue = null;
	private String netCurrency = null;
	private InvoiceValue taxType = null;
	private String taxPercent = null;
	private String taxValue = null;
	private String taxCurrency = null;
	private String grossValue = null;
	private String grossCurrency = null;

	/**
	 * Computes the element name once, then fills the fields from attributes and relative XPath
	 * lookups in a single pass.
	 */
	public SumItemBean(Element sumItemElem) {
		super();
		String elementName = XmlUtil.getRootElementName(sumItemElem);
		String valueTmp = null;
		if((valueTmp = sumItemElem.attributeValue("item-type")) != null) {
			this.sumItemType = new InvoiceValue(InvoiceValueType.SUMM_ITEM_TYPE, valueTmp, elementName);
		}
		this.docNumber = sumItemElem.attributeValue("doc-number");

		Element elemTmp = null;

		// BaseItemDetail
		elemTmp = (Element) sumItemElem.selectSingleNode("ote:BaseItemDetail");
		// BaseItemDetail is optional and fills itemID, itemText, quantity and unit.
		if(elemTmp != null) {
			this.itemID = elemTmp.attributeValue("item-id");
			this.itemText = elemTmp.attributeValue("item-text");
			this.quantity = elemTmp.attributeValue("quantity");
			this.unit = elemTmp.attributeValue("unit");
		}
		// SumItemPrice/NetValue
		String xPathTmp = "ote:SumItemPrice";
		// The path resolves to ote:SumItemPrice/ote:NetValue. This lookup is not null-checked, so
		// the element must exist.
		elemTmp = (Element) sumItemElem.selectSingleNode(xPathTmp + "/" + "ote" + ":" + "NetValue");
		this.netValue = elemTmp.attributeValue("value");
		this.netCurrency = elemTmp.attributeValue("currency");
		// SumItemPrice/Tax - predpokladam jen jedna sazba v celem zaznamu
		elemTmp = (Element) sumItemElem.selectSingleNode(xPathTmp + "/"
				+ "ote" + ":" + "Tax" + "[1]");
		// Only the first Tax under SumItemPrice is read. A missing tax-type leaves taxType null,
		// while the percent, value and currency attributes are still read.
		if(elemTmp != null) {
			if((valueTmp = elemTmp.attributeValue("tax-type")) != null) {
				this.taxType = new InvoiceValue(InvoiceValueType.TAX_TYPE, valueTmp, elementName);
			}
			this.taxPercent = elemTmp.attributeValue("tax-percent");
			this.taxValue = elemTmp.attributeValue("tax-value");
			this.taxCurrency = elemTmp.attributeValue("tax-value-currency");
		}
		// SumItemPrice/GrossValue
		elemTmp = (Element) sumItemElem.selectSingleNode(xPathTmp + "/" + "ote" + ":" + "GrossValue");
		// GrossValue is optional. Both gross fields stay null when it is absent.
		if(elemTmp != null) {
			this.grossValue = elemTmp.attributeValue("value");
			this.grossCurrency = elemTmp.attributeValue("currency");
		}
	}

	/**
	 * Null when the element had no doc-number attribute.
	 */
	public String getDocNumber() {
		return this.docNumber;
	}

	/**
	 * @return the grossCurrency
	 */
	public String getGrossCurrency() {
		return grossCurrency;
	}

	/**
	 * @return the grossValue
	 */
	public String getGrossValue() {
		return grossValue;
	}

	/**
	 * @return the itemID
	 */
	public String getItemID() {
		return itemID;
	}

	/**
	 * @return the itemText
	 */
	public String getItemText() {
		return itemText;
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
	 * @return the quantity
	 */
	public String getQuantity() {
		return quantity;
	}

	/**
	 * @return the sumItemType
	 */
	public InvoiceValue getSumItemType() {
		return sumItemType;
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

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

}
