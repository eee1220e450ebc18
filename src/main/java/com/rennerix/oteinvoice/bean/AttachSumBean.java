/*
 * Attachment sum element, carrying only the shared attributes read by the superclass.
 */
package com.rennerix.oteinvoice.bean;

import org.dom4j.Element;

/**
 * AttachmentSum element.
 */
public class AttachSumBean extends AttachBean {

	public AttachSumBean(Element attachSumElem) {
		super(attachSumElem);
	}
}
