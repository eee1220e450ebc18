/*
 * Expands or collapses every node of the frame's document tree, depending on a flag fixed at
 * construction, by walking the tree depth-first from the root. After expanding, the earlier
 * selection is restored; after collapsing, the frame shows its document table and its detail
 * component is cleared.
 */
package com.rennerix.oteinvoice.gui.action;

import com.rennerix.oteinvoice.gui.component.OteInvoiceFrame;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExpandAllAction extends XMLAbstractAction {

	private JTree tree;
	private boolean expand;
	private String name;
	OteInvoiceFrame frame;
	public ExpandAllAction(boolean expand, String name, OteInvoiceFrame frame) {
		super(name);
		this.name = name;
		this.frame = frame;
		this.expand = expand;
		// The tree is fetched only once here, so every later call works on the tree the frame
		// returned at construction time.
		tree = frame.getDocumentTree();
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (tree != null && tree.getModel() != null) {
			expandAll();
		}
	}

	public void expandAll() {
		TreeNode root = (TreeNode) tree.getModel().getRoot();

		if (root != null) {
			TreePath lastTreePath = tree.getSelectionPath();
			expandAll(new TreePath(root));
			if (expand) {
				tree.setSelectionPath(lastTreePath);
			} else {
				frame.showDocTable();
				frame.setDetailComponent(null);
			}
		}
	}
	
	private void expandAll(TreePath parent) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(path);
			}
		}
		// Runs after the recursion over the children, so deeper paths change before their
		// ancestors and the root changes last.
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

}
