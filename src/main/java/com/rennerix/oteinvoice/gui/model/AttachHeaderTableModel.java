/*
 * Lists AttachHeaderBean objects in a table, one bean per row and one bean value per column. The
 * fifteen columns follow the same order that AttachHeaderSingleTableModel uses for its rows.
 * Column headers come from MainResources keys, and cell values come straight from the getters of
 * the bean at the row index. The list is kept by reference, so the row count follows its current
 * size; a null list gives an empty table.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.AttachHeaderBean;

import java.util.List;

/**
 * Model tabulky zobrazujici seznam zahlavi priloh.<br>
 * Kazdy bean je zobrazen jako jeden radek tabulky.
 */
public class AttachHeaderTableModel extends AbstractTableModel {

    /**
     * Same list object as given to the constructor; it may be null, which both getRowCount and
     * getValueAt handle.
     */
    private List<AttachHeaderBean> beans;

    /**
     * Konstruktor.
     *
     * @param beans seznam beanu se zobrazovanymi daty. Pocet obsazenych prvku urcuje i pocet radku tabulky.
     */
    public AttachHeaderTableModel(List<AttachHeaderBean> beans) {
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
        // Fifteen, matching cases 0 to 14 in getColumnName and getValueAt; changing one of the
        // three means changing all of them.
        return 15;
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
            case 6:
                return MainResources.getResource().getString("invoice.table.attach.header.deliveryDate");
            case 7:
                return MainResources.getResource().getString("invoice.table.attach.header.exchRate");
            case 8:
                return MainResources.getResource().getString("invoice.table.attach.header.payRec");
            case 9:
                return MainResources.getResource().getString("invoice.table.attach.header.invoiceNo");
            case 10:
                return MainResources.getResource().getString("invoice.table.attach.header.tradeType");
            case 11:
                return MainResources.getResource().getString("invoice.table.attach.header.idRUT");
            case 12:
                return MainResources.getResource().getString("invoice.table.attach.header.refNo");
            case 13:
                return MainResources.getResource().getString("invoice.table.attach.header.quantity");
            case 14:
                return MainResources.getResource().getString("invoice.table.attach.header.unitPrice");
        }
        // A column index outside 0 to 14 gets no header.
        return null;
    }

    @SuppressWarnings("javadoc")
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // With a null list getRowCount reports no rows, so this empty string only answers direct
        // calls.
        if (beans == null) {
            return "";
        }
        // The row index is used directly as the list position, so it must lie between 0 and size
        // minus one; otherwise List.get throws IndexOutOfBoundsException.
        AttachHeaderBean bean = beans.get(rowIndex);
        // For example, column 6 of row 2 returns the delivery date of the third bean in the list.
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
            case 6:
                return bean.getDeliveryDate();
            case 7:
                return bean.getExchangeRate();
            case 8:
                return bean.getPaymentReceived();
            case 9:
                return bean.getInvoiceNo();
            case 10:
                return bean.getTypeOfTrade();
            case 11:
                return bean.getIdRut();
            case 12:
                return bean.getReferenceNo();
            case 13:
                return bean.getQuantity();
            case 14:
                return bean.getUnitPrice();
        }
        // Reached for a column index outside 0 to 14.
        return null;
    }
}
