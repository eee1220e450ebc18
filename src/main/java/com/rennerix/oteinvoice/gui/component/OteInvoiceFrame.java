/*
 * Builds the main window of an XML invoice viewer, with three tabs: a file list, a document
 * structure view and a signature certificate panel. The constructor sets the look and feel, builds
 * and lays out the widgets, configures the document tree and starts listing default files through
 * a SetFilesWorker. processSelectedFile parses a chosen file off the event thread, points the
 * shared XPathEvaluater at it and reads its signing certificate. It then installs the tree model,
 * builds the document table and fills the certificate labels on the event thread. The bottom
 * summary pane is shared between that document table and whatever setSummaryComponent installs,
 * and showDocTable puts the table back.
 */
package com.rennerix.oteinvoice.gui.component;

import com.rennerix.common.util.MainResources;
import com.rennerix.common.util.Version;
import com.rennerix.oteinvoice.enums.TableType;
import com.rennerix.oteinvoice.gui.CertificateInfo;
import com.rennerix.oteinvoice.gui.ControlDialog;
import com.rennerix.oteinvoice.gui.SetFilesWorker;
import com.rennerix.oteinvoice.gui.action.ExpandAllAction;
import com.rennerix.oteinvoice.gui.action.OpenXMLFileAction;
import com.rennerix.oteinvoice.gui.component.tree.InvoiceTreeNode;
import com.rennerix.oteinvoice.gui.component.tree.InvoiceTreeRenderer;
import com.rennerix.oteinvoice.gui.listener.TreeListener;
import com.rennerix.oteinvoice.gui.model.DocumentTableModel;
import com.rennerix.oteinvoice.gui.model.FileTableModel;
import com.rennerix.oteinvoice.security.util.X509Utils;
import com.rennerix.oteinvoice.util.FileProvider;
import com.rennerix.oteinvoice.util.FileUtils;
import com.rennerix.oteinvoice.xml.XMLProcessor;
import com.rennerix.oteinvoice.xml.XPathEvaluater;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.signature.XMLSignature;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.xml.sax.SAXException;

/**
 * Helper objects built here (TreeListener, ExpandAllAction, FileTable, TreeTable, SetFilesWorker,
 * OpenXMLFileAction) are each handed this frame, so its public setters and getters are the surface
 * those objects have access to.
 */
public class OteInvoiceFrame extends JFrame {
    /** Creates new form OteInvoiceFrame */
    public OteInvoiceFrame() {
        // init must come before initComponents so the look and feel and the tree icons put into
        // UIManager are already in place when the Swing components are constructed and pick up
        // their UI delegates.
        init();
        initComponents();
        // The tree is read-only and allows one selected node at a time, and it shows the root
        // together with its expand handles.
        documentTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        documentTree.setEditable(false);
        documentTree.setShowsRootHandles(true);
        documentTree.setRootVisible(true);
        // The renderer takes the tab pane's font, so mainTabbedPane must already exist; this is
        // one more reason these lines follow initComponents.
        documentTree.setCellRenderer(new InvoiceTreeRenderer(mainTabbedPane.getFont()));
        // TreeListener receives the same xPathEvaluater instance that processSelectedFile points
        // at each opened file, so its queries always run against the document loaded last.
        documentTree.addMouseListener(new TreeListener(this, xPathEvaluater));
        // setAction replaces the menu text set in initComponents with the action's name; the
        // boolean selects expanding (true) or collapsing (false) the whole tree.
        expandAllItem.setAction(new ExpandAllAction(true, MainResources.getResource().getString("menu.tree.expandAll"),
            this));
        collapseAllItem.setAction(new ExpandAllAction(false, MainResources.getResource().getString("menu.tree.collapseAll"),
            this));
        documentTree.setComponentPopupMenu(treeMenu);

        // The file table starts with an empty model and must exist before setXMLFiles runs,
        // because that method replaces the table's model.
        fileTable = new FileTable(new FileTableModel(null), this);
        openFilesScrollPane.setViewportView(fileTable);
        // Nothing selects the recursive check box before this point, so the first listing of
        // default files is requested as non-recursive.
        setXMLFiles(FileProvider.getDefaultFiles(recursiveCheckBox.isSelected()));
        try {
            // initComponents ended with pack(), so the label already has its laid-out height
            // (fixed at 58 pixels in the file panel's vertical group) to scale the logo to. On
            // success the placeholder text is cleared so only the icon shows; on failure the
            // placeholder stays and the error is logged.
            logoLabel.setIcon(new ImageIcon(FileUtils.getLogo(logoLabel.getHeight())));
            logoLabel.setText(null);
        } catch (Exception e) {
            LOGGER.error("Cannot obtain logo. " + e.getMessage(), e);
        }
        // Replaces the placeholder text set in initComponents.
        versionLabel.setText(Version.getVersionInfo());
    }

