/*
 * Progress monitor that, on construction, stores a localized title under the UI defaults key
 * Swing's progress dialogs read.
 */
package com.rennerix.oteinvoice.gui.component;

import com.rennerix.common.util.MainResources;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class InvoiceProgressMonitor extends ProgressMonitor{

	public InvoiceProgressMonitor(Component parentComponent, Object message,
			String note, int min, int max) {
		super(parentComponent, message, note, min, max);
		init();
	}

	private void init() {
		UIDefaults uDefaults = UIManager.getDefaults();
		// The defaults are global, so every progress dialog shown afterwards gets this title.
		uDefaults.put("ProgressMonitor.progressText", MainResources.getResource().getString("dialog.file.progress.title"));
	}
}
