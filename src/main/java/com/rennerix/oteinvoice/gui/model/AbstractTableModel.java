package com.rennerix.oteinvoice.gui.model;

/**
 * Base of the table models of the viewer.
 */
public abstract class AbstractTableModel extends javax.swing.table.AbstractTableModel {
}
