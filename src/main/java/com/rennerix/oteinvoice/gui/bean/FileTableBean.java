/*
 * Mutable row of the file table pairing a file name with its signature check result. toString
 * joins them as name, colon, result, printing null for an unset field.
 */
package com.rennerix.oteinvoice.gui.bean;

public class FileTableBean {

	private String filename = null;
	private String signResult = null;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}

	@Override
	public String toString() {
		return filename + ": " + signResult;
	}
}
