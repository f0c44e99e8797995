package taldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfPKCS7;

import testutil.Gui;
import testutil.Pdfs;

public class SignerofflineTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void providers() {
        Pdfs.registerProviders();
    }

    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    private Signeroffline applet() {
        Signeroffline applet = new Signeroffline();
        applet.init();
        return applet;
    }

    /** Runs open and signs with the certificate of the dialog's first row. */
    private void signThroughDialog(Signeroffline applet, String selectPage, String pageNumbers) throws Exception {
        FutureTask<Void> open = Gui.start(() -> {
            applet.open("", "DSC", "infy", selectPage, pageNumbers);
            return null;
        });
        JDialog dialog = Gui.window(Websigner.class);
        Gui.selectRow(dialog, 0);
        Gui.click(dialog, "Sign");
        Gui.finish(open);
    }

    @Test
    public void signsEveryPdfOfAFolderAtANamedLocation() throws Exception {
        File input = temp.newFolder("in");
        Pdfs.create(new File(input, "a.pdf"), 2, "a");
        Pdfs.create(new File(input, "b.pdf"), 3, "b");
        File output = new File(temp.getRoot(), "out");
        Signeroffline applet = applet();
        applet.setPDFProperties(input.getPath(), output.getPath(), "", "", "true", "false", "", "none", "", true);
        applet.setSignatureProperties("Approved", "Pune", "", "Bottom", "Left", "", "", "", "");
        signThroughDialog(applet, "All", "");

        assertEquals(2, applet.getDocumentcount());
        assertEquals(2, applet.getTotalCount());
        assertEquals(5, applet.getPagecount());
        for (String name : new String[] {"a.pdf", "b.pdf"}) {
            List<PdfPKCS7> signatures = Pdfs.verifiedSignatures(new File(output, name), null);
            assertEquals(1, signatures.size());
            assertEquals("Approved", signatures.get(0).getReason());
        }
    }
}
