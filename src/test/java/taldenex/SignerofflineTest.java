/*
 * Drives the offline PDF signing of Signeroffline. setPDFProperties and setSignatureProperties
 * configure a run; open, on a background task, shows the Websigner certificate dialog; the test
 * picks a row and presses Sign. The counters and signed files are then checked. Several tests
 * reuse one applet for consecutive runs with different properties. ScanByte is covered by setting
 * SignerDetails through its static setters. Error paths are checked through the messages shown and
 * through files that are not written.
 */
package taldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfEncryptor;
import com.itextpdf.text.pdf.PdfPKCS7;

import pro.signer.ScanByte;
import pro.signer.SignerDetails;
import tsa.TimeStampServer;

import testutil.Gui;
import testutil.GuiTest;
import testutil.Pdfs;

public class SignerofflineTest extends GuiTest {

    /**
     * Each test gets its own applet, initialised before use.
     */
    private Signeroffline applet() {
        Signeroffline applet = new Signeroffline();
        applet.init();
        return applet;
    }

    /**
     * open runs through Gui.start so the test thread can drive the certificate dialog. The second
     * and third arguments are the same in every test; only the page choice and the page list vary.
     */
    private static FutureTask<Void> open(Signeroffline applet, String selectPage, String pageNumbers) {
        return Gui.start(() -> {
            applet.open("", "DSC", "infy", selectPage, pageNumbers);
            return null;
        });
    }

    /** Selects the dialog's first row, the store's signing certificate, and presses Sign. */
    private static void signWithFirstRow() throws Exception {
        JDialog dialog = Gui.window(Websigner.class);
        Gui.selectRow(dialog, 0);
        Gui.click(dialog, "Sign");
    }

    /** Runs open and signs with the certificate of the dialog's first row. */
    private void signThroughDialog(Signeroffline applet, String selectPage, String pageNumbers) throws Exception {
        FutureTask<Void> open = open(applet, selectPage, pageNumbers);
        signWithFirstRow();
        Gui.finish(open);
    }

    @Test
    public void signsEveryPdfOfAFolderAtANamedLocation() throws Exception {
        File input = temp.newFolder("in");
        Pdfs.create(new File(input, "a.pdf"), 2, "a");
        Pdfs.create(new File(input, "b.pdf"), 3, "b");
        File output = new File(temp.getRoot(), "out");
        Signeroffline applet = applet();
        // Folder input with the fifth argument true, and no password, image, CSV or watermark. The
        // time stamp argument none leaves the signatures without a token.
        applet.setPDFProperties(input.getPath(), output.getPath(), "", "", "true", "false", "", "none", "", true);
        applet.setSignatureProperties("Approved", "Pune", "", "Bottom", "Left", "", "", "", "");
        signThroughDialog(applet, "All", "");

        // Two documents and 5 pages in all, since a has 2 pages, b has 3, and All signs every
        // page.
        assertEquals(2, applet.getDocumentcount());
        assertEquals(2, applet.getTotalCount());
        assertEquals(5, applet.getPagecount());
        for (String name : new String[] {"a.pdf", "b.pdf"}) {
            List<PdfPKCS7> signatures = Pdfs.verifiedSignatures(new File(output, name), null);
            assertEquals(1, signatures.size());
            assertEquals("Approved", signatures.get(0).getReason());
            assertNull(signatures.get(0).getTimeStampToken());
        }
    }

