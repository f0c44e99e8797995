package zalreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.security.cert.X509Certificate;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testutil.Gui;
import testutil.GuiTest;
import testutil.Pdfs;
import zalreza.sign.Websigner;

public class EnrollmentTest extends GuiTest {

    @Test
    public void enrollSignsTheContentWithTheChosenCertificate() throws Exception {
        String content = "enrollment content\nline two";
        WebsignerResponse response = new WebsignerResponse(null);
        SwingUtilities.invokeLater(() -> new Websigner(new WebsignerRequest(content), response, new EnrollmentLoader()));
        JDialog dialog = Gui.window(Websigner.class);
        assertEquals(content, ((JTextArea) Gui.find(dialog, c -> c instanceof JTextArea).get(0)).getText());
        Gui.viewCertificateOfFirstRow(dialog, "Enroll");
        Gui.click(dialog, "Enroll");
        Gui.await("the signature", () -> response.getSignature() != null);

        X509Certificate certificate = Pdfs.certificate("signer");
        Pdfs.verifyCms(response.getSignature(), content.getBytes(), certificate);
        assertEquals("Test Signer", response.getCommonName());
        assertEquals(certificate.getSerialNumber().toString(16), response.getSerialNumber());
        assertEquals("Test Sub CA for Class 2 Individual 2015", response.getIssuerCommonName());
        assertNotNull(response.getIssuedDate());
        assertNotNull(response.getExpiryDate());
    }
}
