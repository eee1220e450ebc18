/*
 * Shows invoice items in a table whose layout depends on an ItemListCategory chosen at
 * construction. Each dom4j element becomes one ItemBean row, in list order. getColumnCount,
 * getColumnName and getValueAt all switch on the same category, and for each category the three
 * must agree on column count and order. BBP adds a due date, INV adds quantity plus billing period
 * start and end, and BBA and BBT share the shortest layout.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.ItemBean;
import com.rennerix.oteinvoice.enums.ItemListCategory;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class ItemListTableModel extends AbstractTableModel {

	/**
	 * Filled once by the constructor and not changed afterwards.
	 */
	private List<ItemBean> beans = new ArrayList<ItemBean>();
	/**
	 * Fixed for the life of the model; a null category makes each switch on it throw
	 * NullPointerException.
	 */
	private ItemListCategory category;

	public ItemListTableModel(List<Element> elements, ItemListCategory category) {
		this.category = category;
		for (Element e : elements) {
			beans.add(new ItemBean(e));
		}
	}

	@Override
	public int getRowCount() {
		return beans.size();
	}

	@Override
	public int getColumnCount() {
		// Example: an INV model reports 8 columns, so getColumnName and getValueAt are asked for
		// indices 0 to 7. A category without a case here gives 0 columns.
		switch (category) {
		case BBP:
			return 6;
		case INV:
			return 8;
		case BBA:
		case BBT:
			return 5;
		default:
			return 0;
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch (category) {
		case BBP:
			switch (columnIndex) {
			case 0:
				return MainResources.getResource().getString("invoice.table.item.type");
			case 1:
				return MainResources.getResource().getString("invoice.table.item.id");
			case 2:
				return MainResources.getResource().getString("invoice.table.item.text");
			case 3:
				return MainResources.getResource().getString("invoice.table.item.net.value");
			case 4:
				return MainResources.getResource().getString("invoice.table.item.net.currency");
			case 5:
				return MainResources.getResource().getString("invoice.table.item.dates.due");
			}
			break;
		case INV:
			// In INV the quantity sits at index 3, so net value and currency move to 4 and 5; in
			// the other layouts index 3 is the net value.
			switch (columnIndex) {
			case 0:
				return MainResources.getResource().getString("invoice.table.item.type");
			case 1:
				return MainResources.getResource().getString("invoice.table.item.id");
			case 2:
				return MainResources.getResource().getString("invoice.table.item.text");
			case 3:
				return MainResources.getResource().getString("invoice.table.item.quantity");
			case 4:
				return MainResources.getResource().getString("invoice.table.item.net.value");
			case 5:
				return MainResources.getResource().getString("invoice.table.item.net.currency");
			case 6:
				return MainResources.getResource().getString("invoice.table.item.dates.billStart");
			case 7:
				return MainResources.getResource().getString("invoice.table.item.dates.billEnd");
			}
			break;
		case BBA:
		case BBT:
			switch (columnIndex) {
			case 0:
				return MainResources.getResource().getString("invoice.table.item.type");
			case 1:
				return MainResources.getResource().getString("invoice.table.item.id");
			case 2:
				return MainResources.getResource().getString("invoice.table.item.text");
			case 3:
				return MainResources.getResource().getString("invoice.table.item.net.value");
			case 4:
				return MainResources.getResource().getString("invoice.table.item.net.currency");
			}
			break;
		}
		// Reached for a column index the category's switch does not cover, and for any category
		// without a case.
		return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (category) {
		case BBP:
			// Each case must return the value for the header at the same index in getColumnName.
			// Item type is null-checked before getI18nValue, so a missing type shows as null.
			switch (columnIndex) {
			case 0:
				return beans.get(rowIndex).getItemType() == null ? null : beans.get(rowIndex).getItemType().getI18nValue();
			case 1:
				return beans.get(rowIndex).getItemID();
			case 2:
				return beans.get(rowIndex).getItemText();
			case 3:
				return beans.get(rowIndex).getItemNetValueValue();
			case 4:
				return beans.get(rowIndex).getItemNetValueCurrency();
			case 5:
				return beans.get(rowIndex).getDueDate();
			}
			break;
		case INV:
			switch (columnIndex) {
			case 0:
				return beans.get(rowIndex).getItemType() == null ? null : beans.get(rowIndex).getItemType().getI18nValue();
			case 1:
				return beans.get(rowIndex).getItemID();
			case 2:
				return beans.get(rowIndex).getItemText();
			case 3:
				return beans.get(rowIndex).getItemQuantity();
			case 4:
				return beans.get(rowIndex).getItemNetValueValue();
			case 5:
				return beans.get(rowIndex).getItemNetValueCurrency();
			case 6:
				return beans.get(rowIndex).getBillingPeriodStart();
			case 7:
				return beans.get(rowIndex).getBillingPeriodEnd();
			}
			break;
		case BBA:
		case BBT:
			switch (columnIndex) {
			case 0:
				return beans.get(rowIndex).getItemType() == null ? null : beans.get(rowIndex).getItemType().getI18nValue();
			case 1:
				return beans.get(rowIndex).getItemID();
			case 2:
				return beans.get(rowIndex).getItemText();
			case 3:
				return beans.get(rowIndex).getItemNetValueValue();
			case 4:
				return beans.get(rowIndex).getItemNetValueCurrency();
			}
			break;
		}
		// rowIndex is not range-checked; an index past the list throws from List.get before this
		// line is reached.
		return null;
	}

}