    @Test
    public void withInfoLoggingOffEachPdfOfAFolderBesideOtherFilesIsSignedAndCounted() throws Exception {
        File input = temp.newFolder("mixed");
        Pdfs.create(new File(input, "a.pdf"), 1, "a");
        Files.write(new File(input, "notes.txt").toPath(), "notes".getBytes());
        File protectedOut = new File(temp.getRoot(), "protected");
        File plainOut = new File(temp.getRoot(), "plain");
        // Raises the KeyStoreUtils logger to WARN so info logging is off during signing. finally
        // sets the level back to null, which in log4j means inheriting from the parent.
        Logger logger = Logger.getLogger(util.KeyStoreUtils.class.getName());
        logger.setLevel(Level.WARN);
        try {
            Signeroffline applet = applet();
            // Owner password secret: the output must then open only with it. notes.txt in the same
            // folder is passed over.
            applet.setPDFProperties(input.getPath(), protectedOut.getPath(), "secret", "", "true", "true", "", "none", "", true);
            applet.setSignatureProperties("", "", "", "Bottom", "Left", "", "", "", "");
            signThroughDialog(applet, "First", "");
            assertEquals(1, applet.getDocumentcount());
            assertEquals(1, Pdfs.verifiedSignatures(new File(protectedOut, "a.pdf"), "secret").size());

            // Same folder again without a password, into a second output; the total count after
            // this run is 1.
            applet.setPDFProperties(input.getPath(), plainOut.getPath(), "", "", "true", "true", "", "none", "", true);
            signThroughDialog(applet, "First", "");
            assertEquals(1, Pdfs.verifiedSignatures(new File(plainOut, "a.pdf"), null).size());
            assertEquals(1, applet.getTotalCount());

            File csvInput = temp.newFolder("csvmixed");
            Pdfs.create(new File(csvInput, "a.pdf"), 1, "a");
            Pdfs.create(new File(csvInput, "c.pdf"), 1, "c");
            File csv = temp.newFile("passwords.csv");
            Files.write(csv.toPath(), "a.pdf,alpha\n".getBytes());
            File csvOut = new File(temp.getRoot(), "csvout");
            // The password CSV lists only a.pdf. a.pdf opens with alpha, c.pdf has no row, both
            // are counted, and no failure summary appears.
            applet.setPDFProperties(csvInput.getPath(), csvOut.getPath(), "", "", "true", "false", csv.getPath(), "none", "", true);
            signThroughDialog(applet, "All", "");
            assertEquals(1, Pdfs.verifiedSignatures(new File(csvOut, "a.pdf"), "alpha").size());
            assertEquals(2, applet.getDocumentcount());
            // The failure summary is a pro.signer.Applet window, so none may be showing.
            for (java.awt.Window window : java.awt.Window.getWindows()) {
                assertFalse("a failure summary is shown", window instanceof pro.signer.Applet && window.isShowing());
            }
        } finally {
            logger.setLevel(null);
        }
    }

    @Test
    public void anOutputFolderThatCannotBeMadeCountsNothingAsSigned() throws Exception {
        // The output path lies two levels below the root, and neither level exists. Nothing may be
        // counted, whether the run uses an owner password or a password CSV.
        File input = temp.newFolder("unwritable");
        Pdfs.create(new File(input, "a.pdf"), 1, "a");
        File csv = temp.newFile("passwords.csv");
        Files.write(csv.toPath(), "a.pdf,alpha\n".getBytes());
        String output = new File(temp.getRoot(), "missing/out").getPath();
        Signeroffline applet = applet();
        applet.setSignatureProperties("", "", "", "Bottom", "Left", "", "", "", "");
        applet.setPDFProperties(input.getPath(), output, "secret", "", "true", "true", "", "none", "", true);
        signThroughDialog(applet, "First", "");
        assertEquals(0, applet.getDocumentcount());
        applet.setPDFProperties(input.getPath(), output, "", "", "true", "true", csv.getPath(), "none", "", true);
        signThroughDialog(applet, "First", "");
        assertEquals(0, applet.getDocumentcount());
    }

    @Test
    public void aFileTheSignerRefusesIsNeitherCountedNorWritten() throws Exception {
        File plain = fivePages();
        // restricted.pdf is an encrypted copy with an empty user password, an owner password and
        // restricted permissions. The signer answers it with a message that signing is not
        // enabled.
        File input = new File(temp.newFolder(), "restricted.pdf");
        try (FileOutputStream out = new FileOutputStream(input)) {
            PdfEncryptor.encrypt(Pdfs.open(plain, null), out, true, "", "owner", 2052);
        }
        File output = new File(temp.getRoot(), "refused");
        Signeroffline applet = applet();
        applet.setPDFProperties(input.getPath(), output.getPath(), "", "", "false", "false", "", "none", "", true);
        applet.setSignatureProperties("", "", "", "Bottom", "Left", "", "", "", "");
        FutureTask<Void> open = open(applet, "First", "");
        signWithFirstRow();
        Gui.answer("signing feature is not enabled", "OK");
        Gui.finish(open);
        assertEquals(0, applet.getDocumentcount());
        assertFalse(new File(output, "restricted.pdf").exists());
    }

