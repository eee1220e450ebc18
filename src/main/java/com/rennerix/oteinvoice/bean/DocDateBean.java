/*
 * Captures the due, issue, tax, invoice start and invoice end dates of a document dates element as
 * raw attribute strings. No date parsing happens here, so callers receive the text unchanged, and
 * any attribute the element lacks stays null.
 */
package com.rennerix.oteinvoice.bean;

import org.dom4j.Element;

public class DocDateBean {

	private String dueDate = null;
	private String issueDate = null;
	private String taxDate = null;
	private String invoiceStartDate = null;
	private String invoiceEndDate = null;

	public DocDateBean(Element docDatesElem) {
		super();
		this.dueDate = docDatesElem.attributeValue("due-date");
		this.issueDate = docDatesElem.attributeValue("issue-date");
		this.taxDate = docDatesElem.attributeValue("tax-date");
		this.invoiceStartDate = docDatesElem.attributeValue("invoice-start-date");
		this.invoiceEndDate = docDatesElem.attributeValue("invoice-end-date");
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public String getTaxDate() {
		return taxDate;
	}

	public String getInvoiceStartDate() {
		return invoiceStartDate;
	}

	public String getInvoiceEndDate() {
		return invoiceEndDate;
	}
}
