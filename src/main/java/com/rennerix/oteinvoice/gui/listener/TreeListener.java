package com.rennerix.oteinvoice.gui.listener;

import com.rennerix.oteinvoice.enums.TableType;
import com.rennerix.oteinvoice.gui.action.ShowTableAction;
import com.rennerix.oteinvoice.gui.component.OteInvoiceFrame;
import com.rennerix.oteinvoice.gui.component.tree.InvoiceTreeNode;
import com.rennerix.oteinvoice.xml.XPathEvaluater;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Lisener pro mys na stromovem zobrazeni faktury.
 * Pri kliknuti zobrazuje hodnoty bloku.
 */
public class TreeListener extends MouseAdapter {
    private static final Logger LOGGER = Logger.getLogger(TreeListener.class);

    private XPathEvaluater xPathEvaluater;
    private OteInvoiceFrame parent;

    /**
     * Konstruktor.
     *
     * @param parent         parent komponenta.
     * @param xPathEvaluater XPathEvaluater nad xml dokumentem obracka vazb z bloku na konkretni hodnoty.
     */
    public TreeListener(OteInvoiceFrame parent, XPathEvaluater xPathEvaluater) {
        this.parent = parent;
        this.xPathEvaluater = xPathEvaluater;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void mousePressed(MouseEvent e) {
        JTree tree = parent.getDocumentTree();
        int selRow = tree.getRowForLocation(e.getX(), e.getY());
        TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
        if (selRow != -1 && e.getClickCount() == 1) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                //nacte vybraneho uzlu ze stromu
                Object[] nodes = selPath.getPath();
                InvoiceTreeNode node = (InvoiceTreeNode) nodes[nodes.length - 1];
                //zobrazi tabulku pro vybrany uzel
                TableType tableType = node.getTableType();
                new ShowTableAction(parent, xPathEvaluater).showTable(node.getXPath(), tableType, node, true);
                //pokud uzel ma TableType, pak i selectne prslusny radek v sumarni tabulce
                if (tableType != null) {
                    if (tableType == TableType.PARTNER_TABLE || tableType == TableType.SUM_ITEM_TABLE || tableType == TableType.ITEM_TABLE
                            || tableType == TableType.DOCUMENT_TABLE || tableType == TableType.ATTACHMENT_HEADER_TABLE
                            || tableType == TableType.ATTACHMENT_SUM_TABLE) {
                        selectTableRow(node);
                    } else if (tableType == TableType.CONTACT_TABLE) {
                        node = (InvoiceTreeNode) node.getParent();
                        selectTableRow(node);
                    }
                }
            }
        }
    }

    //======================================================= PRIVATE ============================================================================

    /**
     * Vybere radek tabulky.
     *
     * @param node uzel se kterym je radek svazan.
     */
    private void selectTableRow(InvoiceTreeNode node) {
        JTable table = (JTable) parent.getSummaryComponent();
        if (table != null) {
            table.getSelectionModel().setSelectionInterval(node.getOrderInList(), node.getOrderInList());
        }
    }
}
