/*
 * Calls taldenex library code directly, without dialogs: both CSV formats of ReadFiles,
 * Util.getTableEntries over a key store, and License given a file that does not exist.
 */
package taldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.Certificates;

public class LibraryCallsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void csvFilesGivePasswordsAndMergePairs() throws Exception {
        File passwords = temp.newFile("passwords.csv");
        Files.write(passwords.toPath(), "a.pdf,alpha\nb.pdf,beta,extra\n".getBytes());
        // Reading the same file on two fresh instances gives true both times. A third cell after
        // the password does not disturb the name and password lists, of which only the first two
        // entries are compared.
        assertTrue(new ReadFiles().getCSVConfiguration(passwords.getPath()));
        ReadFiles read = new ReadFiles();
        assertTrue(read.getCSVConfiguration(passwords.getPath()));
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), Arrays.asList(read.getCSVPDF()).subList(0, 2));
        assertEquals(Arrays.asList("alpha", "beta"), Arrays.asList(read.getCSVPassword()).subList(0, 2));
        // A file that does not exist gives false instead of an exception.
        assertFalse(new ReadFiles().getCSVConfiguration(new File(temp.getRoot(), "none.csv").getPath()));

        File pairs = temp.newFile("pairs.csv");
        // Pair format rows: a header, a full row, an all-empty row, a row with only two cells, and
        // a row whose second file is not a PDF. Only the full row and the two-cell row are kept,
        // and cells the two-cell row lacks come back as empty strings.
        Files.write(pairs.toPath(), "first,second,password,mail\na.pdf,x.pdf,pw,a@example.com\n,,,\nb.pdf,y.pdf\nc.pdf,notes.txt,,\n".getBytes());
        ReadFiles merge = new ReadFiles();
        assertTrue(merge.getCSVConfiguration2(pairs.getPath()));
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), merge.getPrimaryFiles());
        assertEquals(Arrays.asList("x.pdf", "y.pdf"), merge.getSecondaryFiles());
        assertEquals(Arrays.asList("pw", ""), merge.getFilePasswords());
        assertEquals(Arrays.asList("a@example.com", ""), merge.getMailIDS());
    }

    @Test
    public void theCertificateTableShowsTheWholeSerialAndPassesOverAKeyWithoutCertificate() throws Exception {
        // Adds a secret-key entry that has no certificate. The table must list only signer and
        // show the serial's full hex string in column 2.
        KeyStore store = Certificates.longSerialStore();
        store.setEntry("secret", new KeyStore.SecretKeyEntry(KeyGenerator.getInstance("AES").generateKey()),
                new KeyStore.PasswordProtection("changeit".toCharArray()));
        String serial = Certificates.LONG_SERIAL.toString(16);
        TableEntriesBean table = Util.getTableEntries(new TableEntriesBean(), serial, "signer", store, false, null, "DSC", "0");
        assertEquals(Arrays.asList("signer"), table.getAliases());
        assertEquals(serial, table.getTableModel().getValueAt(0, 2));
    }

    @Test
    public void noLicenceFileIsNoLicence() {
        // A licence path with no file behind it verifies as false.
        assertFalse(new License().verifyLicense(new File(temp.getRoot(), "licence.lic").getPath()));
    }
}
