/*
 * Shows four identification values of one document in a label/value table: the document id,
 * document type, level and tax relevancy. Labels for the three enum-backed rows come from keys
 * supplied by InvoiceValue.getI18nKey, and their values come from getI18nValue on the bean's enum.
 * Only row count and cell values are defined here; everything else is inherited from
 * DetailTableModel.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.DocumentBean;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

/**
 * Model pruvodcovske tabulky zobrazujici konkretni popis identifikace dokumentu.
 */
public class DetailDocumentModel extends DetailTableModel {


    private DocumentBean bean;

    /**
     * Konstruktor.
     *
     * @param bean bean obsahujici informace o dokumentu.
     */
    public DetailDocumentModel(DocumentBean bean) {
        this.bean = bean;
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getRowCount() {
        // Four, one per case in each switch of getValueAt.
        return 4;
    }

    @SuppressWarnings("javadoc")
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            switch (rowIndex) {
                case 0:
                    return MainResources.getResource().getString("invoice.document.id");
                case 1:
                    return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.DOCUMENT_TYPE));
                case 2:
                    return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.DOCUMENT_LEVEL));
                case 3:
                    return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.TAX_RELEVANCY));
                default:
                    break;
            }
        } else if (columnIndex == 1) {
            switch (rowIndex) {
                case 0:
                    return bean.getDocId();
                case 1:
                    // A null enum value shows as an empty cell instead of calling getI18nValue on
                    // null; rows 2 and 3 use the same guard.
                    return bean.getDocumentType() == null ? null : bean.getDocumentType().getI18nValue();
                case 2:
                    return bean.getDocumentLevel() == null ? null : bean.getDocumentLevel().getI18nValue();
                case 3:
                    return bean.getTaxRelevancy() == null ? null : bean.getTaxRelevancy().getI18nValue();
                default:
                    break;
            }
        }

        // Reached for rows outside 0 to 3 or for columns other than 0 and 1.
        return null;
    }

}
