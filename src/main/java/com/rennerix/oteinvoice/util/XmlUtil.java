/*
 * Walks up from any dom4j element to its topmost ancestor element and returns that ancestor's name
 * in lower case.
 */
package com.rennerix.oteinvoice.util;

import org.dom4j.Element;

public class XmlUtil
{
	public static String getRootElementName(Element element)
	{
		String rootElementName = null;
		Element parentElement = element;
		// getParent is null at the top, so a detached element counts as its own root.
		while (parentElement.getParent() != null)
		{
			parentElement = parentElement.getParent();
		}
		rootElementName = parentElement.getName().toLowerCase();
		return rootElementName;
	}

}
