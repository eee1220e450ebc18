/*
 * SAX error handler for invoice parsing. Warnings are logged with their stack trace and parsing
 * continues, while errors and fatal errors are rethrown unchanged to the caller of the parse.
 */
package com.rennerix.oteinvoice.xml;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of invoice parsing: warnings are logged, errors stop the parsing.
 */
public class InvoiceErrorHandler implements ErrorHandler {

    private static final Logger LOGGER = Logger.getLogger(InvoiceErrorHandler.class);

    public void warning(SAXParseException exception) throws SAXException {
        LOGGER.warn(exception.getMessage(), exception);
    }

    public void error(SAXParseException exception) throws SAXException {
        // Rethrowing turns even a recoverable validation error into a failure of the whole parse.
        throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXException {
        throw exception;
    }
}
