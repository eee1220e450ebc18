/*
 * Runs XSLT transformations that return their output as a string, reading the XML input through a
 * SAX parser with external entities and external DTD loading switched off. A template directory is
 * resolved once at class load, either under the application directory or as configured, and
 * getXSLTInputStream opens template files from it. The path-based doXSLT compiles each template
 * once and reuses it from a concurrent cache keyed by path. The stream-based variants compile the
 * template on every call and can cut the result up to and including its first colon.
 */
package com.rennerix.oteinvoice.xml;

import com.rennerix.common.util.Config;
import com.rennerix.common.util.StringUtils;
import com.rennerix.oteinvoice.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class XSLUtils {
    
    /**
     * Keyed by the exact xsltPath string, so one file reached through two different spellings is
     * compiled and stored twice; entries are never removed.
     */
    private static final Map<String, Templates> TEMPLATE_CACHE = new ConcurrentHashMap<String, Templates>();

    /**
     * Not final because the static block below rewrites it to an absolute path and appends a
     * separator.
     */
    private static String				TEMPLATE_PATH = Config.getProperties().getProperty("invoice.xslt.dir");
    
    private static final Logger			LOGGER		= Logger.getLogger(XSLUtils.class);
    
    static {
	try {
	    String classpath = FileUtils.getAppDirectory();
	    File file = new File(classpath + File.separator + TEMPLATE_PATH);
	    // Only an existing directory under the application directory replaces the configured
	    // value; otherwise the configured string is kept, e.g. "xslt" with no such folder stays
	    // "xslt" and later becomes "xslt" plus separator, relative to the working directory.
	    if (file.exists() && file.isDirectory()) {
		TEMPLATE_PATH = file.getAbsolutePath();
	    }
	} catch (Exception e) {
	    LOGGER.error(e.getMessage(), e);
	}
	// Appended even when resolution threw, so getXSLTInputStream can join the filename directly.
	TEMPLATE_PATH += File.separator;
	LOGGER.debug("set XSLT directory: " + TEMPLATE_PATH);	
    }

    /**
     * Parser setup failures are rethrown as TransformerException so callers handle one exception
     * type for the whole transformation.
     */
    private static Source toSource(InputStream is) throws TransformerException {
	try {
	    SAXParserFactory spf = SAXParserFactory.newInstance();
	    spf.setNamespaceAware(true);
	    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    XMLReader reader = spf.newSAXParser().getXMLReader();
	    return new SAXSource(reader, new InputSource(is));
	} catch (ParserConfigurationException e) {
	    throw new TransformerException(e);
	} catch (SAXException e) {
	    throw new TransformerException(e);
	}
    }
    
    /**
     * Does a transformation of an xml coming from the stream, with a
     * XSLT template.
     * 
     * @param is
     *            The InputStream.
     * @param xsltPath
     *            the xsltpath.
     * @return String
     */
    public static String doXSLT(InputStream is, String xsltPath) throws TransformerFactoryConfigurationError,
	    TransformerConfigurationException, TransformerException {
	if (is == null) {
	    throw new IllegalArgumentException("Input stream can't be null.");
	}

	if (StringUtils.isEmpty(xsltPath)) {
	    throw new IllegalArgumentException("XSL template path can't be null or empty.");
	}

	TransformerFactory transFact = TransformerFactory.newInstance();
	// Check-then-put without locking: two threads missing at once both compile, and the later put
	// wins; either compiled result works.
	Templates template = TEMPLATE_CACHE.get(xsltPath);
	if (template == null) {
	    template = transFact.newTemplates(new StreamSource(xsltPath));
	    TEMPLATE_CACHE.put(xsltPath, template);
	}
	// A new Transformer per call, since Templates may be shared between threads but a Transformer
	// may not.
	Transformer transformer = template.newTransformer();

	// Writes the result into a string
	StringWriter sw = new StringWriter();
	transformer.transform(toSource(is), new StreamResult(sw));
	return sw.toString();
    }

    public static String doXSLT(InputStream is, InputStream templateIS) throws TransformerFactoryConfigurationError,
	    TransformerConfigurationException, TransformerException {
	// Defaults to cutting the result at its first colon.
	return doXSLT(is, templateIS, true);
    }
    
    /**
     * Does a transformation of an xml coming from the stream, with a
     * XSLT template.
     * 
     * @param is
     *            The InputStream.
     * @param templateIS
     *            the XSLT template stream.
     * @param removeNamespace
     *            cut the result up to and including its first colon.
     * @return String
     */
    public static String doXSLT(InputStream is, InputStream templateIS, boolean removeNamespace) throws TransformerFactoryConfigurationError,
	    TransformerConfigurationException, TransformerException {
	if (is == null) {
	    throw new IllegalArgumentException("Input stream can't be null.");
	}

	if (templateIS == null) {
	    throw new IllegalArgumentException("XSL template input stream can't be null or empty.");
	}

	TransformerFactory transFact = TransformerFactory.newInstance();
	// Nothing is cached here because a stream has no stable key and can be read only once.
	Templates template = transFact.newTemplates(new StreamSource(templateIS));
	Transformer transformer = template.newTransformer();

	// Writes the result into a string
	StringWriter sw = new StringWriter();
	transformer.transform(toSource(is), new StreamResult(sw));
	String ret = sw.toString();
	if (removeNamespace) {
	    // Example: output "ns:root" becomes "root"; an index of 0 (leading colon) or -1 (no colon)
	    // leaves the text unchanged.
	    int namespaceIndex = ret.indexOf(":");
	    if (namespaceIndex > 0) {
		ret = ret.substring(//
			namespaceIndex + 1, //
			ret.length());
	    }
	}

	return ret;
    }

    public static InputStream getXSLTInputStream(String filename) throws URISyntaxException, FileNotFoundException {
	// Joins the filename to the directory resolved at class load; the caller owns the returned
	// stream and must close it.
	return new FileInputStream(TEMPLATE_PATH + filename);
    }
}
