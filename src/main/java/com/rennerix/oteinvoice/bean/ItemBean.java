/*
 * Builds one invoice line item from a dom4j element and keeps its values as raw strings, with two
 * of them wrapped as InvoiceValue objects. The constructor does all the work. It reads attributes
 * on the item element itself, then looks up fixed child paths under the ote prefix, and copies
 * their attributes into fields. Every value is fixed at construction. The getters only return what
 * was read. Most child elements are optional and their fields stay null when absent, but
 * ItemNetValue is read without a null check and so must be present.
 */
package com.rennerix.oteinvoice.bean;

import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;
import com.rennerix.oteinvoice.util.XmlUtil;

import org.dom4j.Element;

public class ItemBean {

	/**
	 * Stays null unless the item element carries an item-type attribute. Otherwise it wraps that
	 * raw string with InvoiceValueType.ITEM_TYPE.
	 */
	private InvoiceValue itemType = null;
	private String docNumber = null;
	private String itemID = null;
	private String itemText = null;
	/**
	 * Quantities, prices and amounts are stored exactly as the attribute text appears, with no
	 * parsing, so numeric format and precision pass through unchanged.
	 */
	private String itemQuantity = null;
	private String itemUnit = null;
	private String unitPriceValue = null;
	private String unitPriceCurrency = null;
	private String itemNetValueValue = null;
	private String itemNetValueCurrency = null;
	private InvoiceValue taxType = null;
	private String taxPercent = null;
	private String taxValue = null;
	private String taxCurrency = null;
	private String itemGrossValueValue = null;
	private String itemGrossValueCurrency = null;
	private String varSymbol = null;
	private String constSymbol = null;
	private String specSymbol = null;
	private String dueDate = null;
	private String billingPeriodStart = null;
	private String billingPeriodEnd = null;
	private String paymentDate = null;

	/**
	 * Reads every field in one pass over the element. The bean has no setters, so what this
	 * constructor finds is all it will ever hold.
	 */
	public ItemBean(Element itemElem) {
		super();
		// Computed once and reused for both InvoiceValue objects, itemType and taxType, so they
		// carry the same element name.
		String elementName = XmlUtil.getRootElementName(itemElem);
		String valueTmp = null;
		if((valueTmp = itemElem.attributeValue("item-type")) != null) {
			this.itemType = new InvoiceValue(InvoiceValueType.ITEM_TYPE, valueTmp, elementName);
		}
		// dom4j returns null for a missing attribute, so docNumber is null when doc-number is
		// absent.
		this.docNumber = itemElem.attributeValue("doc-number");

		Element elemTmp = null;

		// BaseItemDetail
		elemTmp = (Element) itemElem.selectSingleNode("ote:BaseItemDetail");
		// BaseItemDetail is optional. Without it, itemID, itemText, itemQuantity and itemUnit
		// remain null.
		if(elemTmp != null) {
			this.itemID = elemTmp.attributeValue("item-id");
			this.itemText = elemTmp.attributeValue("item-text");
			this.itemQuantity = elemTmp.attributeValue("quantity");
			this.itemUnit = elemTmp.attributeValue("unit");
		}
		// PricingDetail/UnitPrice
		String xPathTmp = "ote:PricingDetail";
		// The concatenation yields the relative XPath ote:PricingDetail/ote:UnitPrice, which is a
		// child of a child of the item element.
		elemTmp = (Element) itemElem.selectSingleNode(xPathTmp + "/" + "ote" + ":" + "UnitPrice");
		if(elemTmp != null) {
			this.unitPriceValue = elemTmp.attributeValue("value");
			this.unitPriceCurrency = elemTmp.attributeValue("currency");
		}
		// PricingDetail/ItemNetValue
		elemTmp = (Element) itemElem.selectSingleNode(xPathTmp + "/" + "ote" + ":" + "ItemNetValue");
		// No null check guards this lookup. If ote:PricingDetail/ote:ItemNetValue does not match,
		// selectSingleNode returns null and this dereference throws, so input must contain it.
		this.itemNetValueValue = elemTmp.attributeValue("value");
		this.itemNetValueCurrency = elemTmp.attributeValue("currency");
		// PricingDetail/Tax - predpokladam vzdy jedno
		elemTmp = (Element) itemElem.selectSingleNode(xPathTmp + "/"
				+ "ote" + ":" + "Tax" + "[1]");
		// The [1] predicate picks only the first Tax under PricingDetail. Values from any further
		// Tax elements never reach this bean. Missing tax-type leaves taxType null while the other
		// tax fields may still be set.
		if(elemTmp != null) {
			if((valueTmp = elemTmp.attributeValue("tax-type")) != null) {
				this.taxType = new InvoiceValue(InvoiceValueType.TAX_TYPE, valueTmp, elementName);
			}
			this.taxPercent = elemTmp.attributeValue("tax-percent");
			this.taxValue = elemTmp.attributeValue("tax-value");
			this.taxCurrency = elemTmp.attributeValue("tax-value-currency");
		}
		// PricingDetail/ItemGrossValue
		elemTmp = (Element) itemElem.selectSingleNode(xPathTmp + "/" + "ote" + ":" + "ItemGrossValue");
		// ItemGrossValue is optional, unlike ItemNetValue above.
		if(elemTmp != null) {
			this.itemGrossValueValue = elemTmp.attributeValue("value");
			this.itemGrossValueCurrency = elemTmp.attributeValue("currency");
		}

		// PaymentInfo
		elemTmp = (Element) itemElem.selectSingleNode("ote:PaymentInfo");
		// The payment symbols come from the item's own PaymentInfo child, not from attributes of
		// the item element itself.
		if(elemTmp != null) {
			this.varSymbol = elemTmp.attributeValue("var-symbol");
			this.constSymbol = elemTmp.attributeValue("const-symbol");
			this.specSymbol = elemTmp.attributeValue("spec-symbol");
		}

		// ItemDates
		elemTmp = (Element) itemElem.selectSingleNode("ote:ItemDates");
		// All four dates stay unparsed strings, null when ItemDates or the attribute is missing.
		if(elemTmp != null) {
			this.dueDate = elemTmp.attributeValue("due-date");
			this.billingPeriodStart = elemTmp.attributeValue("billing-period-start");
			this.billingPeriodEnd = elemTmp.attributeValue("billing-period-end");
			this.paymentDate = elemTmp.attributeValue("payment-date");
		}
	}

