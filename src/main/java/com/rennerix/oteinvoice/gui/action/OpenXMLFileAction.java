/*
 * Lets the user pick XML files through the file chooser and passes the chosen array to the owning
 * frame, after the base class logs the action name.
 */
package com.rennerix.oteinvoice.gui.action;

import com.rennerix.oteinvoice.gui.component.OteInvoiceFrame;
import com.rennerix.oteinvoice.gui.component.XMlFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;

public class OpenXMLFileAction extends XMLAbstractAction {

	private OteInvoiceFrame parent;

	private static String actionName = "Open XML File Action";

	public OpenXMLFileAction(OteInvoiceFrame parent) {
		super(actionName);
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	
		File[] files = XMlFileChooser.getSelectedFiles(parent);
		// A null result leaves the frame's files unchanged.
		if (files != null) {
			parent.setXMLFiles(files);
		}
	}

}
