package com.rennerix.oteinvoice.enums.base;

import com.rennerix.common.util.MainResources;

/**
 * Value of an invoice enumeration type with its internationalized description.
 */
public class InvoiceValue {

    

    /** Constant PROPERTY_PREFIX. */
    private static final String PROPERTY_PREFIX = "invoice.enum.";


    /** Language for internationalization. */
    private static MainResources LANGUAGE_RESOURCES = MainResources.getResource();


    /** Enumeration type. */
    private final InvoiceValueType enumType;


    /** Valuse of type. */
    private final String value;


    /** Type of invoice. */
    private final String invoiceType;

    /**
     * Class constructor.
     *
     * @param enumType parameter enumType
     * @param value parameter value
     * @param invoiceType parameter invoiceType
     * @throws IllegalArgumentException - if one of the parameters is null
     */
    public InvoiceValue(final InvoiceValueType enumType, final String value, final String invoiceType) {
        super();
        if (enumType == null) {
            throw new IllegalArgumentException("Enum type cannot be null!");
        }
        if (value == null) {
            throw new IllegalArgumentException("Value cannot be null!");
        }
        if (invoiceType == null) {
            throw new IllegalArgumentException("Invoice type cannot be null!");
        }
        this.enumType = enumType;
        this.value = value;
        this.invoiceType = invoiceType;
    }


    /**
     * Method builds key used in resource bundle to get the internationalized value.
     * @param usedInvoiceType specify whether the invoice type is used in the key.
     * @return the key for the resource bundle
     */
    public final String getResourceBundleKey(final boolean usedInvoiceType) {
        return (usedInvoiceType ? this.getInvoiceType() + "." : "") + InvoiceValue.getI18nKey(this.getEnumType()) + "."
                + this.getValue();
    }

    /**
     * Gets the internationalized value, or the resource key if none is found.
     * 
     * @return Description of value
     */
    public final String getI18nValue() {
        return this.getI18nValue(null, true);
    }

    /**
     * Gets the internationalized value, or the given default if none is found.
     * 
     * @param defaultValue value returned when no resource is found
     * @return Description of value
     */
    public final String getI18nValue(final String defaultValue) {
    	return this.getI18nValue(defaultValue, false);
    }
    
    /**
     * Method gets internationalized value. First tries the key with invoice
     * type and if there is no such key, tries key without invoice type. If
     * there is no key even without invoice type, the method returns the key
     * or the default value, depending on useKey.
     * 
     * @return the internationalized value.
     */
    private String getI18nValue(final String defaultValue, final boolean useKey) {
        String i18nKey = this.getResourceBundleKey(true);
        String i18nValue = LANGUAGE_RESOURCES.getString(i18nKey);
        if (i18nKey.equals(i18nValue)) {
            // no such key, try to get key & value without invoice type
            i18nKey = this.getResourceBundleKey(false);
            i18nValue = LANGUAGE_RESOURCES.getString(i18nKey);
        }
        if (i18nKey.equals(i18nValue)) {
            //no such key even without invoiceType;
        	return useKey ? i18nKey : defaultValue;
        }
        return i18nValue;
    }

    /**
     * Builds the resource key prefix of the given value type.
     * 
     * @param invoiceValueType the value type
     * @return the resource key prefix
     */
    public static String getI18nKey(final InvoiceValueType invoiceValueType) {
        return PROPERTY_PREFIX + invoiceValueType.getType();
    }





    /**
     * Method gets enumType.
     * 
     * @return the enumType
     */
    public InvoiceValueType getEnumType() {
        return enumType;
    }





    /**
     * Method gets value.
     * 
     * @return the value
     */
    public String getValue() {
        return value;
    }





    /**
     * Method gets invoiceType.
     * 
     * @return the invoiceType
     */
    public String getInvoiceType() {
        return invoiceType;
    }





    @Override
    public int hashCode() {
        int hash = 7;
        hash = 17 * hash + (getEnumType() != null ? getEnumType().hashCode() : 0);
        hash = 17 * hash + (getValue() != null ? getValue().hashCode() : 0);
        hash = 17 * hash + (getInvoiceType() != null ? getInvoiceType().hashCode() : 0);
        return hash;
    }





    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final InvoiceValue other = (InvoiceValue)obj;
        if (this.getEnumType() != other.getEnumType()) {
            return false;
        }
        if ((this.getValue() == null) ? (other.getValue() != null) : !this.value.equals(other.value)) {
            return false;
        }
        if ((this.getInvoiceType() == null) ? (other.getInvoiceType() != null) : !this.invoiceType
            .equals(other.invoiceType)) {
            return false;
        }
        return true;
    }





    @Override
    public String toString() {
        return "InvoiceEnum[enumType=" + getEnumType() + ", value=" + getValue() + ", invoiceType=" + getInvoiceType()
            + ']';
    }





}
