/*
 * Tests the spreadsheet and CSV readers, the day count from a key date, and the key-file and
 * folder helpers. Spreadsheets are built in memory with POI, and every file is written to a
 * temporary folder except the key file and the file from copyKeyFile. Each test is independent,
 * apart from that key file under user.dir, which createKeyFile overwrites.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHelpersTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Writes row r, column c of the arrays as string cells of a new .xls file in the temporary
     * folder; passing no arrays gives a sheet with no rows.
     */
    private File sheet(String[]... rows) throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        for (int r = 0; r < rows.length; r++) {
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                row.createCell(c).setCellValue(rows[r][c]);
            }
        }
        File file = temp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
        return file;
    }

    @Test
    public void excelAndCsvRowsGiveTheMailAndPasswordListsOfEachPdf() throws Exception {
        // The first row is a header and adds nothing; each later row gives "file,mail" to the
        // pdfEmail list and "file,password" to the pdfPassword list.
        Map data = ExcelRead.getExelData(sheet(new String[] {"file", "password", "mail"},
                new String[] {"a.pdf", "alpha", "a@example.com"}, new String[] {"b.pdf", "beta", "b@example.com"}));
        assertEquals(Arrays.asList("a.pdf,a@example.com", "b.pdf,b@example.com"), data.get("pdfEmail"));
        assertEquals(Arrays.asList("a.pdf,alpha", "b.pdf,beta"), data.get("pdfPassword"));
        // A sheet with only a header, a file that does not exist and an empty file that is no
        // workbook each give null and not an empty map.
        assertNull(ExcelRead.getExelData(sheet(new String[] {"file", "password", "mail"})));
        assertNull(ExcelRead.getExelData(new File(temp.getRoot(), "missing.xls")));
        assertNull(ExcelRead.getExelData(temp.newFile("notes.xls")));

        // The CSV has no header; the spaces after commas are dropped, so "a.pdf, alpha" gives
        // "a.pdf,alpha", and an empty mail leaves only "b.pdf" in the mail list.
        Map csv = PDFSignerUtil.readCSVFile(temp.getRoot(), new DataInputStream(
                new ByteArrayInputStream("a.pdf, alpha, a@example.com\nb.pdf,beta,\n".getBytes())));
        assertEquals(Arrays.asList("a.pdf,a@example.com", "b.pdf"), csv.get("pdfEmail"));
        assertEquals(Arrays.asList("a.pdf,alpha", "b.pdf,beta"), csv.get("pdfPassword"));
    }

    @Test
    public void daysBetweenCountsFromTheKeyExpiry45DaysAfterItsDate() {
        // The key expires 45 days after its date: 40 days ago leaves 45 - 40 = 5, 50 days ago is 5
        // days past, and 450 days ago gives 405, so the count is the distance either way.
        Calendar keyDate = Calendar.getInstance();
        keyDate.add(Calendar.DAY_OF_MONTH, -40);
        assertEquals(5, PDFSignerUtil.getDaysBetween(keyDate.getTime()));
        keyDate.add(Calendar.DAY_OF_MONTH, -10);
        assertEquals(5, PDFSignerUtil.getDaysBetween(keyDate.getTime()));
        keyDate.add(Calendar.DAY_OF_MONTH, -400);
        assertEquals(405, PDFSignerUtil.getDaysBetween(keyDate.getTime()));
    }

    @Test
    public void keyFilesAreCopiedAndDeleteDirectoryKeepsTheFolders() throws Exception {
        File key = temp.newFile("given.key");
        Files.write(key.toPath(), "KEY-BYTES".getBytes());
        // The key's bytes must arrive unchanged at lic\ePDFSigner.key under user.dir; the path is
        // built with a backslash, as the code expects a Windows layout.
        PDFSignerUtil.createKeyFile(key.getPath());
        assertArrayEquals("KEY-BYTES".getBytes(),
                Files.readAllBytes(new File(System.getProperty("user.dir") + "\\lic\\ePDFSigner.key").toPath()));

        File howTo = PDFSignerUtil.copyKeyFile();
        assertTrue(new String(Files.readAllBytes(howTo.toPath())).startsWith("ePDFSigner key file"));

        File folder = temp.newFolder("work");
        File inner = new File(folder, "inner");
        inner.mkdir();
        Files.write(new File(folder, "one.txt").toPath(), new byte[1]);
        Files.write(new File(inner, "two.txt").toPath(), new byte[1]);
        // deleteDirectory removes the files at each level but keeps the folders, so inner stays as
        // an empty folder.
        PDFSignerUtil.deleteDirectory(folder);
        assertTrue(inner.isDirectory());
        assertEquals(0, inner.list().length);
        assertFalse(new File(folder, "one.txt").exists());
    }
}
