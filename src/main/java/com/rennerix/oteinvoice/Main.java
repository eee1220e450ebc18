/*
 * Entry point that builds and shows the invoice window on the Swing event thread. Any Throwable
 * raised while doing so is logged as fatal and then reported through a fatal-error dialog that has
 * no parent window.
 */
package com.rennerix.oteinvoice;

import com.rennerix.oteinvoice.gui.ControlDialog;
import com.rennerix.oteinvoice.gui.component.OteInvoiceFrame;

import java.awt.EventQueue;

import org.apache.log4j.Logger;

/**
 * Starts the OTE invoice viewer.
 */
public class Main {

    private static final Logger LOGGER = Logger.getLogger(Main.class);

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    new OteInvoiceFrame().setVisible(true);
                } catch (Throwable e) {
                    LOGGER.fatal(e.getMessage(), e);
                    ControlDialog.fatalError(null, e);
                }
            }
        });
    }
}
