/*
 * Renders invoice tree nodes with their label text, bold when selected and plain otherwise, using
 * two fonts derived once from the name and size of the font given at construction.
 */
package com.rennerix.oteinvoice.gui.component.tree;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class InvoiceTreeRenderer extends DefaultTreeCellRenderer {

	private Font boldFont;
	
	private Font normalFont;
	
    public InvoiceTreeRenderer( Font font) {
    	String fontName = font.getName();
    	int fontSize = font.getSize();
    	boldFont = new Font(fontName, Font.BOLD, fontSize);
    	normalFont = new Font(fontName, Font.PLAIN, fontSize);
    }

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
					boolean isSelected, boolean isExpanded, boolean isLeaf,
					int row, boolean hasFocus) {

		// Every node in the tree must be an InvoiceTreeNode, or this cast throws
		// ClassCastException.
		InvoiceTreeNode node = (InvoiceTreeNode) value;
		String nodeName = node.toString();
		
		if(isSelected){
			setFont(boldFont);
		}else{
			setFont(normalFont);
		}
		setText(nodeName);
		return this;
	}
}
