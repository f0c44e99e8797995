package F16;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the log of a merge-and-sign run as a PDF table.
 */
public class CreatePDF {

    private static final String[] COLUMNS = {"Output file", "Certificate serial", "Sign status", "Mail address", "Mail status"};

    /**
     * One log line is one row, its fields separated by a star, a slash and a star. A folder path gets the file
     * emSignerLog.pdf inside it.
     *
     * @return "Success" or "failure"
     */
    public String generatePDF(String path, String log) {
        // A path that is an existing folder gets a fixed file name inside it. Any other path is
        // used as the output file itself.
        File file = new File(path);
        if (file.isDirectory()) {
            file = new File(file, "emSignerLog.pdf");
        }
        try {
            // A4 is turned to landscape so the five-column table gets the wider side of the page.
            Document document = new Document(PageSize.A4.rotate());
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            document.add(new Paragraph("emSigner log"));
            PdfPTable table = new PdfPTable(COLUMNS.length);
            for (String column : COLUMNS) {
                table.addCell(column);
            }
            for (String line : log.split("\n")) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] fields = line.split("\\*/\\*", -1);
                for (int i = 0; i < COLUMNS.length; i++) {
                    // PdfPTable fills cells in order, so short rows are padded with empty cells to
                    // keep later rows aligned. Fields past the fifth are dropped.
                    table.addCell(i < fields.length ? fields[i].trim() : "");
                }
            }
            document.add(table);
            document.close();
            return "Success";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "failure";
        }
    }
}
