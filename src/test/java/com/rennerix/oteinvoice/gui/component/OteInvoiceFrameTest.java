/*
 * Drives OteInvoiceFrame the way a user would, through its file table, document tree, summary
 * table and tree pop-up menu, against a temporary folder of invoice copies. Before each test the
 * folder gets a good copy, a tampered copy, a copy in a subfolder and a file that is not an
 * invoice. The system property invoice.xml.dir then points at the folder, and the frame is built
 * and shown. Every Swing access goes through onEdt, and waitFor polls until the frame's background
 * work has shown its result. After each test the properties are cleared and the frame is disposed.
 */
package com.rennerix.oteinvoice.gui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.gui.component.tree.InvoiceTreeNode;
import com.rennerix.oteinvoice.security.TestData;
import com.rennerix.oteinvoice.security.Verifier;
import com.rennerix.oteinvoice.xml.XMLProcessor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The jobs of the main window, driven as a user drives them.
 */
public class OteInvoiceFrameTest {

    /**
     * Bounds every test, including the polling in waitFor, which has no limit of its own.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The listing shows this text for an invoice whose signature check fails.
     */
    private static final String BAD_SIGNATURE = MainResources.getResource().getString("Verifier.verifyMessage.badSignature");

    private OteInvoiceFrame frame;

    private File good;

    @Before
    public void startWithFolder() throws Exception {
        File dir = folder.getRoot();
        good = TestData.variant(dir, "good.xml", "", "");
        // Differs from good.xml by one changed text, which the listing test expects to break its
        // signature.
        TestData.variant(dir, "tampered.xml", "Electricity May", "Electricity June");
        // In a subfolder, so it is listed only when the recursive check box is set.
        TestData.variant(dir, "sub/sub.xml", "", "");
        // Not an invoice; no test expects it in the listing.
        Files.write(new File(dir, "other.xml").toPath(), "<Other/>".getBytes(StandardCharsets.UTF_8));
        // Set before the frame is built, because the first test expects the folder to be listed
        // with no further action.
        System.setProperty("invoice.xml.dir", dir.getPath());
        // The frame is built and shown on the event thread, and the test thread waits for it.
        frame = onEdt(() -> {
            OteInvoiceFrame started = new OteInvoiceFrame();
            started.setVisible(true);
            return started;
        });
    }

    @After
    public void close() throws Exception {
        System.clearProperty("invoice.xml.dir");
        // Cleared too, because one test turns validation on.
        System.clearProperty("invoice.validate");
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /**
     * Runs the call on the event thread and waits for it. A checked or runtime exception thrown by
     * the call is caught there and rethrown on the test thread; an Error such as a failed
     * assertion reaches the test wrapped in InvocationTargetException from invokeAndWait.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Polls every 100 ms, checking the condition on the event thread each time.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        while (!onEdt(condition)) {
            Thread.sleep(100);
        }
    }

    /** Waits for the file table that the worker fills: file name to signature result. */
    private Map<String, String> listedFiles() throws Exception {
        // Waits only until the first row appears; the map is then read in one pass on the event
        // thread.
        waitFor(() -> frame.getFileTable().getRowCount() > 0);
        return onEdt(() -> {
            Map<String, String> files = new TreeMap<String, String>();
            JTable table = frame.getFileTable();
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 0 holds the full path, so the name alone is used as the key. The TreeMap
                // makes the comparison independent of row order.
                files.put(new File((String) table.getValueAt(row, 0)).getName(), (String) table.getValueAt(row, 1));
            }
            return files;
        });
    }

    /**
     * Reads a private field of the frame by reflection, for labels and panes that have no getter.
     */
    private Object field(String name) throws Exception {
        Field field = OteInvoiceFrame.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(frame);
    }

