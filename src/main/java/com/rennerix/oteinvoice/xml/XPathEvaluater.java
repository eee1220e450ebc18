package com.rennerix.oteinvoice.xml;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XPathEvaluater {

    private static final Logger	LOGGER	= Logger.getLogger(XPathEvaluater.class);

    /** Current document. */
    private Document		document;

    public static final String	DEFAULT_NAMESPACE		= "ote";

    // Xpath
    public static String		PATH_ROOT			= "/" + DEFAULT_NAMESPACE + ":*";
    public static String		PATH_DOCUMENT_ENVELOPE	= PATH_ROOT + "/" + DEFAULT_NAMESPACE + ":" + "DocumentEnvelope";

    /**
     * Sets specified document for evaluation.
     * 
     * @param filename
     * @throws MalformedURLException
     * @throws DocumentException
     */
    public void setDocument(String filename) throws MalformedURLException, DocumentException {
	LOGGER.debug("set document " + filename);
	Map namespaces = new HashMap();
	namespaces.put("ds", "http://www.w3.org/2000/09/xmldsig#");
	namespaces.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");

	DocumentFactory factory = new DocumentFactory();
	factory.setXPathNamespaceURIs(namespaces);
	SAXReader reader = new SAXReader();
	try {
	    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (SAXException e) {
	    LOGGER.warn("setDocument() - could not disable external entities", e);
	}
	reader.setErrorHandler(new InvoiceErrorHandler());
	reader.setDocumentFactory(factory);
	document = reader.read(new URL(filename));

	Element root = document.getRootElement();
	Namespace namespace = root.getNamespace();
	if (namespace != null) {
	    // the factory keeps the map, so the default prefix becomes usable in XPath
	    namespaces.put(DEFAULT_NAMESPACE, namespace.getURI());
	}
	else {
	    LOGGER.warn("setDocument() - no default namespace for " + filename);
	}
    }

    /**
     * Retrieve specified XPath elements from document.
     * @param xPath
     * @return a list of elements
     */
    public List<Element> getElementsByXPath(String xPath) {
	return getElementsByXPath(xPath, false);
    }
    
    /**
     * Retrieve specified XPath elements from document.
     * @param xPath
     * @param addRootPath add root keys and namespace to xPath
     * @return a list of elements
     */
    public List<Element> getElementsByXPath(String xPath, boolean addRootPath) {
	LOGGER.debug("getting elements for XPath " + xPath + ", addRootPath=" + addRootPath);
	if (document == null) {
	    return null;
	}
	if (xPath == null) {
	    return null;
	}
	if (addRootPath) {
	    xPath = PATH_ROOT + xPath;
	}
	List<Element> elements = document.selectNodes(xPath);
	LOGGER.debug("number of founded elements: " + elements.size());
	return elements;
    }

    /**
     * Get document root.
     * @return
     */
    public static String getDocumentRootPath() {
	return PATH_DOCUMENT_ENVELOPE + "/" + DEFAULT_NAMESPACE + ":" + "Document";
    }
    
    /**
     * XPath to Document.
     * @param docOrder
     * @return xPath to document with specific docOrder
     */
    public static String getXpathForDocument(int docOrder) {
	String xPath = PATH_DOCUMENT_ENVELOPE + "/" + DEFAULT_NAMESPACE + ":" + "Document" + "[" + docOrder + "]";
	return xPath;
    }

    /**
     * XPath to document header.
     * @param docOrder - order number of document
     * @return xPath
     */
    public static String getXpathForDocumentHeader(int docOrder) {
	String xPath = getXpathForDocument(docOrder) + "/" + DEFAULT_NAMESPACE + ":" + "DocHeader";
	return xPath;
    }

    /**
     * XPath to document detail.
     * @param docOrder - order number of document
     * @return xPath
     */
    public static String getXpathForDocumentDetail(int docOrder) {
	String xPath = getXpathForDocument(docOrder) + "/" + DEFAULT_NAMESPACE + ":" + "DocDetail";
	return xPath;
    }

    /**
     * XPath to document header note
     * @param docOrder - order number of document
     * @param noteNumber - order number of note
     * @return xPath
     */
    public static String getXpathForDocumentHeaderNote(int docOrder, int noteNumber) {
	String xPath = getXpathForDocumentHeader(docOrder) + "/" + DEFAULT_NAMESPACE + ":" + "DocHeaderNote" + "["
		+ noteNumber + "]";
	return xPath;
    }

    /**
     * XPath to document detail note.
     * @param docOrder - order number of document
     * @param noteNumber - order number of note
     * @return xPath
     */
    public static String getXpathForDocumentDetailNote(int docOrder, int noteNumber) {
	String xPath = getXpathForDocumentDetail(docOrder) + "/" + DEFAULT_NAMESPACE + ":" + "DocDetailNote" + "["
		+ noteNumber + "]";
	return xPath;
    }

    /**
     * XPath to parties segment.
     * @param docOrder - order number of document
     * @return xPath
     */
    public static String getXpathForParties(int docOrder) {
	String xPath = getXpathForDocumentHeader(docOrder) + "/" + DEFAULT_NAMESPACE + ":" + "Party";
	return xPath;
    }

    /**
     * XPath to payment info segment.
     * @param docOrder - order number of document
     * @return xPath
     */
    public static String getXpathForPaymentInfo(int docOrder) {
	String xPath = getXpathForDocumentHeader(docOrder) + "/" + DEFAULT_NAMESPACE + ":" + "PaymentInfo";
	return xPath;
    }

    /**
     * XPath to DocDates.
     * @param docOrder - order number of document
     * @return xPath
     */
    public static String getXpathForDocDates(int docOrder) {
	String xPath = getXpathForDocumentHeader(docOrder) + "/" + DEFAULT_NAMESPACE + ":" + "DocDates";
	return xPath;
    }

    /**
     * XPath to specified Party segment.
     * @param docOrder - order number of document
     * @param partyOrder - order number of party
     * @return xPath
     */
    public static String getXpathForParty(int docOrder, int partyOrder) {
	String xPath = getXpathForDocumentHeader(docOrder) + "/" + DEFAULT_NAMESPACE + ":" + "Party" + "[" + partyOrder + "]";
	return xPath;
    }

    /**
     * XPath to party contacts.
     * @param docOrder - order number of document
     * @param partyOrder - order number of party
     * @return
     */
    public static String getXpathForContacts(int docOrder, int partyOrder) {
	String xPath = getXpathForParty(docOrder, partyOrder);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "Contact";
	return xPath;
    }

    /**
     * XPath to ListOfItems.
     * @param docNumber - order number of document
     * @param listOfItemsNumber - order number of listOfItems
     * @return
     */
    public static String getXpathForListOfItems(int docNumber, int listOfItemsNumber) {
	String xPath = getXpathForDocumentDetail(docNumber) + "/" + DEFAULT_NAMESPACE + ":" + "ListOfItems" + "["
		+ listOfItemsNumber + "]";
	return xPath;
    }

    /**
     * XPath to Item.
     * @param docNumber - order number of document
     * @param listOfItemsNumber - order number of listOfItems
     * @param itemNumber - order number of item
     * @return xPath
     */
    public static String getXpathForItem(int docNumber, int listOfItemsNumber, int itemNumber) {
	String xPath = getXpathForListOfItems(docNumber, listOfItemsNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "Item" + "[" + itemNumber + "]";
	return xPath;
    }

    /**
     * XPath to DocSummary.
     * @param docNumber - order number of document
     * @return xPath
     */
    public static String getXpathForDocumentSummary(int docNumber) {
	String xPath = getXpathForDocument(docNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "DocSummary";
	return xPath;
    }

    /**
     * XPath to DocumentTotal.
     * @param docNumber - order number of document
     * @return xPath
     */
    public static String getXpathForDocumentSummaryTotal(int docNumber) {
	String xPath = getXpathForDocumentSummary(docNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "DocumentTotal";
	return xPath;
    }

    /**
     * XPath to PaymentSummary.
     * @param docNumber - order number of document
     * @return xPath
     */
    public static String getXpathForPaymentSummary(int docNumber) {
	String xPath = getXpathForDocumentSummary(docNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "PaymentSummary";
	return xPath;
    }

    /**
     * XPath to DocSummaryNote.
     * @param docNumber - order number of document
     * @param noteNumber - order number of note
     * @return xPath
     */
    public static String getXpathForDocumentSummaryNote(int docNumber, int noteNumber) {
	String xPath = getXpathForDocumentSummary(docNumber) + "/" + DEFAULT_NAMESPACE + ":" + "DocSummaryNote" + "["
		+ noteNumber + "]";
	return xPath;
    }

    /**
     * XPath to ListOfSumItems.
     * @param docNumber - order number of document
     * @param listOfSumItemsNumber - order number of listOfSumItems
     * @return xPath
     */
    public static String getXpathForSumListOfItems(int docNumber, int listOfSumItemsNumber) {
	String xPath = getXpathForDocumentSummary(docNumber) + "/" + DEFAULT_NAMESPACE + ":" + "ListOfSumItems" + "["
		+ listOfSumItemsNumber + "]";
	return xPath;
    }

    /**
     * XPath to SumItem.
     * @param docNumber - order number of document
     * @param listOfSumItemsNumber - order number of listOfSumItems
     * @param sumItemNumber - orderNumber of sumItemNumber
     * @return xPath
     */
    public static String getXpathForSumItem(int docNumber, int listOfSumItemsNumber, int sumItemNumber) {
	String xPath = getXpathForSumListOfItems(docNumber, listOfSumItemsNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "SumItem" + "[" + sumItemNumber + "]";
	return xPath;
    }

    /**
     * XPath to Attachment.
     * @param docNumber - order number of document
     * @return xPath
     */
    public static String getXpathForAttachment(int docNumber) {
	String xPath = getXpathForDocument(docNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "Attachment";
	return xPath;
    }

    /**
     * XPath to AttachmentHeader.
     * @param docNumber - order number of document
     * @return xPath
     */
    public static String getXpathForAttachmentHeader(int docNumber) {
	String xPath = getXpathForAttachment(docNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "AttachmentHeader";
	return xPath;
    }

    /**
     * XPath to n-th AttachmentHeader.
     * @param docNumber - order number of document
     * @param headerNumber - order number of AttachmentHeader within attachment
     *            segment
     * @return xPath
     */
    public static String getXpathForAttachmentHeader(int docNumber, int headerNumber) {
	String xPath = getXpathForAttachment(docNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "AttachmentHeader" + "[" + headerNumber + "]";
	return xPath;
    }

    /**
     * XPath to AttachmentSum.
     * @param docNumber - order number of document
     * @return xPath
     */
    public static String getXpathForAttachmentSum(int docNumber) {
	String xPath = getXpathForAttachment(docNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "AttachmentSum";
	return xPath;
    }

    /**
     * XPath to AttachmentSum.
     * @param docNumber - order number of document
     * @param sumNumber - order number of AttachmentSum within attachment
     *            segment
     * @return xPath
     */
    public static String getXpathForAttachmentSum(int docNumber, int sumNumber) {
	String xPath = getXpathForAttachment(docNumber);
	xPath = xPath + "/" + DEFAULT_NAMESPACE + ":" + "AttachmentSum" + "[" + sumNumber + "]";
	return xPath;
    }

}