    private File fivePages() throws Exception {
        return Pdfs.create(new File(temp.newFolder(), "five.pdf"), 5, "five");
    }

    @Test
    public void pageChoicesPickThePagesToSignAndTypedCoordinatesPlaceTheField() throws Exception {
        File input = fivePages();
        // Each row gives the page choice, the page list, the expected signed page count and the
        // expected page of the signature field, over the five-page file. Even signs 2 and 4 with
        // the field on 2, and Odd signs 1, 3 and 5 with the field on 1. Specify with "4, 2,4,0"
        // counts 2 pages with the field on 4, so the space is accepted while the repeated 4 and
        // the 0 add nothing.
        String[][] choices = {{"First", "", "1", "1"}, {"Last", "", "1", "5"}, {"All", "", "5", "1"},
            {"Even", "", "2", "2"}, {"Odd", "", "3", "1"}, {"Specify", "4, 2,4,0", "2", "4"}};
        for (String[] choice : choices) {
            File output = temp.newFolder();
            Signeroffline applet = applet();
            applet.setPDFProperties(input.getPath(), output.getPath(), "", "", "false", "false", "", "none", "", true);
            // Typed coordinates 100 and 300 with no vertical or horizontal location; the field's
            // left edge must be 100 and its bottom 250.
            applet.setSignatureProperties("", "", "", "", "", "100", "300", "", "");
            signThroughDialog(applet, choice[0], choice[1]);

            // The choice name serves as the assert message, so a failure names its row.
            assertEquals(choice[0], Integer.parseInt(choice[2]), applet.getPagecount());
            AcroFields.FieldPosition field = Pdfs.signatureField(new File(output, "five.pdf"), null);
            assertEquals(choice[0], Integer.parseInt(choice[3]), field.page);
            assertEquals(100, field.position.getLeft(), 0.01);
            assertEquals(250, field.position.getBottom(), 0.01);
        }
    }

    @Test
    public void pageLevelBoxesCarryTheImageAndTheOwnerPasswordProtectsTheOutput() throws Exception {
        File input = fivePages();
        File image = new File(temp.getRoot(), "sign.png");
        // A blank 20 by 10 PNG serves as the signature image.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", image);
        File output = temp.newFolder();
        Signeroffline applet = applet();
        // Owner password secret, the image, and a text watermark whose text after the prefix is
        // CONFIDENTIAL.
        applet.setPDFProperties(input.getPath(), output.getPath(), "secret", image.getPath(), "false", "false", "", "none",
                "watermarktext-CONFIDENTIAL", true);
        // Page-level boxes with an empty page choice: page 1 gets the field from 425,330 to
        // 545,380, and page 2 gets a box placed at Bottom,Left.
        applet.setSignatureProperties("", "", "1->425,330,545,380;2->Bottom,Left", "", "", "", "", "", "");
        signThroughDialog(applet, "", "");

        File signed = new File(output, "five.pdf");
        // Opening without a password must fail, which shows the owner password was applied.
        try {
            Pdfs.open(signed, null);
            fail("the signed file opened without the owner password");
        } catch (BadPasswordException expected) {
        }
        assertEquals(1, Pdfs.verifiedSignatures(signed, "secret").size());
        AcroFields.FieldPosition field = Pdfs.signatureField(signed, "secret");
        assertEquals(1, field.page);
        assertEquals(425, field.position.getLeft(), 0.01);
        assertEquals(330, field.position.getBottom(), 0.01);
        // Page 2 has one XObject and page 3 none, while page 3 still shows the watermark text.
        assertEquals(1, Pdfs.xObjects(signed, "secret", 2));
        assertEquals(0, Pdfs.xObjects(signed, "secret", 3));
        assertTrue(Pdfs.text(signed, "secret", 3).contains("CONFIDENTIAL"));
    }

