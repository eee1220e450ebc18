/*
 * Presents one attachment summary bean as a fixed two-column table with one row per summary value.
 * Column 0 holds a localized label looked up through MainResources, and the other column holds the
 * matching bean getter's result. The row index ties each label to its value.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.AttachSumBean;

/**
 * Table model pro obsah jednoho souhrnu prilohy, kazda hodnota je zobrazena na samostatnem radku tabulky.<br>
 * Slouzi k zobrazeni shrnujicich dat v detailu bloku.
 */
public class AttachmentSumSingleTableModel extends AbstractTableModel {

    /**
     * Read on each getValueAt call for a column other than 0.
     */
    private AttachSumBean bean;

    /**
     * Konstruktor.
     *
     * @param bean bean jehoz hodnoty se zobrazuji v tabulce.
     */
    public AttachmentSumSingleTableModel(AttachSumBean bean) {
        this.bean = bean;
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getRowCount() {
        // Fixed at six to match the six row cases in getValueAt, so adding a value means changing
        // both.
        return 6;
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getColumnCount() {
        return 2;
    }

    @SuppressWarnings("javadoc")
    @Override
    public String getColumnName(int col) {
        // Headers come from resource keys, so their text follows the loaded resource bundle.
        switch (col) {
            case 0:
                return MainResources.getResource().getString("invoice.table.common.desc");
            case 1:
                return MainResources.getResource().getString("invoice.table.common.value");
        }
        // Any column index other than 0 or 1 gets no header.
        return null;
    }

    /**
     * {@inheritDoc}<br>
     * Sloupec 0 obsahuje popis hodnoty, ostatni sloupce hodnotu z beanu. Radek urcuje, o jakou hodnotu jde.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Only column 0 holds labels; every other column index falls to the bean branch.
        if (columnIndex == 0) {
            switch (rowIndex) {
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
        } else {
            // Row order here must match the label switch above, so that, for example, row 3 pairs
            // the VAT label with getVat().
            switch (rowIndex) {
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
        }
        // Reached for a row outside 0 to 5.
        return null;
    }
}