    /**
     * Resets every view tied to the previous selection (certificate values, summary and detail
     * panes, tree and file table) and then starts a SetFilesWorker for the given files. The field
     * keeps only the newest worker, and that is the one windowClosing cancels.
     */
    public void setXMLFiles(File[] files) {
        cleanCertificateLabels();
        setSummaryComponent(null);
        setDetailComponent(null);
        setDocumentTreeModel(null);
        // A fresh empty model keeps rows from the previous listing off screen while the new worker
        // runs.
        fileTable.setModel(new FileTableModel(null));
        setFilesWorker = new SetFilesWorker(files, this);
        setFilesWorker.execute();
    }

    public JTable getFileTable() {
        return fileTable;
    }

    /**
     * Any exception here is caught and dropped. If setLookAndFeel throws, the two icon entries
     * after it in the same try block are skipped as well, and the frame opens with the look and
     * feel that was already active.
     */
    private void init() {
        addWindowAdapter();
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            UIManager.put("Tree.expandedIcon", FileUtils.getOpenedTreeIcon());
            UIManager.put("Tree.collapsedIcon", FileUtils.getClosedTreeIcon());
        } catch (Exception ex) {
        }
    }

    /**
     * The frame's close operation is DO_NOTHING_ON_CLOSE, so this listener is the only path that
     * releases the window when the user closes it.
     */
    private void addWindowAdapter() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Stops the file-listing worker before closing; cancel(true) allows SwingWorker to
                // interrupt its thread if it is still running.
                if (setFilesWorker != null && (!setFilesWorker.isCancelled() || !setFilesWorker.isDone())) {
                    setFilesWorker.cancel(true);
                }
                LOGGER.debug("Application normally closed");
                super.windowClosing(e);
                // Without this dispose call the window would stay open, since the default close
                // operation does nothing.
                dispose();
            }

            @Override
            public void windowOpened(WindowEvent e) {
                super.windowOpened(e);
            }
        });
    }

    /**
     * A null model empties the tree. prepareMainTable reads the root from this model, so a model
     * must be installed before that call.
     */
    public void setDocumentTreeModel(DefaultTreeModel treeModel) {
        documentTree.setModel(treeModel);
    }

    /**
     * Runs parsing and certificate reading on a SwingWorker thread and returns at once; all view
     * changes happen afterwards in a Runnable posted to the event thread.
     */
    public void processSelectedFile(final String filename) {
        LOGGER.debug("process file " + filename);
        SwingWorker<Void, Void> fileWorker = new SwingWorker<Void, Void>() {

            // These four fields carry the results from the background work to the event-thread
            // Runnable; the two error fields stay null when their step succeeds.
            private DefaultTreeModel treeModel;

            private Exception processError;

            private CertificateInfo certInfo;

            private Exception certError;

            @Override
            protected Void doInBackground() {
                // parse and check the signature here; the view is set on the event thread
                try {
                    // If building the tree model throws, the rest of the outer try is skipped,
                    // processError is set and certInfo stays null.
                    treeModel = XMLProcessor.processXML(filename);
                    xPathEvaluater.setDocument("file:///" + filename);
                    try {
                        // Signature failures are caught apart from parsing errors: certInfo
                        // becomes an empty CertificateInfo and certError is reported after the
                        // tree is shown, so a file whose signature cannot be read is still
                        // displayed.
                        XMLSignature xmlSignature = X509Utils.getXMLSignature(filename);
                        X509Certificate cert = xmlSignature.getKeyInfo().getX509Certificate();
                        certInfo = new CertificateInfo(cert, filename);
                    } catch (Exception ex) {
                        certInfo = new CertificateInfo(null, null);
                        certError = ex;
                    }
                } catch (Exception ex) {
                    processError = ex;
                }
                // The view update is posted with invokeLater from inside doInBackground rather
                // than in done(). Because this is the last step, all four result fields have
                // already been written when the Runnable is queued.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            // Switches to the structure tab (index 1, the second tab added) before
                            // the error check; every failure branch below switches back to the
                            // file tab at index 0.
                            mainTabbedPane.setSelectedIndex(1);
                            if (processError != null) {
                                // Rethrowing routes the stored failure into the catch blocks by
                                // type. All five handlers log the file name and the exception,
                                // show the same error message, and return before the certificate
                                // labels are touched.
                                throw processError;
                            }
                            setDocumentTreeModel(treeModel);
                            // The detail and summary panes are cleared before prepareMainTable
                            // installs the new document table in the summary pane.
                            setDetailComponent(null);
                            setSummaryComponent(null);
                            // prepareMainTable reads the tree root installed just above and
                            // queries the evaluator pointed at this file, so it must follow both
                            // steps.
                            prepareMainTable();
                        } catch (IOException ex) {
                            LOGGER.error("Filename='" + filename + "'");
                            LOGGER.error(ex.getMessage(), ex);
                            ControlDialog.showErrorDialog(appBundle.getString("invoice.exception.process.file"), ex);
                            mainTabbedPane.setSelectedIndex(0);
                            return;
                        } catch (ParserConfigurationException ex) {
                            LOGGER.error("Filename='" + filename + "'");
                            LOGGER.error(ex.getMessage(), ex);
                            ControlDialog.showErrorDialog(appBundle.getString("invoice.exception.process.file"), ex);
                            mainTabbedPane.setSelectedIndex(0);
                            return;
                        } catch (SAXException ex) {
                            LOGGER.error("Filename='" + filename + "'");
                            LOGGER.error(ex.getMessage(), ex);
                            ControlDialog.showErrorDialog(appBundle.getString("invoice.exception.process.file"), ex);
                            mainTabbedPane.setSelectedIndex(0);
                            return;
                        } catch (DocumentException ex) {
                            LOGGER.error("Filename='" + filename + "'");
                            LOGGER.error(ex.getMessage(), ex);
                            ControlDialog.showErrorDialog(appBundle.getString("invoice.exception.process.file"), ex);
                            mainTabbedPane.setSelectedIndex(0);
                            return;
                        } catch (Exception ex) {
                            LOGGER.error("Filename='" + filename + "'");
                            LOGGER.error(ex.getMessage(), ex);
                            ControlDialog.showErrorDialog(appBundle.getString("invoice.exception.process.file"), ex);
                            mainTabbedPane.setSelectedIndex(0);
                            return;
                        }
                        // A certificate error is shown only after the file itself was processed
                        // successfully; the exception's own message serves as the dialog text.
                        if (certError != null) {
                            ControlDialog.showErrorDialog(certError.getMessage(), certError);
                            LOGGER.error(certError.getMessage(), certError);
                        }
                        // certInfo is non-null here: when the outer try succeeds, either the inner
                        // try built it from the certificate or its catch built an empty one.
                        setCertificateLabels(certInfo);
                    }
                });
                return null;
            }
        };
        fileWorker.execute();
    }

    /**
     * Blanks every value label, and also the status icons on the two validity labels; the caption
     * labels keep their text.
     */
    private void cleanCertificateLabels() {
        valueDateValidLabel.setText(null);
        valueDateValidLabel.setIcon(null);
        valueValidLabel.setText(null);
        valueValidLabel.setIcon(null);
        valueSubjectLabel.setText(null);
        valueValidFromLabel.setText(null);
        valueValidToLabel.setText(null);
        valueIssuerLabel.setText(null);
        valueSerialNumberLabel.setText(null);
        valueFingerprintLabel.setText(null);
    }

    /**
     * The two validity values map to a display. The exact string "OK" with an available icon shows
     * the icon alone; any other value is shown as text with no icon. If getOkImage returns null,
     * even "OK" appears as plain text.
     */
    private void setCertificateLabels(CertificateInfo certificateInfo) {
        ImageIcon okIcon = FileUtils.getOkImage();
        String tmp = certificateInfo.get(CertificateInfo.KEY_IS_VALID_DATE);
        if ("OK".equals(tmp) && okIcon != null) {
            valueDateValidLabel.setText(null);
            valueDateValidLabel.setIcon(okIcon);
        } else {
            valueDateValidLabel.setText(tmp);
            valueDateValidLabel.setIcon(null);
        }

        tmp = certificateInfo.get(CertificateInfo.KEY_IS_VALID_CERT);
        if ("OK".equals(tmp) && okIcon != null) {
            valueValidLabel.setText(null);
            valueValidLabel.setIcon(okIcon);
        } else {
            valueValidLabel.setText(tmp);
            valueValidLabel.setIcon(null);
        }

        // The remaining certificate fields are copied into their labels unchanged.
        valueSubjectLabel.setText(certificateInfo.get(CertificateInfo.KEY_SUBJECT));
        valueValidFromLabel.setText(certificateInfo.get(CertificateInfo.KEY_VALID_DATE_FROM));
        valueValidToLabel.setText(certificateInfo.get(CertificateInfo.KEY_VALID_DATE_TO));
        valueIssuerLabel.setText(certificateInfo.get(CertificateInfo.KEY_ISSUER));
        valueSerialNumberLabel.setText(certificateInfo.get(CertificateInfo.KEY_SERIAL_NUMBER));
        valueFingerprintLabel.setText(certificateInfo.get(CertificateInfo.KEY_FINGERPRINT));
    }

    /**
     * Evaluates the document root path against the current document, and each returned element
     * becomes a row of the document table. The cast requires the installed tree root to be an
     * InvoiceTreeNode; any other root type throws ClassCastException.
     */
    private void prepareMainTable() {
        List<Element> documents = xPathEvaluater.getElementsByXPath(XPathEvaluater.getDocumentRootPath());
        DocumentTableModel model = new DocumentTableModel(documents);
        // TreeTable receives the tree, its root node, the frame and the shared evaluator along
        // with the DOCUMENT_TABLE type.
        TreeTable docTable = new TreeTable(documentTree, TableType.DOCUMENT_TABLE,
            (InvoiceTreeNode) documentTree.getModel().getRoot(), this, xPathEvaluater);
        docTable.setModel(model);
        // The table is stored so that showDocTable can put it back after setSummaryComponent has
        // replaced the summary pane's content.
        setDocTable(docTable);
        showDocTable();
    }

    private void setDocTable(JTable table) {
        this.documentTable = table;
    }

    /**
     * showDocTable and setSummaryComponent both set the view of sumTableScrollPane, so whichever
     * runs last decides what the pane shows.
     */
    public void showDocTable() {
        sumTableScrollPane.setViewportView(this.documentTable);
    }

    /**
     * Passing null empties the detail pane.
     */
    public void setDetailComponent(Component component) {
        detailScrollPane.setViewportView(component);
    }

    public void setSummaryComponent(Component component) {
        sumTableScrollPane.setViewportView(component);
    }

    /**
     * Returns whatever the summary pane shows now: the document table, a component set through
     * setSummaryComponent, or null after a reset.
     */
    public Component getSummaryComponent() {
        return sumTableScrollPane.getViewport().getView();
    }

    public JTree getDocumentTree() {
        return documentTree;
    }

    /**
     * Exposes the recursive option so callers can read its current state when they list files.
     */
    public JCheckBox getRecursiveCheckBox() {
        return recursiveCheckBox;
    }

    //<editor-fold defaultstate="collapsed" desc=" Variable declaration ">
    private MainResources appBundle = MainResources.getResource();
    /**
     * One evaluator serves the frame for its whole lifetime. Field initializers run before the
     * constructor body, so it already exists when the constructor passes it to TreeListener.
     */
    private XPathEvaluater xPathEvaluater = new XPathEvaluater();
    /**
     * Stays null until the first file is processed, so calling showDocTable before then sets an
     * empty view.
     */
    private JTable documentTable;
    private static final Logger LOGGER = Logger.getLogger(OteInvoiceFrame.class);
    private FileTable fileTable;
    /**
     * Newest file-listing worker, replaced on each setXMLFiles call and cancelled by
     * windowClosing.
     */
    private SetFilesWorker setFilesWorker;
    private JLabel certDateValidLabel;
    private JLabel certFingerprintLabel;
    private JLabel certIssuerLabel;
    private JPanel certMainPanel;
    private JLabel certSerialNumberLabel;
    private JLabel certSubjectLabel;
    private JLabel certValidFromLabel;
    private JLabel certValidLabel;
    private JLabel certValidToLabel;
    private JMenuItem collapseAllItem;
    private JScrollPane detailScrollPane;
    private JSplitPane detailSplitPane;
    private JTree documentTree;
    private JMenuItem expandAllItem;
    private JPanel filePanel;
    private JScrollPane jScrollPane1;
    private JLabel logoLabel;
    private JPanel mainPanel;
    private JTabbedPane mainTabbedPane;
    private JButton openFileButton;
    private JScrollPane openFilesScrollPane;
    private JPanel overviewPanel;
    private JCheckBox recursiveCheckBox;
    private JPanel signaturePanel;
    private JSplitPane splitPanel;
    private JScrollPane sumTableScrollPane;
    private JPopupMenu treeMenu;
    private JScrollPane treeScrollPane;
    private JLabel valueDateValidLabel;
    private JLabel valueFingerprintLabel;
    private JLabel valueIssuerLabel;
    private JLabel valueSerialNumberLabel;
    private JLabel valueSubjectLabel;
    private JLabel valueValidFromLabel;
    private JLabel valueValidLabel;
    private JLabel valueValidToLabel;
    private JLabel versionLabel;
    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        // Every widget field is null until this method creates it, so nothing may read these
        // fields before initComponents runs; the method ends with pack().
        treeMenu = new JPopupMenu();
        expandAllItem = new JMenuItem();
        collapseAllItem = new JMenuItem();
        mainPanel = new JPanel();
        mainTabbedPane = new JTabbedPane();
        filePanel = new JPanel();
        openFileButton = new JButton();
        openFilesScrollPane = new JScrollPane();
        logoLabel = new JLabel();
        recursiveCheckBox = new JCheckBox();
        versionLabel = new JLabel();
        overviewPanel = new JPanel();
        splitPanel = new JSplitPane();
        sumTableScrollPane = new JScrollPane();
        detailSplitPane = new JSplitPane();
        treeScrollPane = new JScrollPane();
        documentTree = new JTree();
        detailScrollPane = new JScrollPane();
        signaturePanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        certMainPanel = new JPanel();
        valueFingerprintLabel = new JLabel();
        valueSerialNumberLabel = new JLabel();
        valueIssuerLabel = new JLabel();
        valueValidToLabel = new JLabel();
        valueValidFromLabel = new JLabel();
        valueSubjectLabel = new JLabel();
        valueValidLabel = new JLabel();
        certValidLabel = new JLabel();
        certSubjectLabel = new JLabel();
        certValidFromLabel = new JLabel();
        certValidToLabel = new JLabel();
        certIssuerLabel = new JLabel();
        certSerialNumberLabel = new JLabel();
        certFingerprintLabel = new JLabel();
        certDateValidLabel = new JLabel();
        valueDateValidLabel = new JLabel();

        // The menu texts set here are replaced by the action names once the constructor assigns
        // ExpandAllAction to these items.
        expandAllItem.setText(MainResources.getResource().getString("menu.tree.expandAll"));
        treeMenu.add(expandAllItem);

        collapseAllItem.setText(MainResources.getResource().getString("menu.tree.collapseAll"));
        treeMenu.add(collapseAllItem);

        // Closing is handled entirely by the window listener added in init, which calls dispose.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle(MainResources.getResource().getString("dialog.main.title")); // NOI18N
        setIconImage(FileUtils.getAppIcon());
        // Lets the platform choose where the window first appears.
        setLocationByPlatform(true);

        // Input verifiers of the focused component are not run when focus moves to the tab pane.
        mainTabbedPane.setVerifyInputWhenFocusTarget(false);

        openFileButton.setText(MainResources.getResource().getString("filechooser.title")); // NOI18N
        openFileButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                openFileButtonActionPerformed(evt);
            }
        });

        logoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder that stays visible when the logo image cannot be loaded.
        logoLabel.setText("LOGO OTE"); // NOI18N
        logoLabel.setDoubleBuffered(true);
        logoLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        logoLabel.setOpaque(true);

        // The resource key is used exactly as spelled.
        recursiveCheckBox.setText(MainResources.getResource().getString("panel.file.resursive")); // NOI18N

        // Placeholder that the constructor overwrites with Version.getVersionInfo().
        versionLabel.setText("Verze"); // NOI18N

        // Horizontally, the open button and the check box sit in one row with the version label
        // over that row, and the logo sits at the right with a fixed width of 270 after a
        // 333-pixel gap. The file table spans the full width and can grow without limit
        // (Short.MAX_VALUE).
        GroupLayout filePanelLayout = new GroupLayout(filePanel);
        filePanel.setLayout(filePanelLayout);
        filePanelLayout.setHorizontalGroup(
            filePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(filePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(openFilesScrollPane, GroupLayout.DEFAULT_SIZE, 827, Short.MAX_VALUE)
                    .addGroup(filePanelLayout.createSequentialGroup()
                        .addGroup(filePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(filePanelLayout.createSequentialGroup()
                                .addComponent(openFileButton)
                                .addGap(6, 6, 6)
                                .addComponent(recursiveCheckBox))
                            .addComponent(versionLabel, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE))
                        .addGap(333, 333, 333)
                        .addComponent(logoLabel, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically, the 34-pixel version label and the button row stand beside the fixed
        // 58-pixel logo. The file table below them starts at 298 pixels and takes all extra
        // height.
        filePanelLayout.setVerticalGroup(
            filePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(filePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(filePanelLayout.createSequentialGroup()
                        .addComponent(versionLabel, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(filePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(recursiveCheckBox)
                            .addComponent(openFileButton)))
                    .addComponent(logoLabel, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(openFilesScrollPane, GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The file panel is the first tab, index 0, the one processSelectedFile returns to on
        // errors.
        mainTabbedPane.addTab(MainResources.getResource().getString("panel.file.title"), filePanel); // NOI18N

        filePanel.getAccessibleContext().setAccessibleName("Open File Panel");
        filePanel.getAccessibleContext().setAccessibleParent(mainTabbedPane);

        // The divider starts 150 pixels from the top. A resize weight of 0.4 gives the top part
        // 40% of any size change; for example, growing the pane by 100 pixels adds 40 to the top
        // and 60 to the bottom.
        splitPanel.setDividerLocation(150);
        splitPanel.setDividerSize(7);
        splitPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPanel.setResizeWeight(0.4);
        splitPanel.setAutoscrolls(true);
        // For a vertical split, the right component is the bottom one, so the summary table sits
        // under the tree and detail area.
        splitPanel.setRightComponent(sumTableScrollPane);

        // detailSplitPane keeps the default horizontal orientation, and a weight of 0.3 gives its
        // left side 30% of any size change.
        detailSplitPane.setDividerSize(7);
        detailSplitPane.setResizeWeight(0.3);

        // The tree shows nothing until a file is processed and a model is installed.
        documentTree.setModel(null);
        documentTree.setAutoscrolls(true);
        // Marks the tree model as large, a hint to the tree's UI.
        documentTree.setLargeModel(true);
        documentTree.setMaximumSize(new Dimension(91, 40));
        documentTree.setMinimumSize(new Dimension(0, 100));
        documentTree.setShowsRootHandles(true);
        treeScrollPane.setViewportView(documentTree);

        documentTree.getAccessibleContext().setAccessibleName("Document tree");

        // On a horizontal split, the top component is the left one: the tree goes on the left and
        // the detail pane on the right.
        detailSplitPane.setTopComponent(treeScrollPane);
        detailSplitPane.setRightComponent(detailScrollPane);

        // The tree and detail split fills the top of the vertical split.
        splitPanel.setTopComponent(detailSplitPane);

        // The overview panel only holds splitPanel, framed by container gaps, and lets it take all
        // available space.
        GroupLayout overviewPanelLayout = new GroupLayout(overviewPanel);
        overviewPanel.setLayout(overviewPanelLayout);
        overviewPanelLayout.setHorizontalGroup(
            overviewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(overviewPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(splitPanel, GroupLayout.DEFAULT_SIZE, 827, Short.MAX_VALUE)
                .addContainerGap())
        );
        overviewPanelLayout.setVerticalGroup(
            overviewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(overviewPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(splitPanel, GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The structure view is the second tab, index 1, the one processSelectedFile selects.
        mainTabbedPane.addTab(MainResources.getResource().getString("panel.tree.title"), overviewPanel); // NOI18N

        overviewPanel.getAccessibleContext().setAccessibleName("Document structure");
        overviewPanel.getAccessibleContext().setAccessibleParent(mainTabbedPane);

        // Each value label gets the same styling: left aligned, an etched border, opaque, and an
        // empty tooltip string.
        valueFingerprintLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueFingerprintLabel.setToolTipText("");
        valueFingerprintLabel.setBorder(BorderFactory.createEtchedBorder());
        valueFingerprintLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        valueFingerprintLabel.setOpaque(true);

        valueSerialNumberLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueSerialNumberLabel.setToolTipText("");
        valueSerialNumberLabel.setBorder(BorderFactory.createEtchedBorder());
        valueSerialNumberLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        valueSerialNumberLabel.setOpaque(true);

        valueIssuerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueIssuerLabel.setToolTipText("");
        valueIssuerLabel.setBorder(BorderFactory.createEtchedBorder());
        valueIssuerLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        valueIssuerLabel.setOpaque(true);

        valueValidToLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueValidToLabel.setToolTipText("");
        valueValidToLabel.setBorder(BorderFactory.createEtchedBorder());
        valueValidToLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        valueValidToLabel.setOpaque(true);

        valueValidFromLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueValidFromLabel.setToolTipText("");
        valueValidFromLabel.setBorder(BorderFactory.createEtchedBorder());
        valueValidFromLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        valueValidFromLabel.setOpaque(true);

        valueSubjectLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueSubjectLabel.setToolTipText("");
        valueSubjectLabel.setBorder(BorderFactory.createEtchedBorder());
        valueSubjectLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        valueSubjectLabel.setOpaque(true);

        valueValidLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueValidLabel.setToolTipText("");
        valueValidLabel.setBorder(BorderFactory.createEtchedBorder());
        valueValidLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        valueValidLabel.setOpaque(true);

        // The caption labels take their text from the resource bundle and share the etched border
        // with the value labels.
        certValidLabel.setHorizontalAlignment(SwingConstants.LEFT);
        certValidLabel.setText(MainResources.getResource().getString("invoice.table.cert.checkCert")); // NOI18N
        certValidLabel.setBorder(BorderFactory.createEtchedBorder());

        certSubjectLabel.setHorizontalAlignment(SwingConstants.LEFT);
        certSubjectLabel.setText(MainResources.getResource().getString("invoice.table.cert.subject")); // NOI18N
        certSubjectLabel.setBorder(BorderFactory.createEtchedBorder());

        certValidFromLabel.setHorizontalAlignment(SwingConstants.LEFT);
        certValidFromLabel.setText(MainResources.getResource().getString("invoice.table.cert.validFrom")); // NOI18N
        certValidFromLabel.setBorder(BorderFactory.createEtchedBorder());

        certValidToLabel.setHorizontalAlignment(SwingConstants.LEFT);
        certValidToLabel.setText(MainResources.getResource().getString("invoice.table.cert.validTo")); // NOI18N
        certValidToLabel.setBorder(BorderFactory.createEtchedBorder());

        certIssuerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        certIssuerLabel.setText(MainResources.getResource().getString("invoice.table.cert.issuer")); // NOI18N
        certIssuerLabel.setBorder(BorderFactory.createEtchedBorder());

        certSerialNumberLabel.setHorizontalAlignment(SwingConstants.LEFT);
        certSerialNumberLabel.setText(MainResources.getResource().getString("invoice.table.cert.sn")); // NOI18N
        certSerialNumberLabel.setBorder(BorderFactory.createEtchedBorder());

        certFingerprintLabel.setHorizontalAlignment(SwingConstants.LEFT);
        certFingerprintLabel.setText(MainResources.getResource().getString("invoice.table.cert.fingerprint")); // NOI18N
        certFingerprintLabel.setBorder(BorderFactory.createEtchedBorder());

        certDateValidLabel.setHorizontalAlignment(SwingConstants.LEFT);
        certDateValidLabel.setText(MainResources.getResource().getString("invoice.table.cert.checkSign")); // NOI18N
        certDateValidLabel.setBorder(BorderFactory.createEtchedBorder());

        // Styled like the other value labels; it shows the first validity result, as text or as an
        // icon.
        valueDateValidLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueDateValidLabel.setToolTipText("");
        valueDateValidLabel.setBorder(BorderFactory.createEtchedBorder());
        valueDateValidLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        valueDateValidLabel.setOpaque(true);

        // Two columns: the caption labels start at 164 pixels and the value labels at 629, and
        // both can stretch. valueDateValidLabel sits in its own sequence with a 2-pixel trailing
        // gap.
        GroupLayout certMainPanelLayout = new GroupLayout(certMainPanel);
        certMainPanel.setLayout(certMainPanelLayout);
        certMainPanelLayout.setHorizontalGroup(
            certMainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(certMainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(certMainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(certValidLabel, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(certSubjectLabel, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(certValidFromLabel, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(certValidToLabel, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(certIssuerLabel, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(certSerialNumberLabel, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(certFingerprintLabel, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(certDateValidLabel, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(certMainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(valueFingerprintLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                    .addComponent(valueSerialNumberLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                    .addComponent(valueIssuerLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                    .addComponent(valueValidToLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                    .addComponent(valueValidFromLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                    .addComponent(valueSubjectLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                    .addComponent(valueValidLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                    .addGroup(certMainPanelLayout.createSequentialGroup()
                        .addComponent(valueDateValidLabel, GroupLayout.DEFAULT_SIZE, 627, Short.MAX_VALUE)
                        .addGap(2, 2, 2)))
                .addContainerGap())
        );
        // Linking the horizontal size gives all eight caption labels the width of the widest one,
        // so the value column starts at one common x position.
        certMainPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {certDateValidLabel, certFingerprintLabel, certIssuerLabel, certSerialNumberLabel, certSubjectLabel, certValidFromLabel, certValidLabel, certValidToLabel});

        // The value rows and the caption rows follow the same order (date validity, certificate
        // validity, subject, valid from, valid to, issuer, serial number, fingerprint), so each
        // caption lines up with its value when the row heights match. There is a 14-pixel top gap
        // and a 104-pixel bottom gap.
        certMainPanelLayout.setVerticalGroup(
            certMainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(certMainPanelLayout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(certMainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(certMainPanelLayout.createSequentialGroup()
                        .addComponent(valueDateValidLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(valueValidLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(valueSubjectLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(valueValidFromLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(valueValidToLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(valueIssuerLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(valueSerialNumberLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(valueFingerprintLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                    .addGroup(certMainPanelLayout.createSequentialGroup()
                        .addComponent(certDateValidLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(certValidLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(certSubjectLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(certValidFromLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(certValidToLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(certIssuerLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(certSerialNumberLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(certFingerprintLabel)))
                .addGap(104, 104, 104))
        );

        // Linking the vertical size gives the captions and the seven value labels named here one
        // common height. valueDateValidLabel is not in this list and keeps its own fixed 19-pixel
        // height from the vertical group.
        certMainPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {certDateValidLabel, certFingerprintLabel, certIssuerLabel, certSerialNumberLabel, certSubjectLabel, certValidFromLabel, certValidLabel, certValidToLabel, valueFingerprintLabel, valueIssuerLabel, valueSerialNumberLabel, valueSubjectLabel, valueValidFromLabel, valueValidLabel, valueValidToLabel});

        // The certificate panel sits inside a scroll pane, so it can scroll when the tab is
        // smaller than its preferred size.
        jScrollPane1.setViewportView(certMainPanel);

        certMainPanel.getAccessibleContext().setAccessibleName("Certification Panel");

        // The scroll pane spans the tab horizontally within container gaps and leaves a 62-pixel
        // gap below it.
        GroupLayout signaturePanelLayout = new GroupLayout(signaturePanel);
        signaturePanel.setLayout(signaturePanelLayout);
        signaturePanelLayout.setHorizontalGroup(
            signaturePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(signaturePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 827, Short.MAX_VALUE)
                .addContainerGap())
        );
        signaturePanelLayout.setVerticalGroup(
            signaturePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(signaturePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addGap(62, 62, 62))
        );

        // The signature panel is the third tab, index 2.
        mainTabbedPane.addTab(MainResources.getResource().getString("panel.signature.title"), signaturePanel); // NOI18N

        signaturePanel.getAccessibleContext().setAccessibleName("Digital signature");
        signaturePanel.getAccessibleContext().setAccessibleParent(mainTabbedPane);

        // mainPanel holds only the tab pane, with a preferred size of 852 by 414 that can stretch.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainTabbedPane, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainTabbedPane, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
        );

        mainTabbedPane.getAccessibleContext().setAccessibleName("Base panel");

        // The content pane holds mainPanel and lets it grow without limit in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the frame to its preferred layout; the constructor relies on this to read the logo
        // label's height.
        pack();
    }

    /**
     * Each click creates a new OpenXMLFileAction bound to this frame and passes the event on to
     * it.
     */
    private void openFileButtonActionPerformed(ActionEvent evt) {
        new OpenXMLFileAction(this).actionPerformed(evt);
    }

    //</editor-fold>
}
