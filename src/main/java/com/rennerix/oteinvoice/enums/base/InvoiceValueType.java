package com.rennerix.oteinvoice.enums.base;

/**
 * Types of invoice values with their resource key parts.
 */
public enum InvoiceValueType {

    DOCUMENT_TYPE("document.doc-type"),
    PAYMENT_METHOD("paymentinfo.payment-method"),
    PAYMENT_METHOD_IN("paymentinfo.payment-method-in"),
    PAYMENT_METHOD_OUT("paymentinfo.payment-method-out"),
    TAX_RELEVANCY("document.tax-relevancy"),
    DOCUMENT_LEVEL("document.doc-level"),
    PARTNER_ROLE("party.party-role"),
    ITEM_TYPE("item.item-type"),
    SUMM_ITEM_TYPE("sumitem.item-type"),
    TAX_TYPE("tax_type.tax-type"),
    LIST_ITEM_CATEGORY("listofitems.items-category"),
    LIST_SUMM_ITEM_CATEGORY("listofsumitems.items-category");
    
    /** Enumation type. */
    private final String type;
    
    /**
     * Class constructor.
     * 
     * @param type Enumeration type.
     * @throws IllegalArgumentException - if the type is null
     */
    private InvoiceValueType(final String type) {
        if (type == null) {
            throw new IllegalArgumentException("The enumartion type cannnot be null!");
        }
        this.type = type;
    }
    

    
    public String getType() {
        return type;
    }
    
    @Override
    public String toString() {
        return "InvoiceValueType[type=" + type + ']';
    }
    
}
