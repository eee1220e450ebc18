/*
 * File chooser filter that accepts every directory, so the user can browse, and any file ending in
 * .xml in any case. Its description comes from the resource bundle.
 */
package com.rennerix.oteinvoice.gui.component;

import com.rennerix.common.util.MainResources;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and XML files.
 */
public class XMLFileFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".xml");
	}

	@Override
	public String getDescription() {
		return MainResources.getResource().getString("filechooser.filter.xml");
	}
}
