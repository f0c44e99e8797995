package taldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LibraryCallsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void csvFilesGivePasswordsAndMergePairs() throws Exception {
        File passwords = temp.newFile("passwords.csv");
        Files.write(passwords.toPath(), "a.pdf,alpha\nb.pdf,beta,extra\n".getBytes());
        ReadFiles read = new ReadFiles();
        assertTrue(read.getCSVConfiguration(passwords.getPath()));
        List<String> pdfs = Arrays.asList(read.getCSVPDF());
        int b = pdfs.indexOf("b.pdf");
        assertEquals("beta", read.getCSVPassword()[b]);
        assertEquals("alpha", read.getCSVPassword()[pdfs.indexOf("a.pdf")]);
        assertFalse(new ReadFiles().getCSVConfiguration(new File(temp.getRoot(), "none.csv").getPath()));

        File pairs = temp.newFile("pairs.csv");
        Files.write(pairs.toPath(), "first,second,password,mail\na.pdf,x.pdf,pw,a@example.com\nb.pdf,y.pdf\nc.pdf,notes.txt,,\n".getBytes());
        ReadFiles merge = new ReadFiles();
        assertTrue(merge.getCSVConfiguration2(pairs.getPath()));
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), merge.getPrimaryFiles());
        assertEquals(Arrays.asList("x.pdf", "y.pdf"), merge.getSecondaryFiles());
        assertEquals(Arrays.asList("pw", ""), merge.getFilePasswords());
        assertEquals(Arrays.asList("a@example.com", ""), merge.getMailIDS());
    }

    @Test
    public void noLicenceFileIsNoLicence() {
        assertFalse(new License().verifyLicense(new File(temp.getRoot(), "licence.lic").getPath()));
    }
}
