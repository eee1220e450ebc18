package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;

/**
 * Model of a detail table: a description column and a value column.
 */
public abstract class DetailTableModel extends AbstractTableModel {

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return MainResources.getResource().getString("invoice.table.common.desc");
            case 1:
                return MainResources.getResource().getString("invoice.table.common.value");
        }
        return null;
    }
}
