/*
 * Renders cells of the file validation table as a new opaque label on each call. An "OK" in column
 * 1 becomes the OK icon, every other cell shows its value as text, and selection switches the
 * background from white to light gray.
 */
package com.rennerix.oteinvoice.gui.renderer;

import com.rennerix.oteinvoice.util.FileUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renderer for the file validation table.
 */
public class FileTableRenderer extends JLabel implements TableCellRenderer {
    // Logger for logging.
    private static final Logger LOGGER = Logger.getLogger(FileTableRenderer.class);

    /* Image to indicate that a file is valid. */
    private Icon okIcon = FileUtils.getOkImage();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		Color c = (isSelected)?Color.LIGHT_GRAY:Color.WHITE;
        JLabel label = null;
        if (col == 1 && "OK".equals(value)) {
            label = new JLabel(okIcon);
        } else {
            // Cell values are cast to String, so a value of any other type would throw a
            // ClassCastException here.
            label = new JLabel((String)value);            
        }
		label.setBackground(c);
		// Without setOpaque(true) a JLabel does not paint its background, so the selection colour
		// would not show.
		label.setOpaque(true);
		// The tooltip is the raw value, so hovering over the OK icon cell still shows "OK".
		label.setToolTipText((String)value);

        return label;
	}
}
