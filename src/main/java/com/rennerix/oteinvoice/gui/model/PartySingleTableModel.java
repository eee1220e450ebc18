/*
 * Shows every detail of one party as a 20-row table with a description column and a value column.
 * Column 0 gives the label for each row, looked up through MainResources; any other column gives
 * the bean value for the same row. getRowCount and both switches in getValueAt must keep the same
 * 20 row indices in step.
 */
package com.rennerix.oteinvoice.gui.model;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.bean.PartyBean;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;

public class PartySingleTableModel extends AbstractTableModel {

	/**
	 * Set in the constructor and read on every value-column lookup, so it must be non-null once
	 * values are displayed.
	 */
	private PartyBean bean;

	public PartySingleTableModel(PartyBean bean) {
		this.bean = bean;
	}

	@Override
	public int getRowCount() {
		// Equals the cases 0–19 in each switch below. Adding a field means raising this count and
		// adding a case at the same index in both switches.
		return 20;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int col) {
		switch (col) {
		case 0:
			return MainResources.getResource().getString("invoice.table.common.desc");
		case 1:
			return MainResources.getResource().getString("invoice.table.common.value");
		}
		return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			// Rows run in groups: 0–3 are role and identifiers, 4–7 bank, 8–15 address, 16–17
			// communication, and 18–19 references.
			switch (rowIndex) {
			case 0:
				return MainResources.getResource().getString(InvoiceValue.getI18nKey(InvoiceValueType.PARTNER_ROLE));
			case 1:
				return MainResources.getResource().getString("invoice.table.parter.iden");
			case 2:
				return MainResources.getResource().getString("invoice.table.parter.tax");
			case 3:
				return MainResources.getResource().getString("invoice.table.parter.comp");
			case 4:
				return MainResources.getResource().getString("invoice.table.parter.bank.id");
			case 5:
				return MainResources.getResource().getString("invoice.table.parter.bank.name");
			case 6:
				return MainResources.getResource().getString("invoice.table.parter.bank.country");
			case 7:
				return MainResources.getResource().getString("invoice.table.parter.bank.account");
			case 8:
				return MainResources.getResource().getString("invoice.table.parter.name.address.name");
			case 9:
				return MainResources.getResource().getString("invoice.table.parter.name.address.state");
			case 10:
				return MainResources.getResource().getString("invoice.table.parter.name.address.city");
			case 11:
				return MainResources.getResource().getString("invoice.table.parter.name.address.city.sub");
			case 12:
				return MainResources.getResource().getString("invoice.table.parter.name.address.street");
			case 13:
				return MainResources.getResource().getString("invoice.table.parter.name.address.house");
			case 14:
				return MainResources.getResource().getString("invoice.table.parter.name.address.postcode");
			case 15:
				return MainResources.getResource().getString("invoice.table.parter.name.address.pobox");
			case 16:
				return MainResources.getResource().getString("invoice.table.parter.communication.email");
			case 17:
				return MainResources.getResource().getString("invoice.table.parter.communication.www");
			case 18:
				return MainResources.getResource().getString("invoice.table.parter.reference.customerID");
			case 19:
				return MainResources.getResource().getString("invoice.table.parter.reference.contractAccount");

			}
		} else {
			// Any column index other than 0 lands here, so index 1 and any higher index both show
			// values.
			switch (rowIndex) {
			case 0:
				// Partner role is null-checked before getI18nValue, so a missing role shows as
				// null.
				return bean.getPartnerRole() == null ? null : bean.getPartnerRole().getI18nValue();
			case 1:
				return bean.getIdenNum();
			case 2:
				return bean.getTaxNum();
			case 3:
				return bean.getCompRegister();
			case 4:
				return bean.getBankId();
			case 5:
				return bean.getBankName();
			case 6:
				return bean.getBankCountry();
			case 7:
				return bean.getAccountNum();
			case 8:
				return bean.getAddressName();
			case 9:
				return bean.getAddressCountry();
			case 10:
				return bean.getAddressCity();
			case 11:
				return bean.getAddressCitySubEntity();
			case 12:
				return bean.getAddressStreet();
			case 13:
				// Joins the house number and its addition with a slash only when the addition is
				// non-empty. Number "12" with addition "B" shows "12/B", while a null or ""
				// addition shows just "12". The null test comes first, so equals is never called
				// on null.
				return bean.getAddressHouseNumAdd() == null || bean.getAddressHouseNumAdd().equals("") ? bean.getAddressHouseNum() : bean.getAddressHouseNum() + "/" + bean.getAddressHouseNumAdd();
			case 14:
				return bean.getAddressPost();
			case 15:
				return bean.getAddressPOBox();
			case 16:
				return bean.getCommunicationEmail();
			case 17:
				return bean.getCommunicationWWW();
			case 18:
				return bean.getRefPartyCustomerID();
			case 19:
				return bean.getRefPartyContractAccountID();
			}
		}
		// Reached for rows outside 0–19 in either column.
		return null;
	}

}