	public String getDocNumber() {
		return this.docNumber;
	}


	/**
	 * Returns null when the item element had no item-type attribute.
	 */
	public InvoiceValue getItemType() {
		return itemType;
	}

	/**
	 * @return the billingPeriodEnd
	 */
	public String getBillingPeriodEnd() {
		return billingPeriodEnd;
	}

	/**
	 * @return the billingPeriodStart
	 */
	public String getBillingPeriodStart() {
		return billingPeriodStart;
	}

	/**
	 * @return the constSymbol
	 */
	public String getConstSymbol() {
		return constSymbol;
	}

	/**
	 * @return the dueDate
	 */
	public String getDueDate() {
		return dueDate;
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
	 * @return the itemID
	 */
	public String getItemID() {
		return itemID;
	}

	/**
	 * @return the itemNetValueCurrency
	 */
	public String getItemNetValueCurrency() {
		return itemNetValueCurrency;
	}

	/**
	 * @return the itemNetValueValue
	 */
	public String getItemNetValueValue() {
		return itemNetValueValue;
	}

	/**
	 * @return the itemQuantity
	 */
	public String getItemQuantity() {
		return itemQuantity;
	}

	/**
	 * @return the itemText
	 */
	public String getItemText() {
		return itemText;
	}

	/**
	 * @return the itemUnit
	 */
	public String getItemUnit() {
		return itemUnit;
	}

	/**
	 * @return the paymentDate
	 */
	public String getPaymentDate() {
		return paymentDate;
	}

	/**
	 * @return the specSymbol
	 */
	public String getSpecSymbol() {
		return specSymbol;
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
	 * @return the unitPriceCurrency
	 */
	public String getUnitPriceCurrency() {
		return unitPriceCurrency;
	}

	/**
	 * @return the unitPriceValue
	 */
	public String getUnitPriceValue() {
		return unitPriceValue;
	}

	/**
	 * @return the varSymbol
	 */
	public String getVarSymbol() {
		// Null unless the item's ote:PaymentInfo child had a var-symbol attribute.
		return varSymbol;
	}


}
