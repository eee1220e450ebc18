/*
 * Lists the summary items of an invoice as a table whose columns depend on an ItemSumListCategory.
 * The constructor turns each DOM element into a SumItemBean in list order, one row per element.
 * getColumnCount, getColumnName and getValueAt each switch on the same category to pick the
 * layout. INV has six columns, with a quantity column inserted at index 3; BBP, BBA and BBT share
 * a five-column layout of type, id, text, net value and net currency. The three switches must be
 * kept aligned, because a column index has to mean the same field in all of them.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.SumItemBean;
import com.rennerix.oteinvoice.enums.ItemSumListCategory;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class SumItemListTableModel extends AbstractTableModel {

    /**
     * Holds the rows in the order of the element list given to the constructor; row index n reads
     * the bean at index n.
     */
    private List<SumItemBean> beans;
    /**
     * Chooses the column layout; every method that switches on it throws a NullPointerException if
     * it is null, as Java does for a switch on a null enum.
     */
    private ItemSumListCategory category;


    /**
     * summaryItems must not be null, since the loop iterates it directly; an empty list gives a
     * table with zero rows.
     */
    public SumItemListTableModel(List<Element> summaryItems, ItemSumListCategory category) {
        beans = new ArrayList<SumItemBean>();
        this.category = category;
        for (Element e : summaryItems) {
            beans.add(new SumItemBean(e));
        }
    }

	/**
	 * Geef het aantal rijen terug
	 * @return aantal rijen
	 */
	@Override
	public int getRowCount() {
		return beans.size();
	}

	/**
	 * Geef het aantal kolommen terug
	 * @return aantal kolommen
	 */
	@Override
	public int getColumnCount() {
        // For example, INV gives 6 and BBT gives 5; a category without a case here reports 0
        // columns, so the table shows none of its data.
        switch (category) {
            case BBP:
                return 5;
            case INV:
                return 6;
            case BBA:
                return 5;
            case BBT:
                return 5;
            default:
                return 0;
        }
	}

	@Override
	public String getColumnName(int column) {
        // Header text comes from the MainResources bundle, and column 0 uses the key that
        // InvoiceValue derives from SUMM_ITEM_TYPE instead of a fixed string. Indexes beyond the
        // layout return null.
        switch (category) {
            case BBP:
                switch (column) {
                    case 0:
                        return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.SUMM_ITEM_TYPE));
                    case 1:
                        return MainResources.getResource().getString("invoice.table.item.id");
                    case 2:
                        return MainResources.getResource().getString("invoice.table.item.text");
                    case 3:
                        return MainResources.getResource().getString("invoice.table.item.net.value");
                    case 4:
                        return MainResources.getResource().getString("invoice.table.item.net.currency");
                    default:
                        return null;
                }
            case INV:
                switch (column) {
                    case 0:
                        return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.SUMM_ITEM_TYPE));
                    case 1:
                        return MainResources.getResource().getString("invoice.table.item.id");
                    case 2:
                        return MainResources.getResource().getString("invoice.table.item.text");
                    // Only INV has a quantity header, which pushes net value and net currency to
                    // columns 4 and 5; in the other layouts column 4 is the net currency.
                    case 3:
                        return MainResources.getResource().getString("invoice.table.item.quantity");
                    case 4:
                        return MainResources.getResource().getString("invoice.table.item.net.value");
                    case 5:
                        return MainResources.getResource().getString("invoice.table.item.net.currency");
                    default:
                        return null;
                }
            case BBA:
                switch (column) {
                    case 0:
                        return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.SUMM_ITEM_TYPE));
                    case 1:
                        return MainResources.getResource().getString("invoice.table.item.id");
                    case 2:
                        return MainResources.getResource().getString("invoice.table.item.text");
                    case 3:
                        return MainResources.getResource().getString("invoice.table.item.net.value");
                    case 4:
                        return MainResources.getResource().getString("invoice.table.item.net.currency");
                    default:
                        return null;
                }
            case BBT:
                switch (column) {
                    case 0:
                        return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.SUMM_ITEM_TYPE));
                    case 1:
                        return MainResources.getResource().getString("invoice.table.item.id");
                    case 2:
                        return MainResources.getResource().getString("invoice.table.item.text");
                    case 3:
                        return MainResources.getResource().getString("invoice.table.item.net.value");
                    case 4:
                        return MainResources.getResource().getString("invoice.table.item.net.currency");
                    default:
                        return null;
                }
            default:
                return null;
        }
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex must be below getRowCount, because beans.get throws IndexOutOfBoundsException
        // otherwise; an unknown column returns null without touching the list.
        switch (category) {
            case BBP:
                switch (columnIndex) {
                    case 0:
                        // A missing item type gives an empty cell; otherwise its localized text is
                        // shown under the SUMM_ITEM_TYPE header of column 0.
                        return beans.get(rowIndex).getSumItemType() == null ? null : beans.get(rowIndex).getSumItemType().getI18nValue();
                    case 1:
                        return beans.get(rowIndex).getItemID();
                    case 2:
                        return beans.get(rowIndex).getItemText();
                    case 3:
                        return beans.get(rowIndex).getNetValue();
                    case 4:
                        return beans.get(rowIndex).getNetCurrency();
                    default:
                        return null;
                }
            case INV:
                switch (columnIndex) {
                    case 0:
                        return beans.get(rowIndex).getSumItemType() == null ? null : beans.get(rowIndex).getSumItemType().getI18nValue();
                    case 1:
                        return beans.get(rowIndex).getItemID();
                    case 2:
                        return beans.get(rowIndex).getItemText();
                    case 3:
                        // The quantity is read only for INV, so the other categories never call
                        // getQuantity.
                        return beans.get(rowIndex).getQuantity();
                    case 4:
                        // Trace for INV: column 3 reads getQuantity, column 4 getNetValue and
                        // column 5 getNetCurrency, while for BBP column 3 is already the net
                        // value.
                        return beans.get(rowIndex).getNetValue();
                    case 5:
                        return beans.get(rowIndex).getNetCurrency();
                    default:
                        return null;
                }
            case BBA:
                switch (columnIndex) {
                    case 0:
                        return beans.get(rowIndex).getSumItemType() == null ? null : beans.get(rowIndex).getSumItemType().getI18nValue();
                    case 1:
                        return beans.get(rowIndex).getItemID();
                    case 2:
                        return beans.get(rowIndex).getItemText();
                    case 3:
                        // BBA reads the same getters at the same indexes as BBP, matching its
                        // identical header layout.
                        return beans.get(rowIndex).getNetValue();
                    case 4:
                        return beans.get(rowIndex).getNetCurrency();
                    default:
                        return null;
                }
            case BBT:
                switch (columnIndex) {
                    case 0:
                        return beans.get(rowIndex).getSumItemType() == null ? null : beans.get(rowIndex).getSumItemType().getI18nValue();
                    case 1:
                        return beans.get(rowIndex).getItemID();
                    case 2:
                        return beans.get(rowIndex).getItemText();
                    case 3:
                        return beans.get(rowIndex).getNetValue();
                    case 4:
                        return beans.get(rowIndex).getNetCurrency();
                    default:
                        return null;
                }
            default:
                // Unreached for the four listed categories; any other category returns null for
                // every cell, consistent with its zero column count.
                return null;
        }
	}
}