    @Test
    public void multipleSigningKeepsEarlierSignaturesWithImageAndLogoWatermarks() throws Exception {
        File input = fivePages();
        File first = temp.newFolder();
        Signeroffline applet = applet();
        // The sixth argument is true on both runs. After the first run, with a text watermark,
        // page 4 holds one XObject.
        applet.setPDFProperties(input.getPath(), first.getPath(), "", "", "false", "true", "", "none", "watermark", true);
        applet.setSignatureProperties("first", "", "", "Top", "Right", "", "", "", "");
        signThroughDialog(applet, "First", "");
        assertEquals(1, Pdfs.xObjects(new File(first, "five.pdf"), null, 4));

        File image = new File(temp.getRoot(), "mark.png");
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", image);
        File second = temp.newFolder();
        // The second run signs the first run's output, this time with an image watermark.
        applet.setPDFProperties(new File(first, "five.pdf").getPath(), second.getPath(), "", "", "false", "true", "", "none",
                "watermarkimage-" + image.getPath(), true);
        applet.setSignatureProperties("second", "", "", "Middle", "Center", "", "", "", "");
        signThroughDialog(applet, "Last", "");

        List<PdfPKCS7> signatures = Pdfs.verifiedSignatures(new File(second, "five.pdf"), null);
        // Both signatures verify. Their order is not relied on, so the reasons are compared as a
        // set.
        assertEquals(2, signatures.size());
        assertEquals(new HashSet<String>(Arrays.asList("first", "second")),
                new HashSet<String>(Arrays.asList(signatures.get(0).getReason(), signatures.get(1).getReason())));
        // After the image watermark, page 4 holds two XObjects.
        assertEquals(2, Pdfs.xObjects(new File(second, "five.pdf"), null, 4));
    }

    @Test
    public void aTimeStampUrlEmbedsATokenOfTheAuthority() throws Exception {
        // Local time stamp authority built from tsa.p12 in the test store; its URL is passed as
        // the time stamp argument.
        TimeStampServer authority = new TimeStampServer(new File(Pdfs.storeDir(), "tsa.p12").getPath(), 0);
        File input = fivePages();
        Signeroffline applet = applet();
        applet.setSignatureProperties("", "", "", "Bottom", "Left", "", "", "", "");
        try {
            File output = temp.newFolder();
            applet.setPDFProperties(input.getPath(), output.getPath(), "", "", "false", "false", "", authority.getUrl(), "", true);
            signThroughDialog(applet, "First", "");

            PdfPKCS7 signature = Pdfs.verifiedSignatures(new File(output, "five.pdf"), null).get(0);
            assertNotNull(signature.getTimeStampToken());
            // The token's imprint must match the signature, and its issuer must be the test
            // authority.
            assertTrue(signature.verifyTimestampImprint());
            assertEquals("CN=Test Time Stamp Authority,O=Test,C=IN",
                    signature.getTimeStampToken().getSID().getIssuer().getName());
        } finally {
            authority.stop();
        }

        // After the authority is stopped, the same URL makes signing fail: nothing is counted and
        // no file is written.
        File unstamped = temp.newFolder();
        applet.setPDFProperties(input.getPath(), unstamped.getPath(), "", "", "false", "false", "", authority.getUrl(), "", true);
        signThroughDialog(applet, "First", "");
        assertEquals(0, applet.getDocumentcount());
        assertFalse(new File(unstamped, "five.pdf").exists());
    }

    @Test
    public void aCsvGivesEachPdfOfTheFolderItsOwnPassword() throws Exception {
        File input = temp.newFolder("csvin");
        Pdfs.create(new File(input, "a.pdf"), 1, "a");
        Pdfs.create(new File(input, "b.pdf"), 2, "b");
        File csv = temp.newFile("passwords.csv");
        // Each name gets its own password, and b.pdf must not open with a's password.
        Files.write(csv.toPath(), "a.pdf,alpha\nb.pdf,beta\n".getBytes());
        File output = new File(temp.getRoot(), "csvout");
        Signeroffline applet = applet();
        applet.setPDFProperties(input.getPath(), output.getPath(), "", "", "true", "false", csv.getPath(), "none", "", true);
        applet.setSignatureProperties("", "", "", "Bottom", "Left", "", "", "", "");
        signThroughDialog(applet, "First", "");

        assertEquals(1, Pdfs.verifiedSignatures(new File(output, "a.pdf"), "alpha").size());
        assertEquals(1, Pdfs.verifiedSignatures(new File(output, "b.pdf"), "beta").size());
        try {
            Pdfs.open(new File(output, "b.pdf"), "alpha");
            fail("b.pdf opened with a's password");
        } catch (BadPasswordException expected) {
        }
    }

