/*
 * Reads a document element's id and turns its doc-type, doc-level and tax-relevancy attributes
 * into InvoiceValue objects. Each is tagged with its value type and with the name that
 * XmlUtil.getRootElementName returns for the element. The id stays a raw string. A coded value is
 * built only when its attribute exists, so an absent one leaves its getter returning null.
 */
package com.rennerix.oteinvoice.bean;

import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;
import com.rennerix.oteinvoice.util.XmlUtil;

import org.dom4j.Element;

public class DocumentBean {

	private String docId = null;
	private InvoiceValue documentType = null;
	private InvoiceValue documentLevel = null;
	private InvoiceValue taxRelevancy = null;

	public DocumentBean(Element documentElem) {
		super();
		// Computed once here and passed to each InvoiceValue built below.
		String name = XmlUtil.getRootElementName(documentElem);
		this.docId = documentElem.attributeValue("doc-id");
		// doc-type
		String valueTmp = documentElem.attributeValue("doc-type");
		if (valueTmp != null) {
			this.documentType = new InvoiceValue(InvoiceValueType.DOCUMENT_TYPE, valueTmp, name);
		}
		// doc-level
		valueTmp = documentElem.attributeValue("doc-level");
		if (valueTmp != null) {
			this.documentLevel = new InvoiceValue(InvoiceValueType.DOCUMENT_LEVEL, valueTmp, name);
		}
		// tax-relevancy
		valueTmp = documentElem.attributeValue("tax-relevancy");
		if (valueTmp != null) {
			this.taxRelevancy = new InvoiceValue(InvoiceValueType.TAX_RELEVANCY, valueTmp, name);
		}
	}

	public String getDocId() {
		return docId;
	}

	public InvoiceValue getDocumentType() {
		return documentType;
	}

	public InvoiceValue getDocumentLevel() {
		return documentLevel;
	}

	public InvoiceValue getTaxRelevancy() {
		return taxRelevancy;
	}
}
