/*
 * Modal dialog that asks for a password and records whether the user confirmed. The constructor
 * only builds and sizes the dialog, and the caller shows it with setVisible(true). That call
 * blocks until an OK or Cancel action, or a key handled by keyListener, sets chooseOK and hides
 * the dialog. The caller then reads chooseOK and getPassword and disposes of it.
 */
package util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

/**
 * Pop up dialog that ask for password
 */
public class GUIPasswordDialog extends JDialog implements ActionListener {
	/** field component */
	private JPasswordField passField;
	private JButton okButton;
	private JButton cancelButton;

	/** public boolean get the return value of choice OK/Cancel */
	public boolean chooseOK;

	/** false => a wrong-password note is shown before the message */
	private boolean firstAsk;

	private String message;

	private Frame parentFrame;

	/** return password */
	public char[] getPassword() {
		return passField.getPassword();
	}

	/** create PasswordDialog */
	public GUIPasswordDialog(JFrame parentFrame, String message,
			boolean firstAsk) {
		super(parentFrame, "Password dialog", true);

		if (parentFrame == null)
			Debug.println("PasswordDialog: parentFrame=null");

		this.parentFrame = parentFrame;
		this.firstAsk = firstAsk;
		this.message = message;

		Box box = Box.createVerticalBox();
		box.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// description
		String text;
		if (this.firstAsk)
			text = message;
		else
			text = "Wrong Password or IO error (invalid file format).\n"
					+ message;
		JTextArea description = GUIUtils.newTextAreaNote(this, text);
		description.setAlignmentX(Component.CENTER_ALIGNMENT);
		description.setPreferredSize(new Dimension(300, 40));

		// passField
		passField = new JPasswordField(10);
		passField.setEchoChar('*');
		passField.setActionCommand("OK");
		passField.addActionListener(this);
		passField.setAlignmentX(Component.CENTER_ALIGNMENT);
		// keyListener is a field initializer, so it is already set when the constructor body
		// reaches this point.
		passField.addKeyListener(keyListener);

		okButton = new JButton("OK");
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		okButton.addKeyListener(keyListener);
		okButton.setAlignmentX(Component.CENTER_ALIGNMENT);

		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("CANCEL");
		cancelButton.addActionListener(this);
		cancelButton.addKeyListener(keyListener);
		cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);

		box.add(description);
		box.add(passField);
		box.add(okButton);
		box.add(cancelButton);

		// The empty handler changes nothing. Closing the window uses JDialog's default hide
		// behaviour and leaves chooseOK as it was, which is false unless it was set earlier, so
		// closing acts as Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
			}
		});

		addKeyListener(keyListener);

		getContentPane().add(box);
		pack();
		setLocationRelativeTo(this.parentFrame);
	}

	/**
	 * key listener
	 */
	KeyListener keyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			// && binds tighter than ||, so this branch fires on Escape from any listened
			// component, or on Enter when the Cancel button has focus.
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE
					|| e.getSource() == cancelButton
					&& e.getKeyCode() == KeyEvent.VK_ENTER) {
				chooseOK = false;
				setVisible(false);
			}
			// Enter on the focused OK button confirms, just as clicking it does.
			if (e.getSource() == okButton && e.getKeyCode() == KeyEvent.VK_ENTER) {
				chooseOK = true;
				setVisible(false);
			}
		}
	};

	/**
	 * ActionListener methode to catch OK button
	 */
	public void actionPerformed(ActionEvent e) {
		// Any other command is ignored and leaves the dialog shown.
		String cmd = e.getActionCommand();

		// Enter in the password field and clicking OK both send the command "OK"; Cancel sends
		// "CANCEL".
		if (cmd.equals("OK")) {
			chooseOK = true;
			setVisible(false);
		} else if (cmd.equals("CANCEL")) {
			chooseOK = false;
			setVisible(false);
		}
	}

}
