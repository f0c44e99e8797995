/*
 * Drives the signing dialog with the enrollment loader through the GUI helpers: the dialog is
 * built on the event thread, the test finds its window, selects or views a certificate, clicks
 * Enroll and polls the response until a signature appears. It then checks the CMS signature over
 * the content and the certificate details copied into the response. It also checks that the full
 * hex serial of a long-serial certificate comes through, and that a missing store file shows its
 * message row.
 */
package zalreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.security.cert.X509Certificate;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testutil.Certificates;
import testutil.Gui;
import testutil.GuiTest;
import testutil.Pdfs;
import zalreza.sign.Websigner;

public class EnrollmentTest extends GuiTest {

    @Test
    public void enrollSignsTheContentWithTheChosenCertificate() throws Exception {
        String content = "enrollment content\nline two";
        WebsignerResponse response = new WebsignerResponse(null);
        // The dialog is built on the event thread without waiting, so the test thread goes on to
        // find and drive its window.
        SwingUtilities.invokeLater(() -> new Websigner(new WebsignerRequest(content), response, new EnrollmentLoader()));
        JDialog dialog = Gui.window(Websigner.class);
        assertEquals(content, ((JTextArea) Gui.find(dialog, c -> c instanceof JTextArea).get(0)).getText());
        Gui.viewCertificateOfFirstRow(dialog, "Enroll");
        Gui.click(dialog, "Enroll");
        Gui.await("the signature", () -> response.getSignature() != null);

        X509Certificate certificate = Pdfs.certificate("signer");
        Pdfs.verifyCms(response.getSignature(), content.getBytes(), certificate);
        assertEquals("Test Signer", response.getCommonName());
        // The serial is expected as lowercase hex, as BigInteger.toString(16) gives.
        assertEquals(certificate.getSerialNumber().toString(16), response.getSerialNumber());
        assertEquals("Test Sub CA for Class 2 Individual 2015", response.getIssuerCommonName());
        assertNotNull(response.getIssuedDate());
        assertNotNull(response.getExpiryDate());
    }

    @Test
    public void theResponseCarriesTheWholeSerialOfALongOne() throws Exception {
        // The value returned here is the earlier windows.store path, which the finally puts back
        // so that later tests use the usual store.
        String before = Certificates.useAsWindowsStore(Certificates.longSerialStore(), temp.getRoot());
        try {
            WebsignerResponse response = new WebsignerResponse(null);
            SwingUtilities.invokeLater(() -> new Websigner(new WebsignerRequest("content"), response, new EnrollmentLoader()));
            JDialog dialog = Gui.window(Websigner.class);
            Gui.selectRow(dialog, 0);
            Gui.click(dialog, "Enroll");
            Gui.await("the signature", () -> response.getSignature() != null);
            // The whole serial must come through, with no digits cut off.
            assertEquals(Certificates.LONG_SERIAL.toString(16), response.getSerialNumber());
        } finally {
            System.setProperty("windows.store", before);
        }
    }

    @Test
    public void aStoreThatCannotOpenShowsItsMessageRowWithTheLoaderHidden() throws Exception {
        // Pointing windows.store at a file that does not exist makes the store fail to load.
        String before = System.setProperty("windows.store", temp.getRoot() + "/missing.p12");
        try {
            EnrollmentLoader loader = new EnrollmentLoader();
            SwingUtilities.invokeLater(() -> new Websigner(new WebsignerRequest("content"), new WebsignerResponse(null), loader));
            JDialog dialog = Gui.window(Websigner.class);
            // The failure message is shown as the table's first column header.
            assertEquals("Windows Store init failed", ((JTable) Gui.find(dialog, c -> c instanceof JTable).get(0)).getColumnName(0));
            // Once loading has failed, the loader is expected to be hidden.
            assertFalse(loader.isVisible());
        } finally {
            System.setProperty("windows.store", before);
        }
    }
}