    @Test
    public void scannedBytesBecomeASignedPdfAtTheOutputPath() throws Exception {
        File output = new File(temp.getRoot(), "scan.pdf");
        // ScanByte is configured through static SignerDetails setters. The output directory is
        // given a file path, and each later case changes only what it needs.
        SignerDetails.setPassword("");
        SignerDetails.setReason("scan");
        SignerDetails.setLocation("");
        SignerDetails.setImagePath("");
        SignerDetails.setOutputdirectory(output.getPath());
        SignerDetails.setMultipleSigning(false);
        SignerDetails.setPasswordProtection(false);
        SignerDetails.setWidth("");
        SignerDetails.setPageSelection(false);
        SignerDetails.setShowSignature(true);
        SignerDetails.setSelectPage("First");
        SignerDetails.setLocationSelected(true);
        SignerDetails.setVerticalLocation("Bottom");
        SignerDetails.setHorizontalLocation("Left");
        SignerDetails.setCoordinatesSelected(false);
        SignerDetails.setWatermark("");
        SignerDetails.settsaURL("none");
        WindowsStore store = new WindowsStore();
        store.init(null, null);
        KeystoreEntry entry = store.getKeyStoreEntry("signer", null);

        FutureTask<Void> scan = Gui.start(() -> {
            // sign takes raw bytes, a private key and a certificate chain; the text ends up on
            // page 1 of the signed PDF at the output path.
            new ScanByte().sign("scanned text".getBytes(), entry.getPrivateKey(), entry.getCertificateChain());
            return null;
        });
        Gui.answer("1 PDF signed successfully.", "OK");
        Gui.finish(scan);
        assertEquals("scan", Pdfs.verifiedSignatures(output, null).get(0).getReason());
        assertTrue(Pdfs.text(output, null, 1).contains("scanned text"));

        // Width 200 with an empty height gives a field 200 wide.
        SignerDetails.setWidth("200");
        SignerDetails.setHeight("");
        scan = Gui.start(() -> {
            new ScanByte().sign("wide".getBytes(), entry.getPrivateKey(), entry.getCertificateChain());
            return null;
        });
        Gui.answer("1 PDF signed successfully.", "OK");
        Gui.finish(scan);
        assertEquals(200, Pdfs.signatureField(output, null).position.getWidth(), 0.01);

        // A fresh EC key does not belong to the chain's certificate. With time stamping off, or
        // with a local URL on port 1, the output holds no signature that verifies.
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(256);
        for (String tsaUrl : new String[] {"none", "http://127.0.0.1:1/"}) {
            SignerDetails.settsaURL(tsaUrl);
            scan = Gui.start(() -> {
                new ScanByte().sign("refused".getBytes(), ec.generateKeyPair().getPrivate(), entry.getCertificateChain());
                return null;
            });
            Gui.finish(scan);
            assertTrue(Pdfs.verifiedSignatures(output, null).isEmpty());
        }

        // A null output directory comes last; the call only has to return without throwing.
        SignerDetails.setOutputdirectory(null);
        new ScanByte().sign("nowhere".getBytes(), entry.getPrivateKey(), entry.getCertificateChain());
    }

    @Test
    public void theDialogAsksForARowAndShowsTheCertificate() throws Exception {
        File input = fivePages();
        Signeroffline applet = applet();
        // Empty output argument; after exiting, no SignedPDF folder may exist beside the input.
        applet.setPDFProperties(input.getPath(), "", "", "", "false", "false", "", "none", "", true);
        applet.setSignatureProperties("", "", "", "Bottom", "Left", "", "", "", "");
        FutureTask<Void> open = open(applet, "First", "");
        JDialog dialog = Gui.window(Websigner.class);
        // Opens the first row's certificate details from the dialog before exiting.
        Gui.viewCertificateOfFirstRow(dialog, "Sign");
        Gui.click(dialog, "Exit");
        Gui.answer("Do you want to exit from Web Signer?", "Yes");
        Gui.finish(open);
        assertFalse(new File(input.getParentFile(), "SignedPDF").exists());
    }

