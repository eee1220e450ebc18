/*
 * Reads invoice XML files into DOM documents and turns one into the tree the viewer navigates. All
 * three public methods go through parse. parse builds a fresh namespace-aware parser with external
 * entities and DTD loading turned off, and attaches the invoice schema only when checkInvoiceXML
 * is asked to validate. processXML walks DocumentEnvelope/Document and each document's header,
 * detail, summary and attachment with the child and children helpers, and adds a node through add
 * or addEach for each part it finds. Each node carries an XPath that XPathEvaluater builds from
 * 1-based positions, a TableType for the table that shows it, and a 0-based order in its list, or
 * -1 when it has none.
 */
package com.rennerix.oteinvoice.xml;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.enums.TableType;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;
import com.rennerix.oteinvoice.gui.component.tree.InvoiceTreeModel;
import com.rennerix.oteinvoice.gui.component.tree.InvoiceTreeNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Parses invoice files: as a DOM document, validated against the invoice schema,
 * or as the tree of the invoice's parts.
 */
public final class XMLProcessor {

    /**
     * Logs one debug line for each tree build; the frame test attaches an appender here to see
     * which thread runs processXML.
     */
    private static final Logger LOGGER = Logger.getLogger(XMLProcessor.class);

    /** Invoice schema on the classpath. */
    private static final String SCHEMA = "/xsd/invoice.xsd";

    /**
     * Fetched once when the class loads; all tree labels come from it, and a key missing from the
     * bundle shows as the key itself.
     */
    private static final MainResources RESOURCES = MainResources.getResource();

    /**
     * @return the file as a namespace aware DOM document
     */
    public static Document getDocument(String filename) throws SAXException, IOException {
        try {
            // A null schema means the file is parsed but not checked against the invoice schema.
            return parse(filename, null);
        } catch (ParserConfigurationException ex) {
            // The configuration failure is wrapped so callers of this method only have to handle
            // SAXException and IOException.
            throw new SAXException(ex);
        }
    }

    /**
     * Parses the file, validating it against the invoice schema when validate is set.
     *
     * @return the document; an invalid file throws SAXException
     */
    public static Document checkInvoiceXML(String filename, boolean validate)
            throws ParserConfigurationException, SAXException, IOException {
        // Stays null unless validation is asked for, and a null schema gives the factory no
        // schema, so parse then does no schema check.
        Schema schema = null;
        if (validate) {
            // A new SchemaFactory and Schema are built from the classpath resource on every
            // validating call.
            schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                    .newSchema(XMLProcessor.class.getResource(SCHEMA));
        }
        return parse(filename, schema);
    }

