package com.rennerix.oteinvoice.bean;

import org.dom4j.Element;

/**
 * DocumentTotal: TotalNetValue, Tax and TotalGrossValue, read as a SubTotal.
 */
public class DocumentTotalBean extends SubTotalBean {

	public DocumentTotalBean(Element documentTotalElem) {
		super(documentTotalElem, "TotalNetValue", "TotalGrossValue");
	}
}
