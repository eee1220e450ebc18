/*
 * Lists the invoice XML files found in the directory named by the invoice.xml.dir property.
 */
package com.rennerix.oteinvoice.util;

import com.rennerix.common.util.Config;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;

public class FileProvider
{
	public static File[] getDefaultFiles(boolean recursive)
	{
		String xmlDirPath = Config.getProperties().getProperty("invoice.xml.dir");
		if (xmlDirPath != null)
		{
			File xmlDir = new File(xmlDirPath);
			if (xmlDir.exists() && xmlDir.isDirectory())
			{
				// A null directory filter makes commons-io list only the top-level directory. The
				// DIRECTORY filter makes it walk every subdirectory.
				IOFileFilter directoryFileFilter = recursive ? DirectoryFileFilter.DIRECTORY : null;
				// Matches names ending in .xml with any letter case, for example INV.XML.
				Collection<File> files = org.apache.commons.io.FileUtils.listFiles(xmlDir, new SuffixFileFilter(".xml", IOCase.INSENSITIVE), directoryFileFilter);
				return files.toArray(new File[0]);
			}
		}
		// Returned when the property is unset or the path is not an existing directory, so callers
		// never receive null.
		return new File[0];
	}

}
