/*
 * Shows a chooser for files and directories, remembers the folder of the first pick for the next
 * dialog, and can expand chosen directories into the XML files they hold. Dialogs are built only
 * inside getSelectedFiles, since the constructor is private; its result can then be passed to
 * processDirectories.
 */
package com.rennerix.oteinvoice.gui.component;

import com.rennerix.common.util.MainResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.log4j.Logger;

public class XMlFileChooser extends JFileChooser {

	private JFrame parent;
	/**
	 * Shared by all dialogs; null until a selection is made, so the first dialog opens in the
	 * chooser's default directory.
	 */
	private static String lastPath = null;
	private static boolean multiSelection = true;

	private final static Logger LOGGER = Logger.getLogger(XMlFileChooser.class);

	private XMlFileChooser(JFrame parent, String currentDirectoryPath) {
		super(currentDirectoryPath);
		this.parent = parent;
		init();
	}

	private void init() {
		setDialogTitle(MainResources.getResource().getString(
						"filechooser.title"));
		// Directories must be selectable so processDirectories can expand them.
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		setMultiSelectionEnabled(multiSelection);
		addChoosableFileFilter(new XMLFileFilter());
		setAcceptAllFileFilterUsed(false);
	}

	public static File[] getSelectedFiles(JFrame parent) {
		return getSelectedFiles(parent, lastPath);
	}

	public static File[] getSelectedFiles(JFrame parent, String path) {
		JFileChooser fileChooser = new XMlFileChooser(parent, path);

		int ret = fileChooser.showOpenDialog(parent);

		// Null means cancel or error; callers must check before using the array.
		if (ret == JFileChooser.CANCEL_OPTION
						|| ret == JFileChooser.ERROR_OPTION) {
			return null;
		}

		File[] files = null;

		if (fileChooser.isMultiSelectionEnabled()) {
			files = fileChooser.getSelectedFiles();
		} else {
			files = new File[1];
			files[0] = fileChooser.getSelectedFile();
		}

		// Set last used path for the next time
		if (files != null && files.length > 0 && files[0] != null) {
			setLastPath(files[0].getParent());
		}

		return files;
	}

	private static void setLastPath(String path) {
		lastPath = path;
	}

	/**
	 * Process files an directories. If cotains a directory, add files from
	 * these directory
	 * 
	 * @param files
	 * @param recursive
	 *            read also subdirectories
	 * @return the collected files
	 */
	public static File[] processDirectories(File[] files, boolean recursive) {

		Collection<File> fileList = new ArrayList<File>();

		// Plain files pass through unchanged; anything else is listed for names ending in .xml
		// ignoring case, and nothing removes duplicates if a file and its folder are both chosen.
		for (File file : files ) {
			if (file.isFile()) {
				fileList.add(file);
			} else {
				if(recursive){
					fileList.addAll(FileUtils.listFiles(file, new SuffixFileFilter(
									".xml", IOCase.INSENSITIVE), DirectoryFileFilter.DIRECTORY));
				}else{
					fileList.addAll(FileUtils.listFiles(file, new SuffixFileFilter(
									".xml", IOCase.INSENSITIVE), null));
				}

				
			}
		}

		return fileList.toArray(new File[0]);
	}
}
