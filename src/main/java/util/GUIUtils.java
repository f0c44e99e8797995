/*
 * Static helpers for Swing screens: a read-only wrapping text note, a black line border, an
 * effectively unbounded maximum size, and loading an image or a message text from the classpath.
 * Both loaders print a line to standard error and return null when the resource is not found.
 */
package util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class GUIUtils {
	/** new JTextArea note that have the same background as his parents */
	public static JTextArea newTextAreaNote(Container parent, String text) {
		JTextArea textArea = new JTextArea(text);
		textArea.setLineWrap(true);
		textArea.setFont(new JLabel().getFont());
		textArea.setEditable(false);
		// Copying the parent's background makes the area look like part of the dialog rather than
		// an input box.
		textArea.setBackground(parent.getBackground());
		return textArea;
	}

	/** Add LineBorder */
	public static void addBorder(JComponent comp) {
		comp.setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}

	/** infinite Dimension */
	public static Dimension infiniteDim = new Dimension(Short.MAX_VALUE,
			Short.MAX_VALUE);

	public static void setMaxSizeUnfinite(JComponent comp) {
		comp.setMaximumSize(infiniteDim);
	}

	/** load Image */
	public static ImageIcon getImageIcon(String filename, String description) {
		URL ressource = GUIUtils.class.getClassLoader().getResource(filename);
		if (ressource == null) {
			System.err.println("GUIUtils getImage : resource not found:"
					+ filename);
			return null;
		}
		return new ImageIcon(ressource, description);
	}

	/** load Properties */
	public static String getMessageProperties(String property) {
		// The properties file is read again on every call, and a missing file, a read error or an
		// absent key each yield null.
		String filename = "resources/message.properties";
		InputStream resource = GUIUtils.class.getClassLoader()
				.getResourceAsStream(filename);

		if (resource == null) {
			System.err.println("GUIUtils getImage : resource not found:"
					+ filename);
			return null;
		}

		Properties properties = new Properties();

		try {
			properties.load(resource);
			resource.close();
			return properties.getProperty(property);

		} catch (IOException e) {
			return null;
		}
	}
}
