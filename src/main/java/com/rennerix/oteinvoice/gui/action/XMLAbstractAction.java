/*
 * Swing action base whose only behavior is logging its name at debug level when it fires; both
 * actions here call it before doing their own work.
 */
package com.rennerix.oteinvoice.gui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class XMLAbstractAction extends AbstractAction {

	private String actionName;

	private static final Logger LOGGER = Logger
			.getLogger(XMLAbstractAction.class);

	public XMLAbstractAction(String name) {
		super(name);
		this.actionName = name;
	}

	public void actionPerformed(ActionEvent e) {
		LOGGER.debug(actionName);
	}

}
