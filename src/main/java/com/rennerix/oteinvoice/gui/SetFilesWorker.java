/*
 * Loads a selection of files in the background and expands directories. It drops files whose XML
 * root element is not supported or, when validation is enabled in the configuration, whose invoice
 * XML fails the check, and records each remaining file with its signature check result.
 * doInBackground drives the work and reports progress through setProgress, which pushes each step
 * to an InvoiceProgressMonitor on the event dispatch thread. Between steps checkMonitor reacts to
 * the user cancelling. Both a cancel and normal completion hand the collected beans to the frame's
 * file table through setTableModel, and done closes the monitor.
 */
package com.rennerix.oteinvoice.gui;

import com.rennerix.common.util.Config;
import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.gui.bean.FileTableBean;
import com.rennerix.oteinvoice.gui.component.InvoiceProgressMonitor;
import com.rennerix.oteinvoice.gui.component.OteInvoiceFrame;
import com.rennerix.oteinvoice.gui.component.XMlFileChooser;
import com.rennerix.oteinvoice.gui.model.FileTableModel;
import com.rennerix.oteinvoice.security.Verifier;
import com.rennerix.oteinvoice.security.util.X509Utils;
import com.rennerix.oteinvoice.xml.XMLProcessor;
import com.rennerix.oteinvoice.xml.XSLUtils;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.apache.xml.security.signature.XMLSignature;

public class SetFilesWorker extends SwingWorker<Void, Void> {

    private Logger LOGGER = Logger.getLogger(getClass().getName());

    private File[] files;

    /**
     * Grows as files pass the checks; setTableModel hands this same list to the table model, also
     * on cancel, so a cancelled run shows the files accepted so far.
     */
    private List<FileTableBean> beans = null;

    private OteInvoiceFrame frame;

    private InvoiceProgressMonitor progressMonitor;

    // flag whether the progress monitor was showed
    private boolean progressMonitorEnabled;

    public SetFilesWorker(File[] files, OteInvoiceFrame frame) {
        this.files = files;
        this.frame = frame;
        this.beans = new ArrayList<>();
    }

    @Override
    protected Void doInBackground() throws Exception {
        // A null or empty selection returns without showing the monitor or touching the table.
        if (this.files == null || this.files.length < 1) {
            return null;
        }
        int progress = 0;
        this.showProgressMonitor();
        // increment 0 progress
        progress = this.setProgress(progress, 0);
        // increment 1 progress
        progress = this.setProgress(progress, 1);

        // The monitor was sized from the raw selection, so after directories are expanded its
        // maximum is reset from the expanded count, e.g. 3 files give 3 * 4 + 1 = 13, with
        // progress already at 1 from the calls above.
        this.progressMonitor.setNote(MainResources.getResource().getString("dialog.file.progress.loadFile"));
        this.files = XMlFileChooser.processDirectories(this.files, this.frame.getRecursiveCheckBox().isSelected());
        this.progressMonitor.setMaximum(this.getMaxProgress(this.files));

        int i = 0;
        // Read once for the whole run, not per file.
        boolean validate = Config.getProperties().getBooleanProperty("invoice.validate");
        Verifier verifier = new Verifier();
        for (File file : this.files) {
            i++;
            String value;

            LOGGER.debug("loading file: " + file.getAbsolutePath());

            this.progressMonitor.setNote(MainResources.getResource().getString("dialog.file.progress.processFile")
                    + " " + i + " " + MainResources.getResource().getString("dialog.file.progress.from") + " "
                    + this.files.length);
            // increment 1 progress
            progress = this.setProgress(progress, 1);

            // A true result means the worker was cancelled, so the loop stops; checkMonitor has
            // already published the partial table.
            if (this.checkMonitor()) {
                return null;
            }
			// first check the xml file
            InputStream templateIS = null;
            Config config = Config.getProperties();
            Set<String> rootElements = config.getSupportedRootElements();
            try {
                // The root.xsl transform yields the document's root element name, which must be in
                // the configured supported set; unsupported or unreadable files are skipped and
                // never reach the table, and 3 steps are added so each uses its 4 budgeted steps.
                templateIS = XSLUtils.getXSLTInputStream("root.xsl");
                String rootElement = XSLUtils.doXSLT(new FileInputStream(file), templateIS);
                if (!rootElements.contains(rootElement)) {
                    // increment 3
                    progress = this.setProgress(progress, 3);
                    LOGGER.debug("Root element is not supported:" + rootElement + ", supported are: " + rootElements);
                    continue;
                }
                // increment 1
                progress = this.setProgress(progress, 1);

            } catch (Exception ex) {
                // increment 3
            	progress = this.setProgress(progress, 3);
                LOGGER.error(ex.getMessage(), ex);
                continue;
            } finally {
                // Only the template stream is closed in this block.
                try {
                    if (templateIS != null) {
                        templateIS.close();
                    }
                } catch (IOException ex) {
                    // close silently
                }
            }

            if (this.checkMonitor()) {
                return null;
            }

            if (validate) {
                boolean valid = false;
                try {
                    // A non-null result from checkInvoiceXML counts as valid; if the check throws,
                    // the file is skipped after 2 more steps, making 1 + 1 + 2 = 4 for it.
                    valid = XMLProcessor.checkInvoiceXML(file.getAbsolutePath(), true) != null;
                    // increment 1
                    progress = this.setProgress(progress, 1);
                    if (this.checkMonitor()) {
                        return null;
                    }
                } catch (Exception ex) {
                    // increment 2
                    progress = this.setProgress(progress, 2);
                    LOGGER.error(ex.getMessage(), ex);
                    continue;
                }

                if (!valid) {
                    // increment 2
                    progress = this.setProgress(progress, 2);
                    LOGGER.debug("XML is not valid: " + file.getAbsolutePath());
                    continue;
                }
            } else {
                // increment 1
                progress = this.setProgress(progress, 1);
            }

            // A failed signature check does not skip the file: the exception message is stored as
            // its sign result so the table can show it; on this full path each file adds 1 + 1 + 1
            // + 1 = 4 steps.
            try {
                XMLSignature sign = X509Utils.getXMLSignature(file.getAbsolutePath());
                verifier.verifySignature(sign, sign.getKeyInfo().getX509Certificate());
                value = "OK";
                if (this.checkMonitor()) {
                    return null;
                }
            } catch (Exception ex) {
                LOGGER.error(ex.getMessage(), ex);
                value = ex.getMessage();
            }
            // increment 1
            progress = this.setProgress(progress, 1);

            // Only files that got this far are listed, each under its absolute path.
            FileTableBean bean = new FileTableBean();
            bean.setFilename(file.getAbsolutePath());
            bean.setSignResult(value);
            this.LOGGER.debug("XML is a Ote Invoice XML");
            this.beans.add(bean);
        }
        // Normal completion publishes the collected beans once, after the loop.
        this.setTableModel();
        return null;
    }
    
