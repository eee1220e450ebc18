/*
 * Turns a selection in the invoice document tree into Swing views shown in the frame's two panes:
 * list nodes get a TreeTable in the summary pane, and single records get a JTable or text area in
 * the detail pane. showTable evaluates the given XPath against the loaded document, wraps the
 * matching dom4j elements in beans or table models, and hands the built component to the frame.
 * The static lastSummaryXPath remembers which list fills the summary pane, so selecting a record
 * outside that list rebuilds it through a recursive call on the parent node. With processNext set,
 * a list case falls through to the case below it, so the pane under the list is filled as well.
 */
package com.rennerix.oteinvoice.gui.action;

import com.rennerix.oteinvoice.bean.AttachBean;
import com.rennerix.oteinvoice.bean.AttachHeaderBean;
import com.rennerix.oteinvoice.bean.AttachSumBean;
import com.rennerix.oteinvoice.bean.DocDateBean;
import com.rennerix.oteinvoice.bean.DocumentBean;
import com.rennerix.oteinvoice.bean.PartyBean;
import com.rennerix.oteinvoice.bean.PaymentInfoBean;
import com.rennerix.oteinvoice.enums.ItemListCategory;
import com.rennerix.oteinvoice.enums.ItemSumListCategory;
import com.rennerix.oteinvoice.enums.TableType;
import com.rennerix.oteinvoice.gui.ControlDialog;
import com.rennerix.oteinvoice.gui.component.OteInvoiceFrame;
import com.rennerix.oteinvoice.gui.component.TreeTable;
import com.rennerix.oteinvoice.gui.component.tree.InvoiceTreeNode;
import com.rennerix.oteinvoice.gui.model.AttachHeaderSingleTableModel;
import com.rennerix.oteinvoice.gui.model.AttachHeaderTableModel;
import com.rennerix.oteinvoice.gui.model.AttachmentSumSingleTableModel;
import com.rennerix.oteinvoice.gui.model.AttachmentTableModel;
import com.rennerix.oteinvoice.gui.model.ContactTableModel;
import com.rennerix.oteinvoice.gui.model.DetailDocumentModel;
import com.rennerix.oteinvoice.gui.model.DetailItemListTableModel;
import com.rennerix.oteinvoice.gui.model.DetailSumItemTableModel;
import com.rennerix.oteinvoice.gui.model.DocumentDateModel;
import com.rennerix.oteinvoice.gui.model.DocumentTotalTableModel;
import com.rennerix.oteinvoice.gui.model.ItemListTableModel;
import com.rennerix.oteinvoice.gui.model.PartySingleTableModel;
import com.rennerix.oteinvoice.gui.model.PartyTableModel;
import com.rennerix.oteinvoice.gui.model.PaymentInfoModel;
import com.rennerix.oteinvoice.gui.model.PaymentSummaryTableModel;
import com.rennerix.oteinvoice.gui.model.SubTotalTableModel;
import com.rennerix.oteinvoice.gui.model.SumItemListTableModel;
import com.rennerix.oteinvoice.gui.model.SummaryItemListTableModel;
import com.rennerix.oteinvoice.xml.XPathEvaluater;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.dom4j.Element;

/**
 * Action named by actionName; its work is done by showTable, which needs the frame and evaluator
 * given to the constructor.
 */
public class ShowTableAction extends XMLAbstractAction {

	private static String actionName = "Show table action";

	private OteInvoiceFrame parent;

	private XPathEvaluater xPathEvaluater;

	/**
	 * Static, so every instance shares one record of the list now in the summary pane; null means
	 * no list is recorded and forces the next single-record selection to rebuild its parent list.
	 */
	private static String lastSummaryXPath = null;

	private final static Logger LOGGER = Logger
			.getLogger(ShowTableAction.class);

	public ShowTableAction(OteInvoiceFrame parent,
			XPathEvaluater xPathEvaluater) {
		super(actionName);
		this.parent = parent;
		this.xPathEvaluater = xPathEvaluater;
	}
	
	/**
	 * Same as the four-argument form with processNext false, so a list selection fills only the
	 * summary pane.
	 */
	public void showTable(String xPath, TableType tableType, InvoiceTreeNode node) {
		showTable(xPath, tableType, node, false);
	}

