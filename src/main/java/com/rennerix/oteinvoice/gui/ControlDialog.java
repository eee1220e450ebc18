/*
 * Shows modal Swing error dialogs whose titles and fatal-error prefix are looked up through
 * MainResources.
 */
package com.rennerix.oteinvoice.gui;

import com.rennerix.common.util.MainResources;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ControlDialog {

	public static void showErrorDialog(String messageKey, Throwable e) {
		// A null parent makes JOptionPane center the dialog on the screen instead of on a window.
		showErrorDialog(null,messageKey, e);
		
	}
	public static void showErrorDialog(JFrame parentComponent, String messageKey, Throwable e) {
		JOptionPane.showMessageDialog(parentComponent, 
				messageKey, 
				MainResources.getResource().getString("dialog.error.title"), 
				JOptionPane.ERROR_MESSAGE);
	}
	
	public static void fatalError(JFrame frame, Throwable e) {
		// The exception message is concatenated directly onto the localized prefix, so a null
		// message shows as the text "null".
		JOptionPane.showMessageDialog(frame, 
				MainResources.getResource().getString("invoice.exception.fatal") + e.getMessage(), 
				MainResources.getResource().getString("dialog.fatal.title"),
				JOptionPane.ERROR_MESSAGE);
	}
}
