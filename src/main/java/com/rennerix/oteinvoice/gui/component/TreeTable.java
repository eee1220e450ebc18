/*
 * Provides a single-selection table that keeps a tree in step with it: a left click takes the
 * selected row number and matches it against the parent node's children of this table's type,
 * counted in order. The matching child is selected in the tree and its table is shown through
 * ShowTableAction. Rows must be in the same order as those children for the right node to be
 * picked.
 */
package com.rennerix.oteinvoice.gui.component;

import com.rennerix.oteinvoice.enums.TableType;
import com.rennerix.oteinvoice.gui.action.ShowTableAction;
import com.rennerix.oteinvoice.gui.component.tree.InvoiceTreeNode;
import com.rennerix.oteinvoice.xml.XPathEvaluater;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class TreeTable extends JTable {
	
	private JTree tree;
	private TableType tableType;
	/**
	 * Node whose children of the given table type the rows stand for.
	 */
	private InvoiceTreeNode parentNode;
	private OteInvoiceFrame frame;
	private XPathEvaluater xPathEvaluater;
	
	public TreeTable(JTree tree, TableType tableType, InvoiceTreeNode node, OteInvoiceFrame frame,
					XPathEvaluater xPathEvaluater) {
		this.tree = tree;
		this.tableType = tableType;
		this.parentNode =  node;
		this.frame = frame;
		this.xPathEvaluater = xPathEvaluater;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setRowSelectionAllowed(true);
		
		addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				if(e.getButton() == MouseEvent.BUTTON1){
					selectTreeNode();
				}
			}
			
		});
	}
	
	private void selectTreeNode(){
		// Is -1 when no row is selected, which matches no index, so nothing happens.
		int row = getSelectedRow();
		int nodeIndex = 0;
		Enumeration en = parentNode.children();
		while(en.hasMoreElements()) {
				InvoiceTreeNode node= (InvoiceTreeNode) en.nextElement();
				if(node.getTableType() == tableType
								&& row == nodeIndex++){
					TreePath nodePath = new TreePath(node.getPath());
					tree.getSelectionModel().setSelectionPath(nodePath);
					
					//Show node at the GUI
					new ShowTableAction(frame, xPathEvaluater).showTable(node.getXPath(), tableType, node, false);
				}

			}
	}
	
	@Override
	public String toString() {
		return  "[tableType"+tableType
							+", parentNodeXPath="+parentNode.getXPath()+"]";
	}

}
