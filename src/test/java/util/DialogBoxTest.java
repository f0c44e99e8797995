/*
 * Tests DialogBox's message, exception and password boxes. Each box blocks its caller until it is
 * answered, so every call is run on its own thread through Gui.start. The test thread then finds
 * the shown window, answers it as a person would, and Gui.finish collects the result, failing if
 * the call never returns. GuiTest disposes any window left open.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testutil.Gui;
import testutil.GuiTest;

public class DialogBoxTest extends GuiTest {

    @Test
    public void messageAndExceptionBoxesShowTheirTextAndAMessageHidesItsFrame() throws Exception {
        FutureTask<Void> warning = Gui.start(() -> {
            DialogBox.showWarningBox(null, "Careful");
            return null;
        });
        Gui.answer("Careful", "OK");
        Gui.finish(warning);

        // The frame is shown on the event thread first, so the assertFalse below shows that
        // showMessageBox hid it.
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        FutureTask<Void> message = Gui.start(() -> {
            DialogBox.showMessageBox(frame, "Signed");
            return null;
        });
        Gui.answer("Signed", "OK");
        Gui.finish(message);
        assertFalse(frame.isVisible());

        FutureTask<Void> exception = Gui.start(() -> {
            DialogBox.showExceptionBox(null, new IllegalStateException("token removed"));
            return null;
        });
        // The exception dialog is identified by a text area holding the exception's message, and
        // not by a JOptionPane.
        Gui.click(Gui.window(ExceptionDialog.class, c -> c instanceof JTextArea
                && ((JTextArea) c).getText().contains("token removed")), "OK");
        Gui.finish(exception);
    }

    @Test
    public void thePasswordBoxReturnsWhatWasTypedOrNullOnEscape() throws Exception {
        FutureTask<char[]> typed = Gui.start(() -> DialogBox.askPassword(null, "PIN", true));
        GUIPasswordDialog dialog = Gui.window(GUIPasswordDialog.class);
        JPasswordField field = (JPasswordField) Gui.find(dialog, c -> c instanceof JPasswordField).get(0);
        // The text is set on the event thread before OK is pressed, so askPassword returns exactly
        // these four characters.
        SwingUtilities.invokeAndWait(() -> field.setText("1234"));
        Gui.click(dialog, "OK");
        assertArrayEquals("1234".toCharArray(), Gui.finish(typed));

        FutureTask<char[]> escaped = Gui.start(() -> DialogBox.askPassword(null, "PIN", false));
        JPasswordField again = (JPasswordField) Gui.find(Gui.window(GUIPasswordDialog.class), c -> c instanceof JPasswordField).get(0);
        // Escape is sent as a key press to the password field itself; askPassword then returns
        // null instead of an empty array.
        SwingUtilities.invokeLater(() -> again.dispatchEvent(new KeyEvent(again, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertNull(Gui.finish(escaped));
    }
}
