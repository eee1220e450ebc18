/*
 * Tree model that adds nothing to DefaultTreeModel; asksAllowsChildren decides leaves by
 * getAllowsChildren instead of child count.
 */
package com.rennerix.oteinvoice.gui.component.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class InvoiceTreeModel  extends DefaultTreeModel{
	
	public InvoiceTreeModel(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);

	}

	public InvoiceTreeModel(TreeNode root) {
		super(root);

	}

}
