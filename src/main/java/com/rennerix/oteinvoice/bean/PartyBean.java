/*
 * Reads one invoice party from a dom4j element into string fields plus a role wrapped as an
 * InvoiceValue. The element constructor copies the party-role attribute and the attributes of
 * fixed ote-prefixed children into fields. The getters return them unchanged. PartyID and
 * NameAddress are read without null checks and must exist. BankAccount, Communication and
 * ReferencePartyID are optional. A no-argument constructor also exists. It leaves every field
 * null, and with no setters such an instance stays empty.
 */
package com.rennerix.oteinvoice.bean;

import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;
import com.rennerix.oteinvoice.util.XmlUtil;

import org.dom4j.Element;

public class PartyBean {

	/**
	 * Null when party-role is absent. Otherwise the raw value is wrapped with
	 * InvoiceValueType.PARTNER_ROLE and the element name from XmlUtil.getRootElementName.
	 */
	private InvoiceValue partnerRole = null;
	private String idenNum = null;
	private String taxNum = null;
	private String compRegister = null;
	private String bankId = null;
	private String accountNum = null;
	private String bankCountry = null;
	private String bankName = null;
	private String addressName = null;
	private String addressCountry = null;
	private String addressCity = null;
	private String addressCitySubEntity = null;
	private String addressStreet = null;
	private String addressHouseNum = null;
	private String addressHouseNumAdd = null;
	private String addressPost = null;
	private String addressPOBox = null;
	private String communicationWWW = null;
	private String communicationEmail = null;
	private String refPartyCustomerID = null;
	private String refPartyContractAccountID = null;
	
	/**
	 * Produces a bean whose getters all return null, because nothing here can fill the fields
	 * later.
	 */
	public PartyBean (){
		super();
	}

	/**
	 * Each lookup is a direct child path relative to partyElem, for example ote:PartyID.
	 */
	public PartyBean (Element partyElem) {
		super();
		String name = XmlUtil.getRootElementName(partyElem);
		// party-role
		String valueTmp = partyElem.attributeValue("party-role");
		if (valueTmp != null) {
			this.partnerRole = new InvoiceValue(InvoiceValueType.PARTNER_ROLE, valueTmp, name);
		}
		// PartyID
		Element elemTmp = (Element) partyElem.selectSingleNode("ote:PartyID");
		// PartyID is dereferenced without a null check, so a party element lacking it fails here
		// before any later field is read.
		this.idenNum = elemTmp.attributeValue("ident-num");
		this.taxNum = elemTmp.attributeValue("tax-num");
		this.compRegister = elemTmp.attributeValue("comp-register");
		// BankAccount
		elemTmp = (Element) partyElem.selectSingleNode("ote:BankAccount");
		// The four bank fields are filled only when a BankAccount child exists.
		if (elemTmp != null) {
			this.bankId = elemTmp.attributeValue("bank-id");
			this.accountNum = elemTmp.attributeValue("account-num");
			this.bankCountry = elemTmp.attributeValue("bank-country");
			this.bankName = elemTmp.attributeValue("bank-name");
		}
		// NameAddress
		elemTmp = (Element) partyElem.selectSingleNode("ote:NameAddress");
		// NameAddress is required in the same way as PartyID. Each missing address attribute just
		// leaves its field null.
		this.addressName = elemTmp.attributeValue("name");
		this.addressCountry = elemTmp.attributeValue("country");
		this.addressCity = elemTmp.attributeValue("city");
		this.addressCitySubEntity = elemTmp.attributeValue("city-subentity");
		this.addressStreet = elemTmp.attributeValue("street");
		this.addressHouseNum = elemTmp.attributeValue("house-num");
		// The attribute house-num2 feeds addressHouseNumAdd. The field name and attribute name
		// differ, so keep both in mind when renaming.
		this.addressHouseNumAdd = elemTmp.attributeValue("house-num2");
		this.addressPost = elemTmp.attributeValue("postal-code");
		this.addressPOBox = elemTmp.attributeValue("po-box");
		// Communication
		elemTmp = (Element) partyElem.selectSingleNode("ote:Communication");
		// Communication is optional. Email and www are independent, and either may be null.
		if (elemTmp != null) {
			this.communicationEmail = elemTmp.attributeValue("email");
			this.communicationWWW = elemTmp.attributeValue("www");
		}
		// ReferencePartyID
		elemTmp = (Element) partyElem.selectSingleNode("ote:ReferencePartyID");
		if (elemTmp != null) {
			// These two attribute names are matched case-sensitively in camel case, unlike the
			// hyphenated names used elsewhere in this class.
			this.refPartyCustomerID = elemTmp.attributeValue("CustomerID");
			this.refPartyContractAccountID = elemTmp.attributeValue("ContractAccountID");
		}

	}

	/**
	 * @return the partnerRole
	 */
	public InvoiceValue getPartnerRole() {
		// Null when the element had no party-role attribute or the bean came from the no-argument
		// constructor.
		return partnerRole;
	}

	/**
	 * @return the compRegister
	 */
	public String getCompRegister() {
		return compRegister;
	}


	/**
	 * @return the idenNum
	 */
	public String getIdenNum() {
		return idenNum;
	}

	/**
	 * @return the taxNum
	 */
	public String getTaxNum() {
		return taxNum;
	}

	/**
	 * @return the accountNum
	 */
	public String getAccountNum() {
		return accountNum;
	}

	/**
	 * @return the bankCountry
	 */
	public String getBankCountry() {
		return bankCountry;
	}

	/**
	 * @return the bankId
	 */
	public String getBankId() {
		return bankId;
	}

	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName;
	}

	/**
	 * @return the addressCity
	 */
	public String getAddressCity() {
		return addressCity;
	}

	/**
	 * @return the addressCitySubEntity
	 */
	public String getAddressCitySubEntity() {
		return addressCitySubEntity;
	}

	/**
	 * @return the addressCountry
	 */
	public String getAddressCountry() {
		return addressCountry;
	}

	/**
	 * @return the addressHouseNum
	 */
	public String getAddressHouseNum() {
		return addressHouseNum;
	}

	/**
	 * @return the addressHouseNumAdd
	 */
	public String getAddressHouseNumAdd() {
		return addressHouseNumAdd;
	}

	/**
	 * @return the addressName
	 */
	public String getAddressName() {
		return addressName;
	}

	/**
	 * @return the addressPOBox
	 */
	public String getAddressPOBox() {
		return addressPOBox;
	}

	/**
	 * @return the addressPost
	 */
	public String getAddressPost() {
		return addressPost;
	}

	/**
	 * @return the addressStreet
	 */
	public String getAddressStreet() {
		return addressStreet;
	}

	/**
	 * @return the communicationEmail
	 */
	public String getCommunicationEmail() {
		return communicationEmail;
	}

	/**
	 * @return the communicationWWW
	 */
	public String getCommunicationWWW() {
		return communicationWWW;
	}

	/**
	 * @return the refPartyContractAccountID
	 */
	public String getRefPartyContractAccountID() {
		return refPartyContractAccountID;
	}

	/**
	 * @return the refPartyCustomerID
	 */
	public String getRefPartyCustomerID() {
		return refPartyCustomerID;
	}




}
