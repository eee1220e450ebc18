/*
 * Provides a file's bytes, GUI images and the application directory. Each icon getter first tries
 * a classpath resource under /icons. If that throws, it loads the same name from a path relative
 * to the working directory and logs the error unless develop.enabled is true. getLogo falls back
 * differently, to a path derived from the class root's location.
 */
package com.rennerix.oteinvoice.util;

import com.rennerix.common.util.Config;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class FileUtils
{
	private static final Logger LOGGER = Logger.getLogger(FileUtils.class);
	public static final String ICON_OK_NAME = "ok.jpg";
	public static final String ICON_APP = "icon.jpg";
	public static final String ICON_TREE_OPENED = "opened.jpg";
	public static final String ICON_TREE_CLOSED = "closed.jpg";
	public static final String LOGO_FILENAME = "logo.jpg";
	public static final String ICONS_DIR_NAME = "icons";

	public static byte[] getBytesFromFile(File file) throws IOException
	{
		InputStream is = new FileInputStream(file);

		// Get the size of the file
		long length = file.length();

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		try
		{
			// read may return fewer bytes than asked for, so the loop keeps reading until the
			// array is full or read returns -1 at end of stream.
			while (offset < bytes.length
					&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
			{
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < bytes.length)
			{
				// Reached when the stream ended before file.length() bytes were read, for example
				// if the file shrank during the read.
				throw new IOException("Could not completely read file " + file.getName());
			}
		}
		finally
		{
			// Close the input stream, also when reading fails
			is.close();
		}
		return bytes;
	}

	public static ImageIcon getOkImage()
	{
		ImageIcon imageIcon = null;
		try
		{
			URL url = FileUtils.class.getResource("/" + ICONS_DIR_NAME + "/" + ICON_OK_NAME);
			imageIcon = new ImageIcon(url);
		}
		catch (Exception e)
		{
			// The stack trace is logged only outside development mode. The fallback load below
			// happens either way.
			if (!Config.getProperties().getBooleanProperty("develop.enabled"))
			{
				LOGGER.error(e.getMessage(), e);
			}
			// Fallback resolves "icons/ok.jpg" against the current working directory, not the
			// classpath.
			imageIcon = new ImageIcon(ICONS_DIR_NAME + "/" + ICON_OK_NAME);
		}
		return imageIcon;
	}

	public static Image getAppIcon()
	{
		Image appIcon = null;
		ImageIcon imageIcon = null;
		try
		{
			URL url = FileUtils.class.getResource("/" + ICONS_DIR_NAME + "/" + ICON_APP);
			imageIcon = new ImageIcon(url);
			appIcon = imageIcon.getImage();
		}
		catch (Exception e)
		{
			// Same fallback pattern as getOkImage, but the Image is taken from the ImageIcon in
			// both branches.
			if (!Config.getProperties().getBooleanProperty("develop.enabled"))
			{
				LOGGER.error(e.getMessage(), e);
			}
			imageIcon = new ImageIcon(ICONS_DIR_NAME + "/" + ICON_APP);
			appIcon = imageIcon.getImage();
		}
		return appIcon;
	}

	public static Icon getOpenedTreeIcon()
	{
		Icon icon = null;
		try
		{
			URL url = FileUtils.class.getResource("/" + ICONS_DIR_NAME + "/" + ICON_TREE_OPENED);
			icon = new ImageIcon(url);
		}
		catch (Exception e)
		{
			// Logging is silenced when develop.enabled is true, as in the other icon getters.
			if (!Config.getProperties().getBooleanProperty("develop.enabled"))
			{
				LOGGER.error(e.getMessage(), e);
			}
			icon = new ImageIcon(ICONS_DIR_NAME + "/" + ICON_TREE_OPENED);
		}
		return icon;
	}

	public static Icon getClosedTreeIcon()
	{
		Icon icon = null;
		try
		{
			// Same lookup as getOpenedTreeIcon but for the closed-node image. The
			// working-directory fallback is below.
			URL url = FileUtils.class.getResource("/" + ICONS_DIR_NAME + "/" + ICON_TREE_CLOSED);
			icon = new ImageIcon(url);
		}
		catch (Exception e)
		{
			if (!Config.getProperties().getBooleanProperty("develop.enabled"))
			{
				LOGGER.error(e.getMessage(), e);
			}
			icon = new ImageIcon(ICONS_DIR_NAME + "/" + ICON_TREE_CLOSED);
		}
		return icon;
	}

	public static String getAppDirectory()
	{
		String classpath = System.getProperty("java.class.path");
		// Takes the text before the last separator of the whole class path string. For
		// "/opt/app/lib/app.jar" this gives "/opt/app/lib". With several entries, the cut is made
		// in the last entry.
		int lastSeparatorIndex = classpath.lastIndexOf(File.separator);

		// When the platform separator is absent, for example "\" on Windows with a "/"-style path,
		// "/" is tried instead.
		if (lastSeparatorIndex == -1)
			lastSeparatorIndex = classpath.lastIndexOf("/");

		// An index of 0, as in "/app.jar", leaves the string unchanged. So does a path with no
		// separator at all.
		if (lastSeparatorIndex > 0)
			classpath = classpath.substring(0, lastSeparatorIndex);

		return classpath;
	}

        public static Image getLogo(int height)
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();

            URL url = FileUtils.class.getResource("/icons/" + LOGO_FILENAME);
            if (url == null)
            {
                url = FileUtils.class.getResource("/");
                File classes = new File(url.getFile());
                try {
                    url = new URL("file:///" + classes.getParentFile().getParentFile().getAbsolutePath() + "/" +
                            ICONS_DIR_NAME + "/" + LOGO_FILENAME);
                } catch (MalformedURLException ex) {
                    System.err.println(ex.getMessage());
                    LOGGER.error(ex.getMessage(), ex);
                }
            }

            // Toolkit.getImage returns at once and loads the image lazily, so a missing file shows
            // up only when the image is drawn.
            Image logo = toolkit.getImage(url);
            
            return logo;
        }
}
