/*
 * Exercises SignPKCS7 in two modes. In the interactive mode, open shows the Websigner dialog and
 * signs one Base64 payload with the chosen row. In folder mode, serial~issuer details pick the
 * certificate and several payloads joined by ## are signed in one call. Results are read back
 * through getGeneratedSignature and the signer getters, and each CMS signature is checked against
 * the test signer certificate. The last test builds a PKCS7Generator envelope over a SHA-256 hash
 * directly.
 */
package norvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import norvonix.sign.PKCS7Generator;
import norvonix.sign.Websigner;
import norvonix.sign.WindowsStore;
import sun.security.pkcs.PKCS7;
import testutil.Gui;
import testutil.GuiTest;
import testutil.Pdfs;

public class SignPKCS7Test extends GuiTest {

    /**
     * Issuer common name of the test signer certificate; it is used both to check
     * getIssuerCommonName and to build the serial~issuer details.
     */
    private static final String ISSUER = "Test Sub CA for Class 2 Individual 2015";

    /**
     * open takes its data Base64 encoded; wrapping plain text keeps the original bytes at hand for
     * verifying the signature.
     */
    private static String base64(String text) {
        return new String(Base64.encode(text.getBytes()));
    }

    @Test
    public void signsTheDataWithTheCertificateChosenInTheDialog() throws Exception {
        SignPKCS7 applet = new SignPKCS7();
        applet.init();
        // Started through Gui.start so the test thread can drive the Websigner dialog that open
        // shows.
        FutureTask<Void> open = Gui.start(() -> {
            applet.open("", base64("the data"), "doc.pdf", false, true, "", "0", "DSC");
            return null;
        });
        JDialog dialog = Gui.window(Websigner.class);
        Gui.viewCertificateOfFirstRow(dialog, "Sign");
        Gui.click(dialog, "Sign");
        Gui.finish(open);

        X509Certificate certificate = Pdfs.certificate("signer");
        Pdfs.verifyCms(applet.getGeneratedSignature(), "the data".getBytes(), certificate);
        assertEquals("Test Signer", applet.getCommonNameOfSigner());
        // The serial is compared in lowercase hex without leading zeros, the form
        // BigInteger.toString(16) gives.
        assertEquals(certificate.getSerialNumber().toString(16), applet.getSerialNumber());
        assertEquals(ISSUER, applet.getIssuerCommonName());
        assertNotNull(applet.getIssuedDate());
        assertNotNull(applet.getExpiryDate());
    }

    @Test
    public void folderModeSignsEachItemWithTheCertificateTheDetailsPick() throws Exception {
        X509Certificate certificate = Pdfs.certificate("signer");
        SignPKCS7 applet = new SignPKCS7();
        applet.init();
        // The details are the signer serial as hex of its long value, a ~, and the issuer name.
        // With them no dialog is driven, both ##-joined items are signed, and the signatures come
        // back ##-joined in the same order.
        applet.open(Long.toHexString(certificate.getSerialNumber().longValue()) + "~" + ISSUER,
                base64("first") + "##" + base64("second"), "two files", true, true, "", "2", "DSC");

        String[] signatures = applet.getGeneratedSignature().split("##");
        assertEquals(2, signatures.length);
        Pdfs.verifyCms(signatures[0], "first".getBytes(), certificate);
        Pdfs.verifyCms(signatures[1], "second".getBytes(), certificate);
    }

    @Test
    public void detailsThatMatchNothingAndAnotherClassFindNoCertificate() throws Exception {
        SignPKCS7 applet = new SignPKCS7();
        applet.init();
        FutureTask<Void> folder = Gui.start(() -> {
            // ffff matches no certificate serial here, so the store lookup ends in a message and
            // the generated signature stays empty.
            applet.open("ffff~" + ISSUER, base64("data"), "doc", true, true, "", "0", "DSC");
            return null;
        });
        Gui.answer("Unable to get the Keystore", "OK");
        Gui.finish(folder);
        assertEquals("", applet.getGeneratedSignature());

        FutureTask<Void> otherClass = Gui.start(() -> {
            // With no details and class argument 3 instead of 0 or 2, a message is shown rather
            // than a certificate to choose.
            applet.open("", base64("data"), "doc", false, true, "", "3", "DSC");
            return null;
        });
        Gui.answer("Digital Signature Certificate Missing", "OK");
        Gui.finish(otherClass);
    }

    @Test
    public void anEnvelopeOverTheHashVerifiesAsSha256WithRsa() throws Exception {
        WindowsStore store = new WindowsStore();
        store.init(null, null);
        // The envelope is built over the digest, yet verify is handed the original data. Passing
        // therefore means the digest the envelope records matches SHA-256 of that data.
        // PKCS7.verify returns null when no signer verifies, hence the not-null check.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("the data".getBytes());
        String envelope = new PKCS7Generator("signer", new String(Base64.encode(hash)),
                store.getKeyStoreEntry("signer", null)).createEnvelope();

        PKCS7 p7 = new PKCS7(Base64.decode(envelope));
        assertNotNull(p7.verify("the data".getBytes()));
    }
}
