/*
 * Tests EVault.performCipher: encryption of files and folders to a certificate file, and
 * decryption through the Websigner key dialog. Status strings and byte-for-byte comparison of the
 * decrypted files serve as evidence. Encryption is called directly on the test thread, while
 * decryption and refusals run on a background task so the test can answer their dialogs. A
 * 4096-bit key store swapped in through the windows.store property covers a second key size.
 */
package selnenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigInteger;
import java.security.KeyStore;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.bouncycastle.asn1.x509.KeyUsage;

import org.junit.Test;

import selnenia.core.Websigner;
import testutil.Certificates;
import testutil.Gui;
import testutil.GuiTest;
import testutil.Pdfs;

public class EVaultTest extends GuiTest {

    /**
     * Certificate file from the test store directory, used for every encryption in the first two
     * tests.
     */
    private final String encryptionCer = new File(Pdfs.storeDir(), "encryption.cer").getPath();

    private static EVault applet() {
        EVault applet = new EVault();
        applet.init();
        return applet;
    }

    /**
     * Runs performCipher through Gui.start so the test can answer the dialogs it shows; the last
     * argument is ENC in every call.
     */
    private static FutureTask<Void> perform(EVault applet, String action, String source, String destination,
            String cerPath, String isFolder) {
        return Gui.start(() -> {
            applet.performCipher("", action, source, destination, cerPath, isFolder, "ENC");
            return null;
        });
    }

    @Test
    public void encryptsFilesAndFoldersThatDecryptBackWithTheChosenKey() throws Exception {
        File plain = temp.newFolder("plain");
        byte[] first = "first file".getBytes();
        // 5000 random bytes from a fixed seed give a binary file that is larger than the text file
        // and the same on each run.
        byte[] second = new byte[5000];
        new java.util.Random(7).nextBytes(second);
        Files.write(new File(plain, "one.txt").toPath(), first);
        Files.write(new File(plain, "two.bin").toPath(), second);
        File encrypted = new File(temp.getRoot(), "enc");
        EVault applet = applet();

        // Single-file mode, with the last flag false, writes one.txt.enc into a destination folder
        // the test never creates, and reports a count of one.
        applet.performCipher("", "encrypt", new File(plain, "one.txt").getPath(), encrypted.getPath(), encryptionCer, "false", "ENC");
        assertEquals("success~1", applet.getStatus());
        assertTrue(new File(encrypted, "one.txt.enc").isFile());
        // Folder mode over plain reports 2, and getcount agrees with it.
        applet.performCipher("", "encrypt", plain.getPath(), encrypted.getPath(), encryptionCer, "true", "ENC");
        assertEquals("success~2", applet.getStatus());
        assertEquals(2, applet.getcount());
        // Store keeps a shared count, which is set back to 0 before the decrypt run whose count is
        // checked.
        Store.setCount(0);

        File decrypted = new File(temp.getRoot(), "dec");
        FutureTask<Void> decrypt = perform(applet, "decrypt", encrypted.getPath(), decrypted.getPath(), "", "true");
        JDialog dialog = Gui.window(Websigner.class);
        // The dialog's table lists the encryption certificate alone: row 0 holds its name and row
        // 1 is empty.
        JTable table = (JTable) Gui.find(dialog, c -> c instanceof JTable).get(0);
        assertEquals("Test Encryption", table.getValueAt(0, 0));
        assertEquals(null, table.getValueAt(1, 0));
        Gui.viewCertificate(dialog);
        Gui.click(dialog, "Decrypt");
        Gui.finish(decrypt);
        assertEquals("success~2", applet.getStatus());
        assertEquals(2, applet.getcount());
        // Both files decrypt back to their exact bytes, including the binary one.
        assertArrayEquals(first, Files.readAllBytes(new File(decrypted, "one.txt").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(decrypted, "two.bin").toPath()));

        // A single-file decrypt is started and then exited from the dialog, which leaves the
        // status at -1.
        FutureTask<Void> exit = perform(applet, "decrypt", new File(encrypted, "one.txt.enc").getPath(), decrypted.getPath(), "", "false");
        Gui.click(Gui.window(Websigner.class), "Exit");
        Gui.answer("Do you want to exit", "Yes");
        Gui.finish(exit);
        assertEquals("-1", applet.getStatus());
    }

