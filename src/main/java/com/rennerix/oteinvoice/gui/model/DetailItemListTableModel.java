/*
 * Shows the details of one invoice item as a 23-row label/value table. The constructor wraps the
 * given dom4j element in an ItemBean once. getValueAt then answers column 0 with a localized label
 * and column 1 with the matching bean getter for the same row index. Rows follow a fixed order:
 * item type and document number, base id, text, quantity and unit, unit price, net value, tax
 * type, percent and value, gross value, the three payment symbols, and finally the due, billing
 * period and payment dates. Only row count and cell values are defined here; everything else is
 * inherited from DetailTableModel.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.ItemBean;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

import org.dom4j.Element;

/**
 * Model slouzi k zobrazeni detailu polozky faktury.
 */
public class DetailItemListTableModel extends DetailTableModel {

    /**
     * Created once from the element in the constructor; the element itself is not kept.
     */
    private ItemBean bean;

    /**
     * Konstruktor.
     *
     * @param element element polozky faktury.
     */
    public DetailItemListTableModel(Element element) {
        this.bean = new ItemBean(element);
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getRowCount() {
        // 23 rows, cases 0 to 22 in both switches. Inserting a row shifts every later index, so
        // both switches must be renumbered together.
        return 23;
    }

    @SuppressWarnings("javadoc")
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            // Most labels are fixed resource keys; rows 0 and 10 instead ask InvoiceValue for the
            // key of the ITEM_TYPE and TAX_TYPE value types.
            switch (rowIndex) {
                case 0:
                    return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.ITEM_TYPE));
                case 1:
                    return MainResources.getResource().getString("invoice.table.item.detail.item.docNumber");
                case 2:
                    return MainResources.getResource().getString("invoice.table.item.detail.base.id");
                case 3:
                    return MainResources.getResource().getString("invoice.table.item.detail.base.text");
                case 4:
                    return MainResources.getResource().getString("invoice.table.item.detail.base.quantity");
                case 5:
                    return MainResources.getResource().getString("invoice.table.item.detail.base.unit");
                case 6:
                    return MainResources.getResource().getString("invoice.table.item.detail.unit.value");
                case 7:
                    return MainResources.getResource().getString("invoice.table.item.detail.unit.currency");
                case 8:
                    return MainResources.getResource().getString("invoice.table.item.detail.net.value");
                case 9:
                    return MainResources.getResource().getString("invoice.table.item.detail.net.currency");
                case 10:
                    return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.TAX_TYPE));
                case 11:
                    return MainResources.getResource().getString("invoice.table.item.detail.tax.percent");
                case 12:
                    return MainResources.getResource().getString("invoice.table.item.detail.tax.value");
                case 13:
                    return MainResources.getResource().getString("invoice.table.item.detail.tax.currency");
                case 14:
                    return MainResources.getResource().getString("invoice.table.item.detail.gross.value");
                case 15:
                    return MainResources.getResource().getString("invoice.table.item.detail.gross.currency");
                case 16:
                    return MainResources.getResource().getString("invoice.table.item.detail.payment.var");
                case 17:
                    return MainResources.getResource().getString("invoice.table.item.detail.payment.const");
                case 18:
                    return MainResources.getResource().getString("invoice.table.item.detail.payment.spec");
                case 19:
                    return MainResources.getResource().getString("invoice.table.item.detail.dates.due");
                case 20:
                    return MainResources.getResource().getString("invoice.table.item.detail.dates.billStart");
                case 21:
                    return MainResources.getResource().getString("invoice.table.item.detail.dates.billEnd");
                case 22:
                    return MainResources.getResource().getString("invoice.table.item.detail.dates.payment");
                default:
                    break;
            }
        } else if (columnIndex == 1) {
            // Values are returned as the bean gives them; only the two enum-backed rows are
            // converted to text.
            switch (rowIndex) {
                case 0:
                    // A null item type gives an empty cell rather than calling getI18nValue on
                    // null.
                    return bean.getItemType() == null ? null : bean.getItemType().getI18nValue();
                case 1:
                    return bean.getDocNumber();
                case 2:
                    return bean.getItemID();
                case 3:
                    return bean.getItemText();
                case 4:
                    // Amounts come in value/currency row pairs: rows 6 and 7 for the unit price, 8
                    // and 9 for net, 12 and 13 for tax, and 14 and 15 for gross.
                    return bean.getItemQuantity();
                case 5:
                    return bean.getItemUnit();
                case 6:
                    return bean.getUnitPriceValue();
                case 7:
                    return bean.getUnitPriceCurrency();
                case 8:
                    return bean.getItemNetValueValue();
                case 9:
                    return bean.getItemNetValueCurrency();
                case 10:
                    // Uses the same null guard as row 0. For example, row 10 shows the label under
                    // the TAX_TYPE key in column 0 and the tax type's localized value, or an empty
                    // cell, in column 1.
                    return bean.getTaxType() == null ? null : bean.getTaxType().getI18nValue();
                case 11:
                    return bean.getTaxPercent();
                case 12:
                    return bean.getTaxValue();
                case 13:
                    return bean.getTaxCurrency();
                case 14:
                    return bean.getItemGrossValueValue();
                case 15:
                    return bean.getItemGrossValueCurrency();
                case 16:
                    return bean.getVarSymbol();
                case 17:
                    return bean.getConstSymbol();
                case 18:
                    return bean.getSpecSymbol();
                case 19:
                    return bean.getDueDate();
                case 20:
                    return bean.getBillingPeriodStart();
                case 21:
                    return bean.getBillingPeriodEnd();
                case 22:
                    return bean.getPaymentDate();
                default:
                    break;
            }
        }

        // Reached for rows outside 0 to 22 or for columns other than 0 and 1.
        return null;
    }
}
