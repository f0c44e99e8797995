package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Drives the program's Swing windows from a test thread, as a person would.
 */
public final class Gui {

    /**
     * Every wait here fails after this bound: 60 seconds.
     */
    private static final long TIMEOUT_MS = 60000;

    private Gui() {
    }

    /** Runs the call on a thread of its own, as the page's script called into the applet. */
    public static <T> FutureTask<T> start(Callable<T> call) {
        // Off the test thread, which must stay free to answer a modal dialog the call opens;
        // daemon, so a stuck call cannot keep the JVM running.
        FutureTask<T> task = new FutureTask<T>(call);
        Thread thread = new Thread(task, "applet call");
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    public static <T> T finish(FutureTask<T> task) throws Exception {
        // TimeoutException if the call is still blocked; ExecutionException wraps what the call
        // threw.
        return task.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /** Waits until the condition holds, failing after the time bound. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Waits for a showing window of the type that holds a component the filter accepts. */
    public static <T extends Window> T window(Class<T> type, Predicate<Component> holds) throws Exception {
        List<T> found = new ArrayList<T>();
        await("a " + type.getSimpleName(), () -> {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing() && waitsForInput(window) && !find(window, holds).isEmpty()) {
                    // The lambda returns right after adding, so found holds exactly the window
                    // returned below.
                    found.add(type.cast(window));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /**
     * A modal dialog takes input once its show() runs the loop that a hide ends; hidden before
     * that, the show would wait for ever, which no person is quick enough to cause.
     */
    private static boolean waitsForInput(Window window) throws Exception {
        if (!(window instanceof Dialog) || !((Dialog) window).isModal()) {
            return true;
        }
        // A private JDK field; reading it needs java.awt opened to this code where the JDK
        // enforces module access.
        Field secondaryLoop = Dialog.class.getDeclaredField("secondaryLoop");
        secondaryLoop.setAccessible(true);
        return secondaryLoop.get(window) != null;
    }

    public static <T extends Window> T window(Class<T> type) throws Exception {
        return window(type, component -> true);
    }

    /** Waits for a message box whose text contains the words, and returns its text. */
    public static String answer(String words, String button) throws Exception {
        Window box = window(Window.class, c -> c instanceof JOptionPane
                && String.valueOf(((JOptionPane) c).getMessage()).contains(words));
        String text = String.valueOf(((JOptionPane) find(box, c -> c instanceof JOptionPane).get(0)).getMessage());
        click(box, button);
        // Else the next lookup could match this same box before it goes.
        await("the message box to close", () -> !box.isShowing());
        return text;
    }

    public static void click(Container container, String text) throws Exception {
        // Hidden buttons are skipped; the first match in depth-first order is clicked.
        List<Component> buttons = find(container, c -> c instanceof AbstractButton
                && text.equals(((AbstractButton) c).getText()) && c.isShowing());
        if (buttons.isEmpty()) {
            throw new AssertionError("no button " + text);
        }
        // Not waited for: a click that opens a modal dialog returns only when that dialog closes,
        // which would stall the thread that must close it.
        SwingUtilities.invokeLater(((AbstractButton) buttons.get(0))::doClick);
    }

    /** Sign and View ask for a row until one is selected; then View shows it. */
    public static void viewCertificateOfFirstRow(Container dialog, String signButton) throws Exception {
        click(dialog, signButton);
        answer("Please select the certificate", "OK");
        click(dialog, "View Certificate");
        answer("Please select the certificate", "OK");
        viewCertificate(dialog);
    }

    /** Selects the first row and views it: the viewer shows that row's subject and is closed as a person closes it. */
    public static void viewCertificate(Container dialog) throws Exception {
        selectRow(dialog, 0);
        click(dialog, "View Certificate");
        Window viewer = window(emascertviewer.CertViewer.class);
        String commonName = String.valueOf(((JTable) find(dialog, c -> c instanceof JTable).get(0)).getValueAt(0, 0));
        String shown = ((JTextArea) find(viewer, c -> c instanceof JTextArea).get(0)).getText();
        // The comma makes the name match whole: a row named Test fails on CN=Test Signer.
        if (!shown.startsWith("Subject: CN=" + commonName + ",")) {
            throw new AssertionError("the viewer shows " + shown);
        }
        SwingUtilities.invokeLater(() -> viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING)));
        await("the viewer to close", () -> !viewer.isShowing());
    }

    /** Selects the row of the window's certificate table. */
    public static void selectRow(Container container, int row) throws Exception {
        JTable table = (JTable) find(container, c -> c instanceof JTable).get(0);
        // Waited for, so the selection holds before the next click.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
    }

    public static List<Component> find(Component component, Predicate<Component> filter) {
        List<Component> found = new ArrayList<Component>();
        if (filter.test(component)) {
            found.add(component);
        }
        if (component instanceof Container) {
            // Owned windows are not children, so a dialog opened from this one is not found
            // through it.
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, filter));
            }
        }
        return found;
    }

    public static void disposeAll() throws Exception {
        // Hidden windows too; disposing a modal dialog ends its show(), so a call blocked there
        // returns.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }
}
