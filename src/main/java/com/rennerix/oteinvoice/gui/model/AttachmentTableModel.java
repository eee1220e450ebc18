/*
 * Lists AttachBean summary records in a six-column table, one bean per row. The columns show the
 * same six values, with the same header keys and order, as the first six columns of
 * AttachHeaderTableModel. A null list gives zero rows, and cell values are read from the bean
 * getters each time they are requested.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.AttachBean;

import java.util.List;

/**
 * Model tabulky, ktera se nachazi v jednom z bloku a zaroven zobrazuje seznam shrnujicich dat jednotlivych sloupcu.
 */
public class AttachmentTableModel extends AbstractTableModel {

    private List<AttachBean> beans;

    /**
     * Sirky jednotlivych sloupcu.
     */
    public static int[] columnWidths = {100, 80, 80, 20, 20, 20};

    /**
     * Konstruktor.
     *
     * @param beans seznam beanu, ktere obsahuji shrnujici data.Pocet obsazenych prvku urcuje i pocet radku tabulky.
     */
    public AttachmentTableModel(List<AttachBean> beans) {
        this.beans = beans;
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getRowCount() {
        // A null list counts as zero rows rather than throwing.
        return beans == null ? 0 : beans.size();
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getColumnCount() {
        // Six, matching the cases in getColumnName and getValueAt and the length of columnWidths.
        return 6;
    }

    @SuppressWarnings("javadoc")
    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return MainResources.getResource().getString("invoice.table.attach.baseTax");
            case 1:
                return MainResources.getResource().getString("invoice.table.attach.beforeTax");
            case 2:
                return MainResources.getResource().getString("invoice.table.attach.elecTax");
            case 3:
                return MainResources.getResource().getString("invoice.table.attach.vat");
            case 4:
                return MainResources.getResource().getString("invoice.table.attach.currency");
            case 5:
                return MainResources.getResource().getString("invoice.table.attach.total");
        }
        return null;
    }

    @SuppressWarnings("javadoc")
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (beans == null) {
            return "";
        }
        // The row index is the list position; a columnIndex outside 0 to 5 falls through to null.
        AttachBean bean = beans.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return bean.getBaseTax();
            case 1:
                return bean.getBeforeTax();
            case 2:
                return bean.getElecTax();
            case 3:
                return bean.getVat();
            case 4:
                return bean.getCurrency();
            case 5:
                return bean.getTotal();
        }
        return null;
    }
}
