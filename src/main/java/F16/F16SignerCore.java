/*
 * Signs a PDF with iText using a private key and certificate chain. The signature can be visible
 * or invisible, can carry a reason, a location and optional stamped images, and either certifies
 * the document or leaves it open to later signatures. sign opens the reader and stamper.
 * readPageLevelSelection fills two parallel lists: page numbers and the box for each page. sign
 * then draws the image into every box and places the visible field in the first box. Closing the
 * stamper writes the result. Any exception is turned into a status string rather than thrown.
 */
package F16;

import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Signs a merged PDF with iText, as util.PdfSigner does without a time stamp.
 */
public class F16SignerCore {

    /**
     * The pages and boxes come from the page-level selection in Signer's format: entries
     * "pages->x1,y1,x2,y2" or "pages->Bottom,Left" separated by ';'. The signature field goes in
     * the first box, the image in every box.
     *
     * @return "success", "canceled" when the key store reports a cancel, else an error text
     */
    public String sign(InputStream in, OutputStream out, PrivateKey key, Certificate[] chain, String password,
            boolean multipleAllowed, boolean visible, String pagelevelSelection, String reason, String location,
            String image, String signType) {
        try {
            // A null or blank password opens the PDF without one; otherwise the trimmed password
            // is passed as bytes in the platform charset.
            PdfReader reader = (password == null || password.trim().isEmpty()) ? new PdfReader(in)
                    : new PdfReader(in, password.trim().getBytes());
            // The '\0' keeps the PDF version, the null temp file keeps work in memory, and append
            // mode true adds this signature as an incremental update so earlier signatures stay
            // intact.
            PdfStamper stamper = PdfStamper.createSignature(reader, out, '\0', null, true);
            PdfSignatureAppearance sap = stamper.getSignatureAppearance();
            // WINCER_SIGNED selects the Windows certificate signature filter; no CRL list is
            // passed.
            sap.setCrypto(key, chain, null, PdfSignatureAppearance.WINCER_SIGNED);
            if (reason != null && !reason.isEmpty()) {
                sap.setReason(reason);
            }
            if (location != null && !location.isEmpty()) {
                sap.setLocation(location);
            }
            List<Integer> pages = new ArrayList<Integer>();
            List<Rectangle> boxes = new ArrayList<Rectangle>();
            // Index i of pages and boxes belong together; an entry naming several pages adds the
            // same Rectangle once per page.
            readPageLevelSelection(pagelevelSelection, pages, boxes);
            // The image is drawn on each selected page only when an image path is given; with no
            // selection the loop does nothing.
            for (int i = 0; image != null && !image.isEmpty() && i < pages.size(); i++) {
                Image signatureImage = Image.getInstance(image);
                signatureImage.setAbsolutePosition(boxes.get(i).getLeft(), boxes.get(i).getBottom());
                signatureImage.scaleAbsolute(boxes.get(i).getWidth(), boxes.get(i).getHeight());
                stamper.getOverContent(pages.get(i)).addImage(signatureImage);
            }
            // With no page selection the signature stays invisible even when visible is true.
            if (visible && !pages.isEmpty()) {
                sap.setVisibleSignature(boxes.get(0), pages.get(0), null);
            }
            // multipleAllowed leaves the signature uncertified so others may sign later; otherwise
            // it certifies with no changes allowed.
            sap.setCertificationLevel(multipleAllowed ? PdfSignatureAppearance.NOT_CERTIFIED
                    : PdfSignatureAppearance.CERTIFIED_NO_CHANGES_ALLOWED);
            // close writes the signature, so every appearance setting must come before it.
            stamper.close();
            return "success";
        } catch (Exception ex) {
            ex.printStackTrace();
            // String.valueOf turns a null message into "null", so the contains checks below never
            // see null.
            String message = String.valueOf(ex.getLocalizedMessage());
            if (message.contains("The operation was canceled by the user.") || message.contains("An internal error occurred.")
                    || message.contains("The action was cancelled by the user.")) {
                return "canceled";
            }
            return "error - " + message;
        }
    }

    /**
     * An entry without "->", or a named position with only one part, raises an index exception;
     * sign catches it and returns it as an error text.
     */
    private static void readPageLevelSelection(String pagelevelSelection, List<Integer> pages, List<Rectangle> boxes) {
        for (String entry : pagelevelSelection == null ? new String[0] : pagelevelSelection.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] pagesAndBox = entry.split("->");
            String[] box = pagesAndBox[1].split(",");
            Rectangle rectangle;
            if (box.length == 4) {
                // Four numbers are llx, lly, urx, ury; "3->10,20,110,70" gives a box from (10,20)
                // to (110,70) on page 3.
                rectangle = new Rectangle(Integer.parseInt(box[0].trim()), Integer.parseInt(box[1].trim()),
                        Integer.parseInt(box[2].trim()), Integer.parseInt(box[3].trim()));
            } else {
                // Left gives 25, Center gives 225, and any other text gives 425.
                int x = box[1].trim().equalsIgnoreCase("Left") ? 25 : box[1].trim().equalsIgnoreCase("Center") ? 225 : 425;
                int y = box[0].trim().equalsIgnoreCase("Bottom") ? 100 : box[0].trim().equalsIgnoreCase("Middle") ? 425 : 725;
                // The box is always 120 wide and 50 high; "1,2->Bottom,Left" gives
                // (25,100)-(145,150) on pages 1 and 2, and "Top,Right" gives (425,725)-(545,775).
                rectangle = new Rectangle(x, y, x + 120, y + 50);
            }
            for (String page : pagesAndBox[0].split(",")) {
                pages.add(Integer.parseInt(page.trim()));
                boxes.add(rectangle);
            }
        }
    }
}