	/**
	 * Unchecked because the evaluator's raw List is passed to helpers taking List<Element>. An
	 * empty result indexed with get(0), or any other failure inside the switch, is caught below
	 * and reported rather than thrown to the caller.
	 */
	@SuppressWarnings("unchecked")
	public void showTable(String xPath, TableType tableType, InvoiceTreeNode node,
			boolean processNext) {

		// A missing path or type clears both panes and forgets the summary list, so the next
		// record selection rebuilds its parent list.
		if (xPath == null || tableType == null) {
			parent.setDetailComponent(null);
			parent.setSummaryComponent(null);
			lastSummaryXPath = null;
			return;
		}

		// Default detail table with single-row selection; the partner and attachment single-record
		// cases replace it with tables built without these selection settings.
		JTable table = new JTable();

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowSelectionAllowed(true);

		try {
			List elements = null;
			switch (tableType) {
			case MAIN_TABLE:
				parent.showDocTable();
				// The detail pane is cleared and the summary key forgotten; the summary pane
				// itself is not touched here.
				parent.setDetailComponent(null);
				lastSummaryXPath = null;
				break;
			// if selected node specifies many parties
			case PARTNERS_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				// The list node's path becomes the summary key, so later child records whose paths
				// start with it skip the rebuild.
				lastSummaryXPath = node.getXPath();
				TreeTable treeTable = getPartiesTable(elements, node);
				// Row 0 is selected when parties exist; an empty result clears both panes and
				// stops even with processNext set, since there is no first record to show.
				if (elements != null && elements.size() >= 1) {
					treeTable.getSelectionModel().setSelectionInterval(0, 0);
					parent.setSummaryComponent(treeTable);
				} else {
					parent.setDetailComponent(null);
					parent.setSummaryComponent(null);
					break;
				}
				// With processNext, control falls into PARTNER_TABLE reusing the fetched list;
				// node is then the list node, whose path starts with lastSummaryXPath, so no
				// recursion happens.
				if (!processNext) {
					break;
				}
				// if selected node specifies only one party
			case PARTNER_TABLE:
				// elements is non-null only on fall-through; a direct selection fetches here and
				// shows the first match.
				if (elements == null) {
					elements = xPathEvaluater.getElementsByXPath(xPath);
				}
				PartyBean partyBean = new PartyBean((Element) elements.get(0));
				table = getPartyTable(partyBean);
				parent.setDetailComponent(table);
				// Example: selecting a party right after a payment node (key null) calls showTable
				// on the parent node as PARTNERS_TABLE with processNext false, which in the code
				// here sets only the summary pane and key, leaving this detail table in place.
				if (lastSummaryXPath == null
						|| !node.getXPath().startsWith(lastSummaryXPath)) {
					InvoiceTreeNode parentNode = (InvoiceTreeNode) node
							.getParent();
					showTable(parentNode.getXPath(), TableType.PARTNERS_TABLE, parentNode);
				}
				break;
			case CONTACT_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				table.setModel(new ContactTableModel(elements));
				parent.setDetailComponent(table);				
				if (lastSummaryXPath == null
						|| !node.getXPath().startsWith(lastSummaryXPath)) {
					// A contact's list is rebuilt from the grandparent node, two levels up, as a
					// PARTNERS_TABLE.
					InvoiceTreeNode parentNode = (InvoiceTreeNode) node
							.getParent().getParent();
					showTable(parentNode.getXPath(), TableType.PARTNERS_TABLE, parentNode);
				}
				break;
			case ATTACHMENT_HEADERS_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				// Same pattern as the parties list: record the key, build the TreeTable, select
				// row 0 or clear both panes when empty.
				lastSummaryXPath = node.getXPath();
				treeTable = getAttachmentHeadersTable(elements, node);
				if (elements != null && elements.size() >= 1) {
					treeTable.getSelectionModel().setSelectionInterval(0, 0);
					parent.setSummaryComponent(treeTable);
				} else {
					parent.setDetailComponent(null);
					parent.setSummaryComponent(null);
					break;
				}
				if (!processNext) {
					break;
				}
				// if selected node specifies only one attachment header
			case ATTACHMENT_HEADER_TABLE:
				if (elements == null) {
					elements = xPathEvaluater.getElementsByXPath(xPath);
				}
				// Wraps the first match; an empty result throws and ends in the error dialog.
				AttachHeaderBean attHeaderBean = new AttachHeaderBean((Element) elements.get(0));
				table = getAttachmentHeaderTable(attHeaderBean);
				parent.setDetailComponent(table);
				// When the header's list is not the one recorded, the parent node is shown again
				// as ATTACHMENT_HEADERS_TABLE.
				if (lastSummaryXPath == null
						|| !node.getXPath().startsWith(lastSummaryXPath)) {
					InvoiceTreeNode parentNode = (InvoiceTreeNode) node
							.getParent();
					showTable(parentNode.getXPath(), TableType.ATTACHMENT_HEADERS_TABLE, parentNode);
				}
				break;
			case ATTACHMENT_SUMS_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				// Same pattern again, for attachment sums.
				lastSummaryXPath = node.getXPath();
				treeTable = getAttachmentSumsTable(elements, node);
				if (elements != null && elements.size() >= 1) {
					treeTable.getSelectionModel().setSelectionInterval(0, 0);
					parent.setSummaryComponent(treeTable);
				} else {
					parent.setDetailComponent(null);
					parent.setSummaryComponent(null);
					break;
				}
				if (!processNext) {
					break;
				}
				// if selected node specifies only one attachment sum
			case ATTACHMENT_SUM_TABLE:
				if (elements == null) {
					elements = xPathEvaluater.getElementsByXPath(xPath);
				}
				AttachSumBean attSumBean = new AttachSumBean((Element) elements.get(0));
				table = getAttachmentSumTable(attSumBean);
				parent.setDetailComponent(table);
				// When the sum's list is not the one recorded, the parent node is shown again as
				// ATTACHMENT_SUMS_TABLE.
				if (lastSummaryXPath == null
						|| !node.getXPath().startsWith(lastSummaryXPath)) {
					InvoiceTreeNode parentNode = (InvoiceTreeNode) node
							.getParent();
					showTable(parentNode.getXPath(), TableType.ATTACHMENT_SUMS_TABLE, parentNode);
				}
				break;
			// The document record goes in the detail pane, then the frame shows its document table
			// and the key is cleared, so a later record selection rebuilds its list.
			case DOCUMENT_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				DocumentBean documentBean = new DocumentBean((Element) elements
						.get(0));
				table.setModel(new DetailDocumentModel(documentBean));
				parent.setDetailComponent(table);
				parent.showDocTable();
				lastSummaryXPath = null;
				break;
			case PAYMENT_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				// An empty result hands the model a null bean instead of failing on get(0).
				PaymentInfoBean paymentBean = elements.size() == 0 ? null
						: new PaymentInfoBean((Element) elements.get(0));
				table.setModel(new PaymentInfoModel(paymentBean));
				parent.setDetailComponent(table);
				parent.setSummaryComponent(null);
				lastSummaryXPath = null;
				break;
			case NOTE_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				// Shows the first matched element's text read-only in the document tree's font.
				JTextArea textArea = new JTextArea(
						((Element) elements.get(0)).getData().toString());
				Font treeFont = parent.getDocumentTree().getFont();
				textArea.setEditable(false);
				textArea.setFont(treeFont);
				parent.setDetailComponent(textArea);
				parent.setSummaryComponent(null);
				lastSummaryXPath = null;
				break;
			case LIST_OF_ITEMS_TABLE:
				// The node path names the list element and its ote:Item children form the rows;
				// the node's category value is turned into an ItemListCategory by valueOf, which
				// throws IllegalArgumentException for a name with no constant.
				elements = xPathEvaluater.getElementsByXPath(xPath + "/"
						+ "ote" + ":" + "Item");
				lastSummaryXPath = node.getXPath();
				treeTable = new TreeTable(parent.getDocumentTree(), TableType.ITEM_TABLE, node, parent, xPathEvaluater);
				ItemListTableModel model = new ItemListTableModel(elements,
						ItemListCategory.valueOf(node.getItemListCategory()
								.getValue()));
				treeTable.setModel(model);
				parent.setSummaryComponent(treeTable);
				// With processNext this list falls through to show its subtotal in detail, not its
				// first item as the partner and attachment lists do.
				if (!processNext) {
					break;
				}
			case LIST_OF_ITEMS_SUMMARY_TABLE:
				// Reuses the same list path with the ListOfItemsSubTotal child; a missing subtotal
				// passes null to the model, and the summary key is left unchanged.
				elements = xPathEvaluater.getElementsByXPath(xPath + "/"
						+ "ote" + ":" + "ListOfItemsSubTotal");
				Element elem = (elements == null || elements.size() < 1) ? null
						: (Element) elements.get(0);
				JTable sumTable = new JTable();
				sumTable.setModel(new SummaryItemListTableModel(elem));
				parent.setDetailComponent(sumTable);
				break;
			case ITEM_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				table.setModel(new DetailItemListTableModel((Element) elements.get(0)));
				parent.setDetailComponent(table);
				// An item's parent node is its item list, rebuilt with processNext false when the
				// summary pane holds some other list.
				if (lastSummaryXPath == null
						|| !node.getXPath().startsWith(lastSummaryXPath)) {
					InvoiceTreeNode parentNode = (InvoiceTreeNode) node
							.getParent();
					showTable(parentNode.getXPath(), TableType.LIST_OF_ITEMS_TABLE, parentNode);
				}
				break;
			case LIST_OF_SUM_ITEMS_TABLE:
				// Mirrors the item list: SumItem children as rows, an ItemSumListCategory from the
				// node, and fall-through to the SubTotal child.
				elements = xPathEvaluater.getElementsByXPath(xPath + "/"
						+ "ote" + ":" + "SumItem");
				lastSummaryXPath = node.getXPath();
				treeTable = new TreeTable(parent.getDocumentTree(), TableType.SUM_ITEM_TABLE, node, parent, xPathEvaluater);
				SumItemListTableModel sumModel = new SumItemListTableModel(
						elements, ItemSumListCategory.valueOf(node
								.getItemSumListCategory().getValue()));
				treeTable.setModel(sumModel);
				parent.setSummaryComponent(treeTable);
				if (!processNext) {
					break;
				}
			case LIST_OF_SUM_ITEMS_SUMMARY_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath + "/"
						+ "ote" + ":" + "SubTotal");
				Element subTotal = elements == null || elements.size() < 1 ? null
						: (Element) elements.get(0);
				JTable subTotalTable = new JTable();
				subTotalTable.setModel(new SubTotalTableModel(subTotal));
				parent.setDetailComponent(subTotalTable);
				break;
			case SUM_ITEM_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				table.setModel(new DetailSumItemTableModel((Element) elements
						.get(0)));
				// The list is rebuilt before the detail is set, so the detail pane ends with this
				// sum item's table.
				if (lastSummaryXPath == null
						|| !node.getXPath().startsWith(lastSummaryXPath)) {
					InvoiceTreeNode parentNode = (InvoiceTreeNode) node
							.getParent();
					showTable(parentNode.getXPath(), TableType.LIST_OF_SUM_ITEMS_TABLE, parentNode);
				}
				parent.setDetailComponent(table);
				break;
			case DOCUMENT_TOTAL_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				// A missing total gives the model null; this and the two later record cases also
				// clear the summary pane and key.
				Element elemSumTotal = elements == null || elements.size() < 1 ? null
						: (Element) elements.get(0);
				table.setModel(new DocumentTotalTableModel(elemSumTotal));
				parent.setDetailComponent(table);
				parent.setSummaryComponent(null);
				lastSummaryXPath = null;
				break;
			case DOCUMENT_DATES_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				// As with payment info, an empty result yields a null bean for the model.
				DocDateBean docDateBean = elements.size() == 0 ? null
						: new DocDateBean((Element) elements.get(0));
				table.setModel(new DocumentDateModel(docDateBean));
				parent.setDetailComponent(table);
				parent.setSummaryComponent(null);
				lastSummaryXPath = null;
				break;
			case PAYMENT_SUMMARY_TABLE:
				elements = xPathEvaluater.getElementsByXPath(xPath);
				Element paymentSummary = elements == null || elements.size() < 1 ? null
						: (Element) elements.get(0);
				table.setModel(new PaymentSummaryTableModel(paymentSummary));
				parent.setDetailComponent(table);
				parent.setSummaryComponent(null);
				lastSummaryXPath = null;
				break;
			default:
				// Only logged; both panes keep what they showed.
				LOGGER.error("unknown table type: " + tableType);
				break;
			}
		} catch (Exception ex) {
			// Logged with its stack trace and shown in an error dialog owned by the frame;
			// recursive showTable calls report their own failures the same way.
			LOGGER.error(ex.getMessage(), ex);
			ControlDialog.showErrorDialog(parent, ex.getMessage(), ex);
		}
	}

	/**
	 * Wraps each party element in a PartyBean and shows them in a TreeTable bound to the document
	 * tree and node and given PARTNER_TABLE; an empty list gives a table with no rows.
	 */
	private TreeTable getPartiesTable(List<Element> elements, InvoiceTreeNode node) {
		List<PartyBean> beans = new ArrayList<PartyBean>();
		for (Element elem : elements) {
			beans.add(new PartyBean(elem));
		}
		PartyTableModel partyTableModel = new PartyTableModel(beans);
		TreeTable table = new TreeTable(parent.getDocumentTree(), TableType.PARTNER_TABLE, node, parent, xPathEvaluater);
		table.setModel(partyTableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Preferred widths come from PartyTableModel.columnWidths by column index, so that array
        // needs at least one entry per model column or the loop throws
        // ArrayIndexOutOfBoundsException.
        int cColumnCount = table.getColumnCount();
        for (int i=0; i < cColumnCount; i++) {
        	TableColumn tc = table.getColumnModel().getColumn(i);
            tc.setPreferredWidth(PartyTableModel.columnWidths[i]);        	
        }
        return table;
	}
	
	/**
	 * Single-party detail table whose only setting is auto-resize of all columns.
	 */
	private JTable getPartyTable(PartyBean bean) {
		JTable table = new JTable();
		table.setModel(new PartySingleTableModel(bean));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        return table;
	}

	/**
	 * Single-header detail table, built like the party one.
	 */
	private JTable getAttachmentHeaderTable(AttachHeaderBean bean) {
		JTable table = new JTable();
		table.setModel(new AttachHeaderSingleTableModel(bean));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        return table;
	}
	
	/**
	 * Like getPartiesTable but for attachment headers, given ATTACHMENT_HEADER_TABLE, and with no
	 * preset column widths.
	 */
	private TreeTable getAttachmentHeadersTable(List<Element> elements, InvoiceTreeNode node) {
		List<AttachHeaderBean> beans = new ArrayList<AttachHeaderBean>();
		for (Element elem : elements) {
			beans.add(new AttachHeaderBean(elem));
		}
		AttachHeaderTableModel attTableModel = new AttachHeaderTableModel(beans);
		TreeTable table = new TreeTable(parent.getDocumentTree(), TableType.ATTACHMENT_HEADER_TABLE, node, parent, xPathEvaluater);
		table.setModel(attTableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        return table;
	}


	/**
	 * Rows are wrapped as AttachBean, whereas the ATTACHMENT_SUM_TABLE detail case wraps its
	 * element as AttachSumBean.
	 */
	private TreeTable getAttachmentSumsTable(List<Element> elements, InvoiceTreeNode node) {
		List<AttachBean> beans = new ArrayList<AttachBean>();
		for (Element elem : elements) {
			beans.add(new AttachBean(elem));
		}
		AttachmentTableModel attTableModel = new AttachmentTableModel(beans);
		TreeTable table = new TreeTable(parent.getDocumentTree(), TableType.ATTACHMENT_SUM_TABLE, node, parent, xPathEvaluater);
		table.setModel(attTableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Widths come from AttachmentTableModel.columnWidths under the same one-entry-per-column
        // rule as the parties table.
        int cColumnCount = table.getColumnCount();
        for (int i=0; i < cColumnCount; i++) {
        	TableColumn tc = table.getColumnModel().getColumn(i);
            tc.setPreferredWidth(AttachmentTableModel.columnWidths[i]);        	
        }
        return table;
	}

	/**
	 * Single attachment-sum detail table, built like the party one.
	 */
	private JTable getAttachmentSumTable(AttachSumBean bean) {
		JTable table = new JTable();
		table.setModel(new AttachmentSumSingleTableModel(bean));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        return table;
	}

	
}