    /**
     * When the user has cancelled, closes and drops the monitor, publishes the beans gathered so
     * far and cancels the worker with interruption; progressMonitorEnabled is cleared only if
     * cancel succeeded, so done does not close the monitor again.
     */
    private boolean checkMonitor() {
        boolean ret = false;
        if (this.progressMonitor.isCanceled()) {
            this.LOGGER.debug("Canceled progress monitor");
            this.progressMonitor.close();
            this.progressMonitor = null;
            this.setTableModel();
            ret = this.cancel(true);
            if (ret) {
                progressMonitorEnabled = false;
            }
        }
        return ret;
    }

    /**
     * Advances the progress monitor step by step.
     *
     * @param initValue current progress
     * @param count number of steps to advance
     * @return the new progress
     */
    private int setProgress(int initValue, int count) {
        // The starting value is returned unchanged when count is zero, as in the first call of
        // doInBackground.
        int ret = initValue;
        // Each intermediate value is shown in turn, e.g. initValue 5 and count 3 push 6, 7 and 8
        // and return 8; invokeAndWait blocks the worker thread until the event dispatch thread has
        // applied each value.
        for (int i = 0; i < count; i++) {
            int progress = initValue + i + 1;
            ret = progress;
            try {
                EventQueue.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once checkMonitor has set the monitor to null.
                        if ((!SetFilesWorker.this.isCancelled() || !SetFilesWorker.this.isDone())
                                && SetFilesWorker.this.progressMonitor != null) {
                            SetFilesWorker.this.progressMonitor.setProgress(progress);
                        }
                    }
                });
            } catch (InterruptedException ex) {
                // Interruption or a failure inside the update is only logged; the returned
                // progress still advances.
                this.LOGGER.error(ex.getMessage(), ex);
            } catch (InvocationTargetException ex) {
                this.LOGGER.error(ex.getMessage(), ex);
            }
        }
        return ret;
    }

    private int getMaxProgress(File[] files) {
        if (files == null) {
            return 1;
        }
        // Four steps are budgeted per file plus one for the start, which the two opening
        // setProgress calls reach.
        int maxProgress = files.length * 4 + 1;
        return maxProgress;
    }

    /**
     * Shows progress monitor.
     */
    private void showProgressMonitor() {
        // show progress monitor
        if (!this.isCancelled() && !this.isDone()) {
            // Both popup delays are zero so the monitor appears at once; the flag set below tells
            // done that a monitor exists to close.
            this.progressMonitor = new InvoiceProgressMonitor(this.frame, MainResources.getResource().getString(
                    "dialog.file.progress.message"), MainResources.getResource().getString("dialog.file.progress.note"), 0,
                    this.getMaxProgress(this.files));
            this.progressMonitor.setMillisToDecideToPopup(0);
            this.progressMonitor.setMillisToPopup(0);
            this.progressMonitorEnabled = true;
        }
    }

    /**
     * {@inheritDoc }
     * 
     * Overrided to close the progress monitor.
     */
    @Override
    protected void done() {
        super.done();
        // close the progress monitor window if it was showed
        if (this.progressMonitorEnabled) {
            // Reached only when the monitor was shown and not already closed by a successful
            // cancel in checkMonitor.
            this.progressMonitor.close();
            this.progressMonitor = null;
        }
    }

    /**
     * Sets table model.
     */
    private void setTableModel() {
        // must be perfomed on event dispatch thread
        // because of using JTable
         EventQueue.invokeLater(new Runnable()
         {
             // Runs later on the event dispatch thread and replaces the table's model with a new
             // FileTableModel over the shared beans list.
             @Override
             public void run()
             {
                 SetFilesWorker.this.LOGGER.debug("setting file table model: " +
                 SetFilesWorker.this.beans);
                 SetFilesWorker.this.frame.getFileTable().setModel(new
                 FileTableModel(SetFilesWorker.this.beans));
             }
         });
    }
}
