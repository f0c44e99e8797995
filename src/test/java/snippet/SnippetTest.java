/*
 * Checks two helpers. The first is DecryptData.decrypt, run against an AES-CBC ciphertext built in
 * the test. The second is MergeTest, covering both its page-appending merge and its CSV-driven
 * batch. The batch reads fixed paths outside the temporary folder, so the test writes its inputs
 * there first.
 */
package snippet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;

import testutil.Gui;
import testutil.Pdfs;

public class SnippetTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void decryptsWhatWasEncryptedWithTheSameKeyAndSalt() throws Exception {
        // Both strings are 16 bytes, which is the AES-128 key size and the block size a CBC IV
        // needs.
        String key = "0123456789abcdef";
        String salt = "fedcba9876543210";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(salt.getBytes()));
        // decrypt takes the key, the salt used as the IV, and the Base64 ciphertext.
        String data = new String(Base64.encodeBase64(cipher.doFinal("the secret text".getBytes())));
        assertEquals("the secret text", DecryptData.decrypt(key, salt, data));
    }

    @Test
    public void mergesTheFirstFilesPagesThenTheSecondsAndThePairsACsvNames() throws Exception {
        File first = Pdfs.create(new File(temp.getRoot(), "first.pdf"), 2, "first");
        File second = Pdfs.create(new File(temp.getRoot(), "second.pdf"), 1, "second");
        File merged = new File(temp.getRoot(), "merged.pdf");
        // mergeMyFiles returns the merged bytes: first's 2 pages followed by second's 1 give 3
        // pages, with page 3 being second's page 1.
        Files.write(merged.toPath(), new MergeTest().mergeMyFiles(first.getPath(), second.getPath()));
        assertEquals(3, new PdfReader(merged.getPath()).getNumberOfPages());
        assertTrue(Pdfs.text(merged, null, 2).contains("first page 2"));
        assertTrue(Pdfs.text(merged, null, 3).contains("second page 1"));

        File base = new File("E:/emsigner/mergeandsign");
        Pdfs.create(new File(base, "stamp/s.pdf"), 1, "stamp");
        Pdfs.create(new File(base, "content/c.pdf"), 2, "content");
        new File(base, "merged").mkdirs();
        Files.write(new File(base, "stamp/bad.pdf").toPath(), "not a pdf".getBytes());
        // Two rows: bad.pdf is text with a .pdf name, and s.pdf pairs with the two-page c.pdf.
        Files.write(new File("E:/sample.csv").toPath(), "bad.pdf,c.pdf,,\ns.pdf,c.pdf,,\n".getBytes());
        FutureTask<Void> batch = Gui.start(() -> {
            new MergeTest().mergeandsign();
            return null;
        });
        // The bad row is refused with a message and writes no merged file, yet the batch goes on:
        // s.pdf merges to 3 pages with the stamp first.
        Gui.answer("Please select valid Stamp pdf", "OK");
        Gui.finish(batch);
        assertFalse(new File(base, "merged/bad.pdf").exists());
        File pair = new File(base, "merged/s.pdf");
        assertEquals(3, new PdfReader(pair.getPath()).getNumberOfPages());
        assertTrue(Pdfs.text(pair, null, 1).contains("stamp page 1"));
    }
}