    @Test
    public void refusesWhatItCannotEncryptOrDecrypt() throws Exception {
        // Each run below hits one refusal, in order: a path that is not a certificate, a
        // certificate not accepted for encryption, a folder where a file is expected, and a folder
        // with nothing to decrypt.
        File file = temp.newFile("a.txt");
        File folder = temp.newFolder("no-enc");
        File out = new File(temp.getRoot(), "out");
        String signingCer = new File(temp.getRoot(), "signer.cer").getPath();
        // The signer certificate is written in DER form, so it reads as a certificate but is
        // refused for encryption.
        Files.write(new File(signingCer).toPath(), Pdfs.certificate("signer").getEncoded());
        EVault applet = applet();

        FutureTask<Void> run = perform(applet, "encrypt", file.getPath(), out.getPath(), file.getPath(), "false");
        Gui.answer("Please select a valid certificate", "OK");
        Gui.finish(run);
        run = perform(applet, "encrypt", file.getPath(), out.getPath(), signingCer, "false");
        Gui.answer("Please select a valid encryption certificate", "OK");
        Gui.finish(run);
        run = perform(applet, "encrypt", folder.getPath(), out.getPath(), encryptionCer, "false");
        Gui.answer("Please select a valid file to encrypt", "OK");
        Gui.finish(run);
        run = perform(applet, "decrypt", folder.getPath(), out.getPath(), "", "true");
        Gui.answer("It seems this is an empty folder", "OK");
        Gui.finish(run);
        // Only the last refusal's status is checked. It speaks of a directory, though the message
        // shown was about an empty folder.
        assertEquals("error - Please select a valid directory", applet.getStatus());

        // An unknown action is reported through the status without a dialog, so this call runs on
        // the test thread.
        applet.performCipher("", "sign", file.getPath(), out.getPath(), encryptionCer, "false", "ENC");
        assertEquals("Selected action type is not valid", applet.getStatus());
    }

    @Test
    public void decryptsWithAKeyOfAnotherSizeAndStaysOpenWhenClosingIsDeclined() throws Exception {
        // Builds a store with a 4096-bit key, serial 10 and key-encipherment usage; its
        // certificate is written out as the .cer to encrypt with.
        KeyStore store = Certificates.store("encryption", 4096, BigInteger.TEN, KeyUsage.keyEncipherment);
        File cer = temp.newFile("4096.cer");
        Files.write(cer.toPath(), store.getCertificate("encryption").getEncoded());
        File plain = temp.newFile("plain.txt");
        Files.write(plain.toPath(), "plain text".getBytes());
        File encrypted = new File(temp.getRoot(), "enc");
        File decrypted = new File(temp.getRoot(), "dec");
        // Points windows.store at this store and keeps the previous value, which is restored in
        // finally so later tests see the usual store.
        String before = Certificates.useAsWindowsStore(store, temp.getRoot());
        try {
            EVault applet = applet();
            applet.performCipher("", "encrypt", plain.getPath(), encrypted.getPath(), cer.getPath(), "false", "ENC");
            FutureTask<Void> decrypt = perform(applet, "decrypt", new File(encrypted, "plain.txt.enc").getPath(), decrypted.getPath(), "", "false");
            JDialog dialog = Gui.window(Websigner.class);
            // Sends a window-closing event the way a window manager would; declining the exit
            // prompt must keep the dialog up.
            SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
            Gui.answer("Do you want to exit", "No");
            // Waiting on an empty event-thread task lets the pending close handling run before
            // isShowing is checked.
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(dialog.isShowing());
            Gui.selectRow(dialog, 0);
            Gui.click(dialog, "Decrypt");
            Gui.finish(decrypt);
            assertEquals("success~1", applet.getStatus());
            assertArrayEquals("plain text".getBytes(), Files.readAllBytes(new File(decrypted, "plain.txt").toPath()));
        } finally {
            System.setProperty("windows.store", before);
        }
    }
}
