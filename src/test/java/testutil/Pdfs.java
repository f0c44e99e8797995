/*
 * Builds test PDFs with iText and reads back their signatures, signature field positions, image
 * counts and page text. It also fetches certificates from the Windows-MY store and checks detached
 * CMS signatures with Bouncy Castle. Each reader method opens the file again through open(), so
 * the methods share no state and can be called in any order. certificate() needs
 * registerProviders() to have run first; GuiTest does this once per test class.
 */
package testutil;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfPKCS7;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import sun.security.mscapi.SunMSCAPI;

/**
 * Makes PDFs for the tests and reads back the signatures of signed ones.
 */
public final class Pdfs {

    private Pdfs() {
    }

    /** Registers the Windows-store stand-in, as the applet host does. */
    public static void registerProviders() {
        // Looks the provider up by name first, so a second call, from another test class, does not
        // add it again.
        if (Security.getProvider("SunMSCAPI") == null) {
            Security.addProvider(new SunMSCAPI());
        }
    }

    public static File create(File file, int pages, String text) throws Exception {
        // The file must have a parent folder; any folders that are missing are made, so a path
        // inside a fresh temporary folder can be written.
        file.getParentFile().mkdirs();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        // Pages count from 1, and newPage comes only before page 2 and later, so pages = 3 writes
        // "text page 1" to "text page 3"; pages below 1 add no paragraph at all.
        for (int page = 1; page <= pages; page++) {
            if (page > 1) {
                document.newPage();
            }
            document.add(new Paragraph(text + " page " + page));
        }
        document.close();
        return file;
    }

    /** Every signature of the file, each checked to cover its revision and to verify. */
    public static List<PdfPKCS7> verifiedSignatures(File file, String password) throws Exception {
        AcroFields fields = open(file, password).getAcroFields();
        List<PdfPKCS7> signatures = new ArrayList<PdfPKCS7>();
        // A file with no signature fields gives an empty list; the first signature that fails
        // verify() ends the loop with an AssertionError.
        for (String name : fields.getSignatureNames()) {
            PdfPKCS7 signature = fields.verifySignature(name);
            if (!signature.verify()) {
                throw new AssertionError("the signature " + name + " of " + file + " does not verify");
            }
            signatures.add(signature);
        }
        return signatures;
    }

    public static File storeDir() {
        // If the store.dir property is unset, getProperty gives null and the File constructor
        // throws NullPointerException.
        return new File(System.getProperty("store.dir"));
    }

    /** The certificate of the stand-in store's entry. */
    public static java.security.cert.X509Certificate certificate(String alias) throws Exception {
        java.security.KeyStore store = java.security.KeyStore.getInstance("Windows-MY", "SunMSCAPI");
        // This store is loaded with a null stream and password because it reads no file; an
        // unknown alias gives null from getCertificate.
        store.load(null, null);
        return (java.security.cert.X509Certificate) store.getCertificate(alias);
    }

    /** Checks that the base64 detached CMS signature verifies over the data with the certificate. */
    public static void verifyCms(String signature, byte[] data, java.security.cert.X509Certificate certificate) throws Exception {
        // The data is passed as the detached content, so each signer's digest is checked against
        // exactly these bytes.
        org.bouncycastle.cms.CMSSignedData signed = new org.bouncycastle.cms.CMSSignedData(
                new org.bouncycastle.cms.CMSProcessableByteArray(data), org.bouncycastle.util.encoders.Base64.decode(signature));
        for (Object signer : signed.getSignerInfos().getSigners()) {
            if (!((org.bouncycastle.cms.SignerInformation) signer).verify(certificate, new BouncyCastleProvider())) {
                throw new AssertionError("the signature does not verify");
            }
        }
        // The count is checked after the loop, so a signature with no signers passes the loop and
        // fails here, and so do two signers that both verify.
        if (signed.getSignerInfos().size() != 1) {
            throw new AssertionError("one signer expected");
        }
    }

    public static PdfReader open(File file, String password) throws Exception {
        // With a null password the file is opened without one; otherwise the password's bytes in
        // the platform charset open it.
        return password == null ? new PdfReader(file.getPath()) : new PdfReader(file.getPath(), password.getBytes());
    }

    /** Where the file's last signature field stands: the page and its box. */
    public static AcroFields.FieldPosition signatureField(File file, String password) throws Exception {
        AcroFields fields = open(file, password).getAcroFields();
        List<String> names = fields.getSignatureNames();
        // Takes the last name in getSignatureNames order and the first position of that field; a
        // file with no signatures throws IndexOutOfBoundsException.
        return fields.getFieldPositions(names.get(names.size() - 1)).get(0);
    }

    /** How many XObjects (images) the page's resources hold. */
    public static int xObjects(File file, String password, int page) throws Exception {
        com.itextpdf.text.pdf.PdfDictionary resources = open(file, password).getPageN(page)
                .getAsDict(com.itextpdf.text.pdf.PdfName.RESOURCES);
        com.itextpdf.text.pdf.PdfDictionary xObjects = resources.getAsDict(com.itextpdf.text.pdf.PdfName.XOBJECT);
        // A page with no XObject dictionary counts as 0; every entry is counted, whatever kind of
        // XObject it is.
        return xObjects == null ? 0 : xObjects.size();
    }

    public static String text(File file, String password, int page) throws Exception {
        return com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(open(file, password), page);
    }
}
