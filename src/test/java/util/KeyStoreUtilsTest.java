/*
 * Exercises the key-store helpers against real stores: the PKCS#12 test file, a JKS file the test
 * writes from that file's signer key, a SoftHSM token opened through PKCS#11, and the Windows
 * store, which must be refused when the tests are not run on Windows. A wrong password or PIN is
 * expected to give null rather than throw. The entry list and the table are expected to hold one
 * row per key entry. The PKCS#11 test needs SOFTHSM2_CONF set and softhsm2-util on the path.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.Pdfs;

public class KeyStoreUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The PKCS#12 test store opens with this password, and the test reuses it for the JKS file and
     * for its key entry.
     */
    private final char[] password = "changeit".toCharArray();

    private KeyStore storeP12() throws Exception {
        return KeyStoreUtils.getPKCS12Store(new File(Pdfs.storeDir(), "store.p12"), password);
    }

    @Test
    public void theWindowsStoreIsRefusedOffWindows() {
        try {
            KeyStoreUtils.getMSKeyStore();
            fail("opened the Windows store on " + System.getProperty("os.name"));
        } catch (KeyStoreException expected) {
            assertEquals("Microsoft Key Store is only available on Windows platform.", expected.getMessage());
        }
    }

    @Test
    public void fileStoresOpenWithTheirPasswordAndListTheirKeyEntries() throws Exception {
        KeyStore p12 = storeP12();
        List<KeyStoreEntry> entries = KeyStoreUtils.getTableEntries(p12);
        // store.p12 holds two key entries; index 0 is the signer and, as the table test shows,
        // index 1 is the encryption entry, so the test relies on this order.
        assertEquals(2, entries.size());
        assertEquals("Test Signer", entries.get(0).getSubjectCN());
        assertEquals("Test Sub CA for Class 2 Individual 2015", entries.get(0).getIssuerCN());
        // A wrong password yields null instead of an exception.
        assertNull(KeyStoreUtils.getPKCS12Store(new File(Pdfs.storeDir(), "store.p12"), "wrong".toCharArray()));

        KeyStore jks = KeyStore.getInstance("JKS");
        // load(null, null) creates an empty in-memory store, which must be done before any entry
        // can be set.
        jks.load(null, null);
        jks.setKeyEntry("signer", p12.getKey("signer", password), password, p12.getCertificateChain("signer"));
        File home = temp.newFolder();
        // The file is named .keystore in a folder that later stands in for user.home, so the
        // default-store lookup can find it there.
        File jksFile = new File(home, ".keystore");
        try (FileOutputStream out = new FileOutputStream(jksFile)) {
            jks.store(out, password);
        }
        assertEquals(1, KeyStoreUtils.getJKSStore(jksFile, password).size());
        assertNull(KeyStoreUtils.getJKSStore(jksFile, "wrong".toCharArray()));

        String userHome = System.getProperty("user.home");
        try {
            // user.home is swapped so that getDefaultJKSKeyStore looks in the temp folder; a
            // second, empty folder must give null. The finally restores the real home for later
            // tests.
            System.setProperty("user.home", home.getPath());
            assertEquals(jksFile, KeyStoreUtils.getDefaultJKSKeyStore());
            System.setProperty("user.home", temp.newFolder().getPath());
            assertNull(KeyStoreUtils.getDefaultJKSKeyStore());
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    public void aPkcs11TokenOpensWithItsPinAndKeepsAKeyEntry() throws Exception {
        File conf = new File(System.getenv("SOFTHSM2_CONF"));
        File tokens = new File(conf.getParentFile(), "tokens");
        if (tokens.exists()) {
            // Reverse path order puts children before their parents, so files are deleted before
            // the folders that hold them, and each run starts with no tokens.
            Files.walk(tokens.toPath()).sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        tokens.mkdirs();
        // Overwrites the file that SOFTHSM2_CONF names, so SoftHSM keeps its objects as files in
        // the fresh token folder.
        Files.write(conf.toPath(), ("directories.tokendir = " + tokens.getAbsolutePath() + "\nobjectstore.backend = file\n").getBytes());
        Process init = new ProcessBuilder("softhsm2-util", "--init-token", "--free", "--label", "security", "--pin", "1234",
                "--so-pin", "5678").inheritIO().start();
        // A nonzero exit of softhsm2-util fails the test here, before any login is tried.
        assertEquals(0, init.waitFor());
        File library = new File("/usr/lib/softhsm/libsofthsm2.so");

        // 0000 is not the user PIN 1234 the token was initialised with, so null is expected.
        assertNull(KeyStoreUtils.getPKCS11Store(library, "0000".toCharArray(), "security"));
        KeyStore token = KeyStoreUtils.getPKCS11Store(library, "1234".toCharArray(), "security");
        KeyStore p12 = storeP12();
        // The key is stored with no password because the PIN login guards the token. The list
        // below is read through a newly opened store, which shows that the entry stays on the
        // token.
        token.setKeyEntry("signer", p12.getKey("signer", password), null, p12.getCertificateChain("signer"));

        List<KeyStoreEntry> entries = KeyStoreUtils.getTableEntries(KeyStoreUtils.getPKCS11Store(library, "1234".toCharArray(), "security"));
        assertEquals(1, entries.size());
        assertEquals("Test Signer", entries.get(0).getSubjectCN());
    }

    @Test
    public void theKeyTableShowsOneRowAKeyEntryAndGivesTheSelectedOne() throws Exception {
        KeyStore p12 = storeP12();
        KeyStoreTable table = new KeyStoreTable(p12);
        assertEquals(2, table.getRowCount());
        assertEquals("Test Encryption", table.getValueAt(1, 0));
        // Column 1 holds the serial as lowercase hex without leading zeros, which is what
        // BigInteger.toString(16) gives.
        assertEquals(((java.security.cert.X509Certificate) p12.getCertificate("encryption")).getSerialNumber().toString(16),
                table.getValueAt(1, 1));
        // No row is selected yet, so there is no selected entry.
        assertNull(table.getSelectedEntry());
        // The selection is made on the event thread and awaited, so the read on the next line sees
        // it.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
        assertEquals("encryption", table.getSelectedEntry().getAlias());
    }
}
