/*
 * Feeds a Swing list with each file's absolute path, treating a null array as an empty list.
 */
package com.rennerix.oteinvoice.gui.model;

import java.io.File;

import javax.swing.AbstractListModel;

public class OpenFileListModel extends AbstractListModel {

	File[] files;

	public OpenFileListModel(File[] files) {
		this.files = files;

	}

	public int getSize() {
		return files == null ? 0 : files.length;

	}

	public Object getElementAt(int index) {
		return files == null ? null : files[index].getAbsolutePath();
	}

}
