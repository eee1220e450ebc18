/*
 * Detail table for a certificate model that keeps the parent's single-row selection and percentage
 * column sizing.
 */
package com.rennerix.oteinvoice.gui.component;

import com.rennerix.oteinvoice.gui.model.CertificateTableModel;
import com.rennerix.oteinvoice.gui.renderer.FileTableRenderer;

import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class CertificateTable extends DetailTable{

	private static final Logger LOGGER = Logger
					.getLogger(CertificateTable.class);

	private TableCellRenderer renderer = new FileTableRenderer();
	
	public CertificateTable(CertificateTableModel model) {
		super(model);

	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		return renderer;
	}

}
