/*
 * Shows a single AttachHeaderBean as a two-column, fifteen-row table. Each row pairs a localized
 * label with one bean value, so the bean appears transposed compared with AttachHeaderTableModel,
 * which lays out the same fifteen values as columns in the same order. The constructor only stores
 * the bean, and getValueAt reads its getters on every call, so the table shows whatever the bean
 * holds when it is rendered. Row count, the label switch and the value switch must stay in step:
 * adding a value means raising getRowCount and adding a case to both switches.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.AttachHeaderBean;

/**
 * Table model pro obsah jednoho zahlavi prilohy, kazda hodnota je zobrazena na samostatnem radku tabulky.
 */
public class AttachHeaderSingleTableModel extends AbstractTableModel {

    /**
     * Kept by reference as passed to the constructor, so later changes to the bean show up on the
     * next value request.
     */
    private AttachHeaderBean bean;

    /**
     * Konstruktor.
     *
     * @param bean bean jehoz hodnoty se zobrazuji v danem detailu.
     */
    public AttachHeaderSingleTableModel(AttachHeaderBean bean) {
        this.bean = bean;
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getRowCount() {
        // Fixed at fifteen, one row per case in each switch of getValueAt (rows 0 to 14).
        return 15;
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getColumnCount() {
        // Column 0 holds the label and column 1 the value.
        return 2;
    }

    @SuppressWarnings("javadoc")
    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return MainResources.getResource().getString("invoice.table.common.desc");
            case 1:
                return MainResources.getResource().getString("invoice.table.common.value");
        }
        // Any index other than 0 or 1 gets no header.
        return null;
    }

    /**
     * {@inheritDoc}<br>
     * Sloupec 0 obsahuje popis hodnoty, ostatni sloupce hodnotu z beanu. Radek urcuje, o jakou hodnotu jde.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Column 0 looks up the row's resource key through MainResources; a row outside 0 to 14
        // falls out of the switch and yields null.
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
        } else {
            // Every column other than 0, not only column 1, lands here and returns a bean value.
            // For example, row 7 returns bean.getExchangeRate(), shown next to the label under key
            // invoice.table.attach.header.exchRate.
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
        }
        // Reached for rows outside 0 to 14 in either branch.
        return null;
    }
}