    /** Exits the certificate dialog as a person does. */
    private static void exit(FutureTask<Void> open) throws Exception {
        Gui.click(Gui.window(Websigner.class), "Exit");
        Gui.answer("Do you want to exit from Web Signer?", "Yes");
        Gui.finish(open);
    }

    @Test
    public void aStoreThatCannotOpenOrASignatureThatFailsLeavesTheDialogUsable() throws Exception {
        File input = fivePages();
        Signeroffline applet = applet();
        applet.setSignatureProperties("", "", "", "Bottom", "Left", "", "", "", "");
        applet.setPDFProperties(input.getPath(), "", "", "", "false", "false", "", "none", "", true);
        // Points windows.store at a file that does not exist and keeps the old value. The dialog
        // then shows the store failure as its first column header instead of certificate rows.
        String store = System.setProperty("windows.store", new File(temp.getRoot(), "missing.p12").getPath());
        FutureTask<Void> open;
        try {
            open = open(applet, "First", "");
            JDialog dialog = Gui.window(Websigner.class);
            assertEquals("Windows Store init failed", ((JTable) Gui.find(dialog, c -> c instanceof JTable).get(0)).getColumnName(0));
        } finally {
            System.setProperty("windows.store", store);
        }
        exit(open);

        File csv = temp.newFile("passwords.csv");
        Files.write(csv.toPath(), "five.pdf,alpha\n".getBytes());
        // Folder mode with a text watermark, run once without and once with a password CSV. Both
        // runs end in the failure message, and the dialog must stay open for another attempt.
        for (String csvPath : new String[] {"", csv.getPath()}) {
            applet.setPDFProperties(input.getParent(), "", "", "", "true", "false", csvPath, "none", "watermarktext", true);
            open = open(applet, "First", "");
            signWithFirstRow();
            Gui.answer("Signature Cancelled/Failed", "OK");
            JDialog dialog = Gui.window(Websigner.class);
            // Polls until exactly one enabled Sign button is found, then exits.
            Gui.await("Sign to be enabled again", () -> Gui.find(dialog, c -> c instanceof AbstractButton
                    && "Sign".equals(((AbstractButton) c).getText()) && c.isEnabled()).size() == 1);
            exit(open);
        }
    }

    @Test
    public void mistakesInTheRequestAreReported() throws Exception {
        File empty = temp.newFolder("empty");
        Signeroffline applet = applet();
        applet.setSignatureProperties("", "", "", "Bottom", "Left", "", "", "", "");
        // The input folder path does not exist, so the request stops with a message before any
        // dialog is driven.
        applet.setPDFProperties(new File(empty, "missing").getPath(), "", "", "", "true", "false", "", "none", "", true);
        FutureTask<Void> open = open(applet, "First", "");
        Gui.answer("Enter a valid input directory", "OK");
        Gui.finish(open);

        // The folder exists but holds no files.
        applet.setPDFProperties(empty.getPath(), "", "", "", "true", "false", "", "none", "", true);
        open = open(applet, "First", "");
        Gui.answer("It seems this is an empty folder.", "OK");
        Gui.finish(open);

        File input = fivePages();
        // The image path does not exist; that message comes only after Sign is pressed.
        applet.setPDFProperties(input.getPath(), "", "", new File(empty, "missing.png").getPath(), "false", "false", "", "none", "", true);
        open = open(applet, "First", "");
        signWithFirstRow();
        Gui.answer("Selected image is not at the location.", "OK");
        Gui.finish(open);

        applet.setPDFProperties(input.getPath(), "", "", "", "false", "false", "", "none", "", true);
        // Specify with a non-numeric entry in the page list is refused after Sign.
        open = open(applet, "Specify", "2,two");
        signWithFirstRow();
        Gui.answer("Enter the valid page numbers in proper format", "OK");
        Gui.finish(open);
        // None of these runs left a SignedPDF folder beside the input.
        assertFalse(new File(input.getParentFile(), "SignedPDF").exists());
    }
}
