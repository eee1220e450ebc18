/*
 * Base table for detail views: only one row can be selected at a time, and on each layout pass
 * column widths are set as percentages of the parent container's width before normal layout runs.
 */
package com.rennerix.oteinvoice.gui.component;

import com.rennerix.oteinvoice.gui.model.DetailTableModel;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class DetailTable extends JTable{
	
	private int[] columnWidths = {20,80}; 
	
	public DetailTable(DetailTableModel dtm) {
		super(dtm);
		init();
	}

	private void init(){
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setRowSelectionAllowed(true);
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}
	
	/**
	 * Set size of the columns
	 */
	@Override
	public void doLayout() {
		if (getParent() != null) {
			int width = getParent().getWidth();
			TableModel tableModel = getModel();
			if (tableModel != null) {
				int defWidth = 75;
				for(int i = 0;i < tableModel.getColumnCount();i++){
					// Widths are percentages of the parent width
					int colWidth = width / 100 * (i >= columnWidths.length ? defWidth : columnWidths[i]);
					getColumnModel().getColumn(i).setPreferredWidth(colWidth);

				}
			}

		}
		super.doLayout();
	}
	
	/**
	 * The new widths take effect on the next doLayout; subclasses call this after the super
	 * constructor has run.
	 */
	public void setColumnsWidth (int[] width){
		columnWidths = width;
	}
}
