/*
 * Shows a modal error window made of a bold title and a wrapped message. When an exception is
 * passed, it also shows a scrollable "Details" area holding the stack trace. Everything is built
 * and shown in the constructor, and because the dialog is modal, setVisible(true) blocks the
 * caller until the OK button or the window's close box disposes it. getExceptionDetails supplies
 * the details text by walking the exception and its causes.
 */
package util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * An Exception Dialog
 */
class ExceptionDialog extends JDialog implements ActionListener {
	/** component */
	private JButton okButton;
	private Icon icon;
	private JLabel titleLabel;
	private JTextArea messageArea;
	private JScrollPane detailsPanel;
	private JTextArea detailsMessage;
	private JDialog dialog = this;

	/**
	 * Creates a new ExceptionDialog.
	 * 
	 * @param parentFrame
	 *            the parent frame of this dialog box
	 * @param name
	 *            the title of the dialog window
	 * @param title
	 *            a short descriptive message, presented in bold, that is meant
	 *            to let the user know what happened in general terms
	 * @param message
	 *            the exception message
	 * @param e
	 *            the exception that caused the error to occur (optional); if
	 *            not null, the exception details are shown in a details panel
	 */
	public ExceptionDialog(JFrame parentFrame, String name, String title,
			String message, Exception e) {

		super(parentFrame, name, true);

		// getImageIcon returns null when the image is not on the classpath, and the label then
		// shows no icon.
		Icon icon = GUIUtils.getImageIcon("images/exception.gif", "Exception");
		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(icon);
		iconLabel.setAlignmentY(Component.TOP_ALIGNMENT);

		titleLabel = new JLabel(title);
		// The default font is taken from a fresh JLabel so that the title and the text areas match
		// the look-and-feel's label font.
		Font defaultFont = new JLabel().getFont();
		titleLabel.setFont(defaultFont.deriveFont(Font.BOLD));
		titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Being non-editable and transparent, the text area reads like a multi-line label, and
		// word wrapping keeps long messages within the 30-column width.
		messageArea = new JTextArea(5, 30);
		messageArea.setEditable(false);
		messageArea.setFont(defaultFont.deriveFont(Font.PLAIN));
		messageArea.setOpaque(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setText(message);
		messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel titleAndMessagePanel = new JPanel();
		titleAndMessagePanel.setLayout(new BoxLayout(titleAndMessagePanel,
				BoxLayout.Y_AXIS));
		titleAndMessagePanel.setBorder(BorderFactory
				.createEmptyBorder(5, 5, 5, 5));
		titleAndMessagePanel.add(titleLabel);
		titleAndMessagePanel.add(messageArea);
		titleAndMessagePanel.setAlignmentY(Component.TOP_ALIGNMENT);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		topPanel.add(iconLabel);
		topPanel.add(titleAndMessagePanel);
		// The top row may stretch in width but is held to 75 pixels high.
		topPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 75));
		topPanel.setPreferredSize(new Dimension(400, 75));

		Box detailBox = null;

		// setup details panel
		if (e != null) {
			detailsMessage = new JTextArea(getExceptionDetails(e));
			detailsMessage.setEditable(false);
			detailsMessage.setFont(defaultFont.deriveFont(Font.PLAIN));
			detailsMessage.setOpaque(false);
			detailsMessage.setAlignmentX(Component.LEFT_ALIGNMENT);
			JScrollPane detailsPanel = new JScrollPane(detailsMessage);
			detailsPanel.setBorder(BorderFactory.createTitledBorder("Details"));
			detailBox = Box.createVerticalBox();
			detailBox.add(detailsPanel);
			detailBox.setPreferredSize(new Dimension(500, 120));
			detailBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
		}

		// setup OK button
		okButton = new JButton("OK");
		okButton.addActionListener(this);

		// layout mainPanel
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// add topPanel
		GridBagConstraints c = new GridBagConstraints();
		// The grid rows are fixed: row 0 holds the top panel, row 1 the details and row 2 the
		// button. When there is no exception, row 1 stays empty and GridBagLayout gives it no
		// height.
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(topPanel, c);

		// add detailBox
		if (e != null) {
			c.gridy = 1;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.NONE;
			mainPanel.add(detailBox, c);
		}

		// add okButton
		c.gridy = 2;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		mainPanel.add(okButton, c);

		getContentPane().add(mainPanel);
		// pack must come first so that the dialog has its final size when it is centred on the
		// parent.
		pack();
		setLocationRelativeTo(parentFrame);
		setResizable(false);
		// The dialog is modal, so this call returns only after the dialog has been disposed.
		setVisible(true);
	}

	// ActionListener method
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == okButton) {
			dispose();
		}
	}

	// Handle window events
	public void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			dispose();
		}
		// The event is still passed on, so registered window listeners receive it after the
		// dispose.
		super.processWindowEvent(e);
	}

	/**
	 * Builds the text from the exception's toString, then one line per stack frame, then a
	 * "Cause:" section made by recursing on getCause, so a chain of causes nests to any depth. An
	 * exception with no stack frames returns only its first line, and its cause is then not
	 * listed.
	 */
	public String getExceptionDetails(Throwable e) {
		StackTraceElement[] stack = e.getStackTrace();

		String stackString = e.toString() + "\n";

		if ((stack == null) || (stack.length == 0)) {
			return stackString;
		}

		stackString = stackString + "\nStack details:\n";
		for (int i = 0; i < stack.length; i++) {
			stackString = stackString + stack[i].toString() + "\n";
		}

		if (e.getCause() != null) {
			stackString = stackString + "\n\nCause:\n"
					+ getExceptionDetails(e.getCause());
		}

		return stackString;
	}
}