    /**
     * Sends a single left-button event with no modifiers, 2 pixels inside the top-left corner of
     * the given bounds.
     */
    private static void click(Component component, Rectangle bounds, int id) {
        component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, bounds.x + 2,
                bounds.y + 2, 1, false, MouseEvent.BUTTON1));
    }

    /** Clicks the good invoice in the file table and waits for its tree and certificate. */
    private void openGoodInvoice() throws Exception {
        listedFiles();
        onEdt(() -> {
            JTable table = frame.getFileTable();
            int row = 0;
            // Finds the row by the full path in column 0.
            while (!good.getPath().equals(table.getValueAt(row, 0))) {
                row++;
            }
            table.setRowSelectionInterval(row, row);
            click(table, table.getCellRect(row, 0, true), MouseEvent.MOUSE_CLICKED);
            return null;
        });
        // The certificate subject label getting text is taken as the sign that the invoice has
        // been opened.
        waitFor(() -> ((JLabel) field("valueSubjectLabel")).getText() != null);
    }

    /** Clicks the tree node with the given labels from the root. */
    private void clickNode(String... labels) throws Exception {
        onEdt(() -> {
            JTree tree = frame.getDocumentTree();
            TreePath path = new TreePath(tree.getModel().getRoot());
            for (String label : labels) {
                InvoiceTreeNode parent = (InvoiceTreeNode) path.getLastPathComponent();
                InvoiceTreeNode child = null;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    // Children are compared by their label; if two share a label, the last one
                    // wins. No match fails the assertNotNull with that label.
                    if (label.equals(parent.getChildAt(i).toString())) {
                        child = (InvoiceTreeNode) parent.getChildAt(i);
                    }
                }
                assertNotNull(label, child);
                path = path.pathByAddingChild(child);
            }
            tree.makeVisible(path);
            // A press is sent to the tree, while the file table gets a click.
            click(tree, tree.getPathBounds(path), MouseEvent.MOUSE_PRESSED);
            return null;
        });
    }

    private Component detailComponent() throws Exception {
        // The view of the detail pane: a JTable for most nodes, a JTextArea for notes.
        return onEdt(() -> ((JScrollPane) field("detailScrollPane")).getViewport().getView());
    }

    private Object detail(int row) throws Exception {
        // Value column of the given row of the detail table.
        return ((JTable) detailComponent()).getValueAt(row, 1);
    }

    private JTable summary() throws Exception {
        return onEdt(() -> (JTable) frame.getSummaryComponent());
    }

    @Test
    public void startListsTheInvoicesOfTheFolderWithTheirSignature() throws Exception {
        Map<String, String> expected = new TreeMap<String, String>();
        expected.put("good.xml", "OK");
        expected.put("tampered.xml", BAD_SIGNATURE);
        assertEquals(expected, listedFiles());
    }

    @Test
    public void openedFoldersAndFilesListOnlySupportedInvoices() throws Exception {
        listedFiles();
        onEdt(() -> {
            // With the recursive box set, reopening the folder also lists sub.xml.
            frame.getRecursiveCheckBox().setSelected(true);
            frame.setXMLFiles(new File[] {folder.getRoot()});
            return null;
        });
        Map<String, String> expected = new TreeMap<String, String>();
        expected.put("good.xml", "OK");
        expected.put("sub.xml", "OK");
        expected.put("tampered.xml", BAD_SIGNATURE);
        assertEquals(expected, listedFiles());

        // Validation is turned on before the second open, and invalid.xml gets doc-type XXX in
        // place of INV.
        System.setProperty("invoice.validate", "true");
        File invalid = TestData.variant(folder.getRoot(), "invalid.xml", "doc-type=\"INV\"", "doc-type=\"XXX\"");
        onEdt(() -> {
            frame.setXMLFiles(new File[] {good, invalid});
            return null;
        });
        // Only the two opened files are listed now, and invalid.xml, which fails the schema, is
        // left out, so only good.xml remains.
        expected.remove("sub.xml");
        expected.remove("tampered.xml");
        assertEquals(expected, listedFiles());
    }

    @Test
    public void clickedInvoiceFillsTreeDocumentTableAndCertificate() throws Exception {
        // whether each parse and signature check logged ran on the event thread
        List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
        // Records, for every event logged by the two loggers, whether it was logged on the event
        // thread.
        AppenderSkeleton appender = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                onEventThread.add(SwingUtilities.isEventDispatchThread());
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        };
        Logger[] loggers = {Logger.getLogger(XMLProcessor.class), Logger.getLogger(Verifier.class)};
        for (Logger logger : loggers) {
            // DEBUG lets the debug line of processXML through, so the tree build is recorded.
            logger.setLevel(Level.DEBUG);
            logger.addAppender(appender);
        }
        try {
            TestData.withTrusted(() -> {
                openGoodInvoice();
                return null;
            }, TestData.certificate("ca.pem"));
        } finally {
            for (Logger logger : loggers) {
                // A null level makes each logger inherit its level again.
                logger.setLevel(null);
                logger.removeAppender(appender);
            }
        }
        // At least one event came from another thread and none from the event thread, so parsing
        // and signature checking ran off the event thread.
        assertTrue(onEventThread.contains(false));
        assertFalse(onEventThread.contains(true));
        // The test invoice holds two documents, so the root has two children.
        assertEquals(2, (int) onEdt(() -> frame.getDocumentTree().getModel().getChildCount(frame.getDocumentTree().getModel().getRoot())));
        assertEquals(2, summary().getRowCount());
        assertEquals("CN-2", summary().getValueAt(1, 0));
        assertNotNull(onEdt(() -> ((JLabel) field("valueDateValidLabel")).getIcon()));
        assertNotNull(onEdt(() -> ((JLabel) field("valueValidLabel")).getIcon()));
        assertEquals("O=Test, CN=OTE Test CA", onEdt(() -> ((JLabel) field("valueIssuerLabel")).getText()));
    }

    /** The error dialog that is showing, or null; called on the event thread. */
    private static JDialog errorDialog() {
        // Matches a showing dialog by the error title from the bundle.
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog
                    && MainResources.getResource().getString("dialog.error.title").equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }

    @Test
    public void invoiceThatCannotBeReadShowsOneErrorAndNoCertificate() throws Exception {
        listedFiles();
        String missing = new File(folder.getRoot(), "missing.xml").getPath();
        onEdt(() -> {
            // Opens a path that does not exist in the folder.
            frame.processSelectedFile(missing);
            return null;
        });
        waitFor(() -> errorDialog() != null);
        onEdt(() -> {
            errorDialog().dispose();
            return null;
        });
        // Once that dialog is closed no other error dialog is showing, so the failure was reported
        // only once.
        assertNull(onEdt(() -> errorDialog()));
        // The subject label stays empty, so no certificate was shown.
        assertNull(onEdt(() -> ((JLabel) field("valueSubjectLabel")).getText()));
    }

    @Test
    public void treeNodesShowTheirTablesAndSummaryRowsSelectTheirNodes() throws Exception {
        openGoodInvoice();
        clickNode("Document INV-1", "Header", "Parties", "Party 1", "Contacts");
        assertEquals("+420 222", ((JTable) detailComponent()).getValueAt(1, 2));
        // Selecting a party's contacts also selects that party's row in the summary table.
        assertEquals(0, summary().getSelectedRow());
        clickNode("Document INV-1", "Header", "Parties", "Party 2");
        assertEquals("Buyer Inc", detail(8));
        assertEquals(1, summary().getSelectedRow());
        clickNode("Document INV-1", "Header", "Payment information");
        assertEquals("Direct debit", detail(5));
        clickNode("Document INV-1", "Header", "Dates");
        assertEquals("2026-05-31", detail(4));
        clickNode("Document INV-1", "Header", "Note 1");
        assertEquals("Header note one", ((JTextArea) detailComponent()).getText());

        // The list node's summary table shows the items; its detail shows the list itself.
        clickNode("Document INV-1", "Detail", "Items: Invoice items");
        assertEquals("Clearing fee", summary().getValueAt(1, 2));
        assertEquals("12500", detail(0));
        clickNode("Document INV-1", "Detail", "Items: Invoice items", "Item 1");
        assertEquals("Value added tax", detail(10));
        assertEquals(0, summary().getSelectedRow());
        clickNode("Document INV-1", "Detail", "Items: Invoice items", "Subtotal");
        assertEquals("15125", detail(6));

        clickNode("Document INV-1", "Summary", "Document total");
        assertEquals("2625", detail(4));
        clickNode("Document INV-1", "Summary", "Payment summary");
        assertEquals("10125", detail(4));
        clickNode("Document INV-1", "Summary", "Summary items: Invoice summary", "Summary item 2");
        assertEquals("500", detail(6));
        assertEquals(1, summary().getSelectedRow());
        clickNode("Document INV-1", "Summary", "Summary items: Invoice summary", "Subtotal");
        assertEquals("15125", detail(6));

        clickNode("Document INV-1", "Attachment", "Attachment headers", "Attachment header 2");
        assertEquals("INV-1B", detail(9));
        assertEquals(1, summary().getSelectedRow());
        clickNode("Document INV-1", "Attachment", "Attachment sums", "Attachment sum 1");
        assertEquals("399.3", detail(5));
        clickNode("Document CN-2");
        assertEquals("Credit note", detail(1));
        assertEquals(1, summary().getSelectedRow());

        // The reverse direction: clicking a row of the parties summary selects the matching tree
        // node and shows its detail.
        clickNode("Document INV-1", "Header", "Parties");
        onEdt(() -> {
            JTable parties = (JTable) frame.getSummaryComponent();
            parties.setRowSelectionInterval(1, 1);
            click(parties, parties.getCellRect(1, 0, true), MouseEvent.MOUSE_CLICKED);
            return null;
        });
        assertEquals("Party 2", onEdt(() -> frame.getDocumentTree().getSelectionPath().getLastPathComponent().toString()));
        assertEquals("22222222", detail(1));
    }

    @Test
    public void expandAllAndCollapseAll() throws Exception {
        openGoodInvoice();
        JTree tree = frame.getDocumentTree();
        // the tree's pop-up menu: Expand all, then Collapse all
        int[] rowsAfter = {34, 1};
        for (int item = 0; item < rowsAfter.length; item++) {
            JMenuItem menuItem = (JMenuItem) tree.getComponentPopupMenu().getComponent(item);
            assertEquals(rowsAfter[item], (int) onEdt(() -> {
                menuItem.doClick();
                return tree.getRowCount();
            }));
        }
    }
}
