/*
 * Copies the name, function, phone, fax and email attributes of a contact record element into
 * string fields at construction. Each value is kept exactly as written in the XML, and a missing
 * attribute yields null.
 */
package com.rennerix.oteinvoice.bean;

import org.dom4j.Element;

public class ContactBean {

	private String name = null;
	private String function = null;
	private String phone = null;
	private String fax = null;
	private String email = null;

	public ContactBean(Element contactRecordElem) {
		super();
		this.name = contactRecordElem.attributeValue("name");
		this.function = contactRecordElem.attributeValue("function");
		this.phone = contactRecordElem.attributeValue("phone");
		this.fax = contactRecordElem.attributeValue("fax");
		this.email = contactRecordElem.attributeValue("email");
	}

	public String getName() {
		return name;
	}

	public String getFunction() {
		return function;
	}

	public String getPhone() {
		return phone;
	}

	public String getFax() {
		return fax;
	}

	public String getEmail() {
		return email;
	}
}
