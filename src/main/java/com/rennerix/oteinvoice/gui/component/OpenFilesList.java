/*
 * Shows a list of file names; a double-click on an entry passes that entry's string to the owning
 * frame's processSelectedFile.
 */
package com.rennerix.oteinvoice.gui.component;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;

public class OpenFilesList extends JList {
	
	private OteInvoiceFrame parent;

	public OpenFilesList(OteInvoiceFrame parent) {
		// init runs before parent is set, but the listener reads parent only when clicked, so the
		// field is filled by then.
		init();
		this.parent = parent;

	}

	private void init() {

		MouseListener mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					int index = locationToIndex(e.getPoint());
					// an empty list has no entry at the click
					if (index >= 0) {
						// The cast requires the model to hold only strings.
						String selectFile = (String) getModel().getElementAt(index);
						parent.processSelectedFile(selectFile);
					}
				}
			}
		};

		addMouseListener(mouseListener);
	}
}
