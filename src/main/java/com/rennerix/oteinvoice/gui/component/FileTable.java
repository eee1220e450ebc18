/*
 * Table of files whose first column holds a file name; a single left click passes the selected
 * row's first-column value to the frame for processing.
 */
package com.rennerix.oteinvoice.gui.component;

import com.rennerix.oteinvoice.gui.model.FileTableModel;
import com.rennerix.oteinvoice.gui.renderer.FileTableRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

public class FileTable extends DetailTable {
	
	private OteInvoiceFrame frame;
	
	TableCellRenderer renderer = new FileTableRenderer();

	public FileTable(FileTableModel ftm, OteInvoiceFrame frame) {
		super(ftm);
		this.frame = frame;

		// Reverses the inherited 20/80 split so the first column gets 80 percent.
		setColumnsWidth(new int[] {80, 20});
		setShowHorizontalLines(false);
		setShowVerticalLines(false);
		// The mouseAdapter field is already set here because field initializers run right after
		// super() returns, before this constructor body.
		addMouseListener(mouseAdapter);
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		return renderer;
	}
	
	private MouseAdapter mouseAdapter = new MouseAdapter() {

		@Override
		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);

			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
				int row = getSelectedRow();
				frame.processSelectedFile((String) getModel().getValueAt(row, 0));
			}
		}
	};
}
