/*
 * Tests the XML layer against the signed test invoice and against small hand-written files. It
 * covers the XSLT that reports the root element's name, schema checking and entity handling in
 * checkInvoiceXML, and the tree that processXML builds. The tree test walks every node and uses an
 * XPathEvaluater over the same file to check that each node's XPath finds at least one element. It
 * then probes fixed child positions, so any change to the tree layout or to the invoice file moves
 * these indexes.
 */
package com.rennerix.oteinvoice.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.rennerix.oteinvoice.enums.TableType;
import com.rennerix.oteinvoice.gui.component.tree.InvoiceTreeNode;
import com.rennerix.oteinvoice.security.TestData;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class XMLProcessorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs root.xsl over the file's stream and returns the string output of the transform. The
     * stream is closed even when the transform throws.
     */
    private static String rootElement(File file) throws Exception {
        try (FileInputStream is = new FileInputStream(file)) {
            return XSLUtils.doXSLT(is, XSLUtils.getXSLTInputStream("root.xsl"));
        }
    }

    @Test
    public void rootElementIsNamedWithoutPrefix() throws Exception {
        assertEquals("Invoice", rootElement(TestData.INVOICE));
        File prefixed = folder.newFile("p.xml");
        // A prefixed root in another namespace must still give the bare local name.
        Files.write(prefixed.toPath(), "<o:Invoice xmlns:o=\"urn:o\"/>".getBytes(StandardCharsets.UTF_8));
        assertEquals("Invoice", rootElement(prefixed));
    }

    @Test
    public void onlyInvoicesOfTheSchemaAreValid() throws Exception {
        // With true, the file is validated against the schema, and a bad file throws SAXException.
        // With false, the same bad file is still parsed and returned.
        assertNotNull(XMLProcessor.checkInvoiceXML(TestData.INVOICE.getPath(), true));
        File invalid = TestData.variant(folder.getRoot(), "i.xml", "doc-type=\"INV\"", "doc-type=\"XXX\"");
        assertNotNull(XMLProcessor.checkInvoiceXML(invalid.getPath(), false));
        try {
            XMLProcessor.checkInvoiceXML(invalid.getPath(), true);
            fail("the schema allows no doc-type XXX");
        } catch (SAXException expected) {
            // an invalid invoice is refused
        }

        // an entity that names another file does not bring that file's text in
        Files.write(folder.newFile("note.txt").toPath(), "outside text".getBytes(StandardCharsets.UTF_8));
        File entity = folder.newFile("e.xml");
        Files.write(entity.toPath(), ("<!DOCTYPE Invoice [<!ENTITY note SYSTEM \"note.txt\">]>"
                + "<Invoice xmlns=\"http://www.rennerix.com/oteinvoice\">&note;</Invoice>").getBytes(StandardCharsets.UTF_8));
        // Empty text content means the entity reference was not replaced by the text of note.txt.
        assertEquals("", XMLProcessor.checkInvoiceXML(entity.getPath(), false).getDocumentElement().getTextContent());
    }

    @Test
    public void treeNodesPointAtTheirElements() throws Exception {
        InvoiceTreeNode root = (InvoiceTreeNode) XMLProcessor.processXML(TestData.INVOICE.getPath()).getRoot();
        XPathEvaluater evaluater = new XPathEvaluater();
        evaluater.setDocument(TestData.INVOICE.toURI().toString());
        int nodes = 0;
        // nodes grows in the loop update, so it counts the root and every descendant visited in
        // preorder.
        for (Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements(); nodes++) {
            InvoiceTreeNode node = (InvoiceTreeNode) e.nextElement();
            // A node without an XPath must also have no table type.
            if (node.getXPath() != null) {
                assertEquals(node + " " + node.getXPath(), false, evaluater.getElementsByXPath(node.getXPath()).isEmpty());
            } else {
                assertNull(node.getTableType());
            }
        }
        assertEquals(34, nodes);
        assertEquals(TableType.MAIN_TABLE, root.getTableType());

        // These child indexes depend on the layout of the invoice file. The second child of the
        // root is expected to have order 1 and exactly one child.
        InvoiceTreeNode second = (InvoiceTreeNode) root.getChildAt(1);
        assertEquals("Document CN-2", second.toString());
        assertEquals(1, second.getOrderInList());
        assertEquals(1, second.getChildCount());

        InvoiceTreeNode header = (InvoiceTreeNode) root.getChildAt(0).getChildAt(0);
        InvoiceTreeNode party = (InvoiceTreeNode) header.getChildAt(0).getChildAt(1);
        assertEquals(TableType.PARTNER_TABLE, party.getTableType());
        // The party node's XPath must equal what getXpathForParty builds for the arguments 1 and
        // 2.
        assertEquals(XPathEvaluater.getXpathForParty(1, 2), party.getXPath());
        assertEquals(1, party.getOrderInList());
        InvoiceTreeNode contacts = (InvoiceTreeNode) header.getChildAt(0).getChildAt(0).getChildAt(0);
        assertEquals(TableType.CONTACT_TABLE, contacts.getTableType());
        // A single contact-table node stands for two elements in the file.
        assertEquals(2, evaluater.getElementsByXPath(contacts.getXPath()).size());

        InvoiceTreeNode items = (InvoiceTreeNode) root.getChildAt(0).getChildAt(1).getChildAt(0);
        // INV is the same value as the doc-type attribute in the invoice.
        assertEquals("INV", items.getItemListCategory().getValue());
        assertEquals(TableType.ITEM_TABLE, ((InvoiceTreeNode) items.getChildAt(1)).getTableType());
        assertEquals(1, ((InvoiceTreeNode) items.getChildAt(1)).getOrderInList());
        assertEquals(TableType.LIST_OF_ITEMS_SUMMARY_TABLE, ((InvoiceTreeNode) items.getChildAt(2)).getTableType());

        InvoiceTreeNode sumItems = (InvoiceTreeNode) root.getChildAt(0).getChildAt(2).getChildAt(2);
        assertEquals("INV", sumItems.getItemSumListCategory().getValue());
        InvoiceTreeNode sums = (InvoiceTreeNode) root.getChildAt(0).getChildAt(3).getChildAt(1);
        assertEquals(TableType.ATTACHMENT_SUMS_TABLE, sums.getTableType());
    }
}