    /**
     * Builds a new factory and builder on every call, so no parser state is shared between files
     * or threads.
     */
    private static Document parse(String filename, Schema schema)
            throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed by children, which matches elements on getLocalName; a DOM parser that is not
        // namespace aware returns null there, and no part would ever be found.
        factory.setNamespaceAware(true);
        // These three features keep the parser from reading external general entities, external
        // parameter entities and external DTDs, so only the named file is read; setFeature throws
        // ParserConfigurationException when the platform's parser lacks one of them.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setSchema(schema);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Warnings and errors of the parse go to InvoiceErrorHandler rather than the builder's
        // default handler.
        builder.setErrorHandler(new InvoiceErrorHandler());
        return builder.parse(new File(filename));
    }

    /**
     * Builds the tree of the invoice's parts; each node knows the XPath and the table of its part.
     */
    public static InvoiceTreeModel processXML(String filename)
            throws ParserConfigurationException, SAXException, IOException {
        LOGGER.debug("building tree of " + filename);
        // The tree is built from a parse without the schema, so a file that would fail validation
        // still shows the parts that are found.
        Element root = parse(filename, null).getDocumentElement();
        // A root element named Invoice gives invoice here; it goes to InvoiceValue together with
        // each items-category to pick the category text.
        String invoiceType = root.getLocalName().toLowerCase();
        InvoiceTreeNode rootNode = new InvoiceTreeNode(RESOURCES.getString("tree.invoice"));
        rootNode.setXPath(XPathEvaluater.PATH_ROOT);
        rootNode.setTableType(TableType.MAIN_TABLE);

        // Without DocumentEnvelope, child returns null and children returns an empty list, so the
        // tree holds only the root.
        List<Element> documents = children(child(root, "DocumentEnvelope"), "Document");
        // n counts from 1 because it feeds the 1-based XPath positions; the node's order in its
        // list is n - 1.
        for (int n = 1; n <= documents.size(); n++) {
            // Effectively final copy of n, so the XPath lambdas below can use it.
            final int doc = n;
            Element document = documents.get(n - 1);
            // The label fills in doc-id: doc-id INV-1 gives Document INV-1, the label the frame
            // test clicks. A missing attribute gives an empty string from getAttribute.
            InvoiceTreeNode docNode = add(rootNode, RESOURCES.getString("tree.document", document.getAttribute("doc-id")),
                    XPathEvaluater.getXpathForDocument(doc), TableType.DOCUMENT_TABLE, n - 1);

            Element header = child(document, "DocHeader");
            // The header node only groups the parts below it and has no XPath, no table and order
            // -1. It is added even when DocHeader is missing, and then stays empty.
            InvoiceTreeNode headerNode = add(docNode, RESOURCES.getString("tree.header"), null, null, -1);
            List<Element> parties = children(header, "Party");
            if (!parties.isEmpty()) {
                // The Parties group is created only when at least one Party exists.
                InvoiceTreeNode partiesNode = add(headerNode, RESOURCES.getString("tree.parties"),
                        XPathEvaluater.getXpathForParties(doc), TableType.PARTNERS_TABLE, -1);
                addEach(partiesNode, parties, "tree.party", p -> XPathEvaluater.getXpathForParty(doc, p), TableType.PARTNER_TABLE);
                // Each Contacts node goes under the party node at index p - 1. This holds because
                // addEach has just added exactly one child per party, in document order, to a node
                // that had no children before.
                for (int p = 1; p <= parties.size(); p++) {
                    if (child(parties.get(p - 1), "Contact") != null) {
                        add((InvoiceTreeNode) partiesNode.getChildAt(p - 1), RESOURCES.getString("tree.contacts"),
                                XPathEvaluater.getXpathForContacts(doc, p) + "/ote:ContactRecord", TableType.CONTACT_TABLE, -1);
                    }
                }
            }
            // The payment information node and the dates node are added only when their elements
            // exist.
            if (child(header, "PaymentInfo") != null) {
                add(headerNode, RESOURCES.getString("tree.paymentInfo"), XPathEvaluater.getXpathForPaymentInfo(doc),
                        TableType.PAYMENT_TABLE, -1);
            }
            if (child(header, "DocDates") != null) {
                add(headerNode, RESOURCES.getString("tree.docDates"), XPathEvaluater.getXpathForDocDates(doc),
                        TableType.DOCUMENT_DATES_TABLE, -1);
            }
            // Header notes are numbered 1, 2, and so on in label and XPath; a header without notes
            // gets no note nodes.
            addEach(headerNode, children(header, "DocHeaderNote"), "tree.note",
                    k -> XPathEvaluater.getXpathForDocumentHeaderNote(doc, k), TableType.NOTE_TABLE);

            Element detail = child(document, "DocDetail");
            if (detail != null) {
                InvoiceTreeNode detailNode = add(docNode, RESOURCES.getString("tree.detail"), null, null, -1);
                List<Element> lists = children(detail, "ListOfItems");
                for (int l = 1; l <= lists.size(); l++) {
                    final int list = l;
                    // The items-category attribute becomes the translated text in the list label
                    // and is also kept on the node.
                    InvoiceValue category = new InvoiceValue(InvoiceValueType.LIST_ITEM_CATEGORY,
                            lists.get(l - 1).getAttribute("items-category"), invoiceType);
                    InvoiceTreeNode listNode = add(detailNode, RESOURCES.getString("tree.listOfItems", category.getI18nValue()),
                            XPathEvaluater.getXpathForListOfItems(doc, list), TableType.LIST_OF_ITEMS_TABLE, -1);
                    listNode.setItemListCategory(category);
                    addEach(listNode, children(lists.get(l - 1), "Item"), "tree.item",
                            i -> XPathEvaluater.getXpathForItem(doc, list, i), TableType.ITEM_TABLE);
                    // The subtotal node reuses the list's XPath; only its table type sets it apart
                    // from the list node.
                    if (child(lists.get(l - 1), "ListOfItemsSubTotal") != null) {
                        add(listNode, RESOURCES.getString("tree.subtotal"), XPathEvaluater.getXpathForListOfItems(doc, list),
                                TableType.LIST_OF_ITEMS_SUMMARY_TABLE, -1);
                    }
                }
                addEach(detailNode, children(detail, "DocDetailNote"), "tree.note",
                        k -> XPathEvaluater.getXpathForDocumentDetailNote(doc, k), TableType.NOTE_TABLE);
            }

            Element summary = child(document, "DocSummary");
            if (summary != null) {
                InvoiceTreeNode summaryNode = add(docNode, RESOURCES.getString("tree.summary"), null, null, -1);
                if (child(summary, "DocumentTotal") != null) {
                    add(summaryNode, RESOURCES.getString("tree.documentTotal"), XPathEvaluater.getXpathForDocumentSummaryTotal(doc),
                            TableType.DOCUMENT_TOTAL_TABLE, -1);
                }
                if (child(summary, "PaymentSummary") != null) {
                    add(summaryNode, RESOURCES.getString("tree.paymentSummary"), XPathEvaluater.getXpathForPaymentSummary(doc),
                            TableType.PAYMENT_SUMMARY_TABLE, -1);
                }
                // Summary lists follow the same pattern as the detail lists, with SumItem children
                // and a SubTotal element.
                List<Element> lists = children(summary, "ListOfSumItems");
                for (int l = 1; l <= lists.size(); l++) {
                    final int list = l;
                    InvoiceValue category = new InvoiceValue(InvoiceValueType.LIST_SUMM_ITEM_CATEGORY,
                            lists.get(l - 1).getAttribute("items-category"), invoiceType);
                    InvoiceTreeNode listNode = add(summaryNode, RESOURCES.getString("tree.listOfSumItems", category.getI18nValue()),
                            XPathEvaluater.getXpathForSumListOfItems(doc, list), TableType.LIST_OF_SUM_ITEMS_TABLE, -1);
                    listNode.setItemSumListCategory(category);
                    addEach(listNode, children(lists.get(l - 1), "SumItem"), "tree.sumItem",
                            i -> XPathEvaluater.getXpathForSumItem(doc, list, i), TableType.SUM_ITEM_TABLE);
                    if (child(lists.get(l - 1), "SubTotal") != null) {
                        add(listNode, RESOURCES.getString("tree.subtotal"), XPathEvaluater.getXpathForSumListOfItems(doc, list),
                                TableType.LIST_OF_SUM_ITEMS_SUMMARY_TABLE, -1);
                    }
                }
                addEach(summaryNode, children(summary, "DocSummaryNote"), "tree.note",
                        k -> XPathEvaluater.getXpathForDocumentSummaryNote(doc, k), TableType.NOTE_TABLE);
            }

            Element attachment = child(document, "Attachment");
            if (attachment != null) {
                InvoiceTreeNode attachmentNode = add(docNode, RESOURCES.getString("tree.attachment"), null, null, -1);
                List<Element> headers = children(attachment, "AttachmentHeader");
                // Each group node is created only when it has at least one entry. The add call
                // nested in addEach returns that group node, which becomes the parent of the
                // numbered entries.
                if (!headers.isEmpty()) {
                    addEach(add(attachmentNode, RESOURCES.getString("tree.attachmentHeaders"),
                            XPathEvaluater.getXpathForAttachmentHeader(doc), TableType.ATTACHMENT_HEADERS_TABLE, -1),
                            headers, "tree.attachmentHeader", h -> XPathEvaluater.getXpathForAttachmentHeader(doc, h),
                            TableType.ATTACHMENT_HEADER_TABLE);
                }
                List<Element> sums = children(attachment, "AttachmentSum");
                if (!sums.isEmpty()) {
                    addEach(add(attachmentNode, RESOURCES.getString("tree.attachmentSums"),
                            XPathEvaluater.getXpathForAttachmentSum(doc), TableType.ATTACHMENT_SUMS_TABLE, -1),
                            sums, "tree.attachmentSum", s -> XPathEvaluater.getXpathForAttachmentSum(doc, s),
                            TableType.ATTACHMENT_SUM_TABLE);
                }
            }
        }
        return new InvoiceTreeModel(rootNode);
    }

    /**
     * Creates a node, sets its XPath, table type and order, and appends it as the last child of
     * parent. An order of -1 marks a node that is not an entry of a numbered list.
     */
    private static InvoiceTreeNode add(InvoiceTreeNode parent, String label, String xPath, TableType tableType,
            int orderInList) {
        InvoiceTreeNode node = new InvoiceTreeNode(label);
        node.setXPath(xPath);
        node.setTableType(tableType);
        node.setOrderInList(orderInList);
        parent.add(node);
        return node;
    }

    /**
     * Adds a node for each element, numbered from 1 in its label and XPath, from 0 in its order in list.
     */
    private static void addEach(InvoiceTreeNode parent, List<Element> elements, String labelKey,
            IntFunction<String> xPath, TableType tableType) {
        // Example: with labelKey tree.party and i = 2, the label is that text with {0} set to 2
        // (Party 2 in the frame test), the XPath is xPath.apply(2) and the order is 1.
        for (int i = 1; i <= elements.size(); i++) {
            add(parent, RESOURCES.getString(labelKey, i), xPath.apply(i), tableType, i - 1);
        }
    }

    /**
     * Looks at direct children only and matches them by local name, so the file's namespace prefix
     * does not matter. A null parent gives an empty list, which lets processXML chain calls on
     * parts that may be missing.
     */
    private static List<Element> children(Element parent, String localName) {
        List<Element> elements = new ArrayList<Element>();
        if (parent != null) {
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && localName.equals(node.getLocalName())) {
                    elements.add((Element) node);
                }
            }
        }
        return elements;
    }

    /**
     * Returns the first matching child, or null; any later matches are ignored.
     */
    private static Element child(Element parent, String localName) {
        List<Element> elements = children(parent, localName);
        return elements.isEmpty() ? null : elements.get(0);
    }
}
