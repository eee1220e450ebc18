/*
 * Two-column table model over a list of file rows: column 0 shows the file name and any other
 * column the signature result. Headers are looked up in the resource bundle.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.gui.bean.FileTableBean;

import java.util.List;

/**
 * Model of the file table: the file's path and the result of its signature check.
 */
public class FileTableModel extends DetailTableModel {

    private List<FileTableBean> beans;

    public FileTableModel(List<FileTableBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getRowCount() {
        // A null list is shown as an empty table.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public String getColumnName(int col) {
        // Replaces the generic description and value headers of DetailTableModel with
        // file-specific ones.
        return MainResources.getResource().getString(col == 0 ? "invoice.table.file.name" : "invoice.table.file.sign");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        FileTableBean bean = beans.get(rowIndex);
        return columnIndex == 0 ? bean.getFilename() : bean.getSignResult();
    }
}
