package util;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * utility static function to manipulate JDialogBox
 * 
 */
public class DialogBox {
	/** Show warning message */
	public static void showWarningBox(JFrame parentFrame, String message) {
		JOptionPane.showMessageDialog(parentFrame, message, "Warning",
				JOptionPane.WARNING_MESSAGE);
	}

	/** Show message */
	public static void showMessageBox(JFrame parentFrame, String message) {
		JOptionPane.showMessageDialog(parentFrame, message);
		// Any message other than this exact text hides the parent frame after the dialog closes; a
		// null parent frame then throws a NullPointerException.
		if (!message.equals("Please select the certificate"))
			parentFrame.setVisible(false);
	}

	/**
	 * show An exception box that message contains detailed from exception e
	 */
	public static void showExceptionBox(JFrame parentFrame, String name,
			String title, String message, Exception e) {
		new ExceptionDialog(parentFrame, name, title, message, e);
	}

	/**
	 * show An exception box
	 */
	public static void showExceptionBox(JFrame parentFrame, String name,
			String title, String message) {
		new ExceptionDialog(parentFrame, name, title, message, null);
	}

	/**
	 * show An exception box
	 */
	public static void showExceptionBox(JFrame parentFrame, String title,
			Exception e) {
		// The message may be null for exceptions built without one; it is shown as is in the
		// message area.
		String message = e.getMessage();

		showExceptionBox(parentFrame, "Exception", title, message, e);
	}

	/**
	 * show An exception box that contain message=e.getMessage() and title="An
	 * Exception occurs."
	 */
	public static void showExceptionBox(JFrame parentFrame, Exception e) {
		showExceptionBox(parentFrame, "An Exception occurs.", e);
	}

	/** show dialog box and return password */
	public static char[] askPassword(JFrame parentFrame, String message,
			boolean firstAsk) {
		char[] pass;
		Debug.println("message=" + message);
		GUIPasswordDialog frame = new GUIPasswordDialog(parentFrame, message,
				firstAsk);
		// The password dialog is modal, so this call blocks until OK, Enter or Escape hides it.
		frame.setVisible(true);
		Debug.println("DialogBox: password continous");
		if (frame.chooseOK) {
			Debug.println("DialogBox: getPassword");
			// The caller owns the returned array; it is null when the user cancels.
			pass = frame.getPassword();
		} else
			pass = null;
		frame.dispose();
		return pass;
	}

	/**
	 * Demo entry point: the parse always fails, so every dialog below is shown from the catch
	 * block.
	 */
	public static void main(String[] args) {

		// show Exception Dialog
		try {
			Integer.parseInt("it is'nt a good interger !!");
		} catch (Exception e) {
			JFrame parentFrame = null;
			DialogBox.showExceptionBox(parentFrame, e);
			DialogBox.showExceptionBox(parentFrame, "Error",
					"You got an error:", e.getMessage());
			DialogBox.showWarningBox(parentFrame, "You got an warning.");

			// show password dialog 1
			char[] pass = DialogBox.askPassword(parentFrame, "password 1", true);
			System.out.println(pass == null ? null : new String(pass));

			// show password dialog 2
			char[] pass2 = DialogBox.askPassword(parentFrame, "password 2", false);
			System.out.println(pass2 == null ? null : new String(pass2));
		}
	}

}
