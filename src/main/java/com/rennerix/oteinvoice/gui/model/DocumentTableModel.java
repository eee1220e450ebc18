/*
 * Lists invoice documents one per row, in four columns: the document id, followed by the i18n
 * values of document type, level and tax relevancy. The constructor turns each dom4j element into
 * a DocumentBean in list order, so row i shows the i-th element. Headers come from getColumnName
 * and cells from getValueAt.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.DocumentBean;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class DocumentTableModel extends AbstractTableModel {

	List<DocumentBean> documentBeans;

	public DocumentTableModel(List<Element> elements) {
		init(elements);
	}

	/**
	 * Always replaces the list with a fresh one. An empty element list gives zero rows, and a null
	 * one throws NullPointerException from the for loop.
	 */
	private void init(List<Element> elements) {
		this.documentBeans = new ArrayList<DocumentBean>();
		for (Element e : elements) {

			documentBeans.add(new DocumentBean(e));

		}
	}

	/**
	 * Must match the cases 0–3 in getColumnName and getValueAt.
	 */
	public int getColumnCount() {
		return 4;
	}

	@Override
	public String getColumnName(int col) {
		switch (col) {
		case 0:
			return MainResources.getResource().getString("invoice.document.id");
		case 1:
			return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.DOCUMENT_TYPE));
		case 2:
			return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.DOCUMENT_LEVEL));
		case 3:
			return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.TAX_RELEVANCY));

		}
		return null;
	}

	public int getRowCount() {
		// Reports zero rows when the list is absent.
		if (documentBeans == null) {
			return 0;
		}
		return documentBeans.size();
	}

	public Object getValueAt(int row, int col) {

		// row is not range-checked here, so an index outside the list throws from List.get.
		// Columns 1–3 null-check the enum before getI18nValue, so an absent value shows as null.
		switch (col) {
		case 0:
			return documentBeans.get(row).getDocId();
		case 1:
			return documentBeans.get(row).getDocumentType() == null ? null : documentBeans.get(row).getDocumentType().getI18nValue();
		case 2:
			return documentBeans.get(row).getDocumentLevel() == null ? null : documentBeans.get(row).getDocumentLevel().getI18nValue();
		case 3:
			return documentBeans.get(row).getTaxRelevancy() == null ? null : documentBeans.get(row).getTaxRelevancy().getI18nValue();
		}
		return null;
	};
}
