/*
 * Converts a list of dom4j ContactRecord elements into ContactBean objects once, at construction.
 * It shows them as a five-column table of name, function, phone, fax and email, one contact per
 * row. Only the bean list is kept, not the element list, so the row count is fixed after
 * construction.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Model tabulky, ktera zobrazuje seznam kontaktu. Kontakt je mapovany z elementu ContactRecord.
 */
public class ContactTableModel extends AbstractTableModel {
    /**
     * Built by init and never null once the constructor returns.
     */
    private List<ContactBean> beans;

    /**
     * Konstruktor.
     *
     * @param elements elementy typu <code>ContactRecord</code>, ktere se chtejeji zobrazit.
     */
    public ContactTableModel(List<Element> elements) {
        // The element list must not be null, or the for-each loop in init throws
        // NullPointerException.
        init(elements);
    }

    /**
     * Inicializuje seznam elementu.
     *
     * @param elements elementy typu <code>ContactRecord</code>, ktere se chtejeji zobrazit.
     */
    private void init(List<Element> elements) {
        beans = new ArrayList<ContactBean>();
        // Keeps element order, so row i corresponds to the i-th element passed in; an empty list
        // gives an empty table.
        for (Element e : elements) {
            beans.add(new ContactBean(e));
        }
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getRowCount() {
        return beans.size();
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getColumnCount() {
        return 5;
    }

    @SuppressWarnings("javadoc")
    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return MainResources.getResource().getString("invoice.table.contact.name");
            case 1:
                return MainResources.getResource().getString("invoice.table.contact.function");
            case 2:
                return MainResources.getResource().getString("invoice.table.contact.phone");
            case 3:
                return MainResources.getResource().getString("invoice.table.contact.fax");
            case 4:
                return MainResources.getResource().getString("invoice.table.contact.email");
        }
        return null;
    }

    @SuppressWarnings("javadoc")
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The bean is looked up again for each column; a column outside 0 to 4 returns null.
        switch (columnIndex) {
            case 0:
                return beans.get(rowIndex).getName();
            case 1:
                return beans.get(rowIndex).getFunction();
            case 2:
                return beans.get(rowIndex).getPhone();
            case 3:
                return beans.get(rowIndex).getFax();
            case 4:
                return beans.get(rowIndex).getEmail();
        }
        return null;
    }

}
