/*
 * Merges pairs of PDFs listed in a CSV file. For each row, a stamp file from one fixed folder and
 * a content file from another are joined, stamp pages first, and the result is written to the
 * merged folder under the stamp file's name. mergeandsign gets the file lists from ReadFiles after
 * getCSVConfiguration2 loads the CSV path, checks that both files exist, and passes their paths to
 * mergeMyFiles. mergeMyFiles builds the merged PDF in memory with iText PdfCopy and returns its
 * bytes, or null on failure so that the caller skips the pair.
 */
package snippet;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PRAcroForm;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.SimpleBookmark;

import taldenex.ReadFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class MergeTest {
    
    
        public void mergeandsign() throws Exception
        {


            String source1 = "E:/emsigner/mergeandsign/stamp/";
            String source2 = "E:/emsigner/mergeandsign/content/";
            String csvpath = "E:/sample.csv";
            String mergedPath = "E:/emsigner/mergeandsign/merged/";

            File inputFolder1 = new File(source1);
            File inputFolder2 = new File(source2);

            if (!inputFolder1.isDirectory() || !inputFolder2.isDirectory()) {
                    JOptionPane.showMessageDialog(null, "Please select folders correctly to merge PDF",
                                    "Document Signer", JOptionPane.ERROR_MESSAGE);
            }

            FileFilter pdfFilter = new FileFilter() {

                    @Override
                    public boolean accept(File pathname) {
                            return pathname.getName().endsWith(".pdf");
                    }
            };

            ReadFiles readCSV = new ReadFiles();
            readCSV.getCSVConfiguration2(csvpath);

            List<String> primaryList = readCSV.getPrimaryFiles();
            List<String> secondaryList = readCSV.getSecondaryFiles();
            List<String> passwordList = readCSV.getFilePasswords();
            List<String> mailList = readCSV.getMailIDS();

            // primaryList drives the loop, and the other three lists are read at the same index.
            // Each of them needs at least as many entries as primaryList, or get throws and ends
            // the whole run.
            for (int i = 0; i < primaryList.size(); i++) {

                    String input1 = inputFolder1 + "/" + primaryList.get(i);
                    String input2 = inputFolder2 + "/" + secondaryList.get(i);
                    String password = passwordList.get(i);
                    String mail = mailList.get(i);

                    // If either file is missing, only this row is skipped.
                    if (new File(input1).exists() && new File(input2).exists()) {

                            byte[] PDFData = mergeMyFiles(input1, input2);
                            if (PDFData == null) {
                                    System.out.println("Skipped for " + input1 + " and " + input2);
                                    continue;
                            }
                            // try-with-resources closes the stream even if the write fails. An
                            // IOException here propagates out of mergeandsign and stops the
                            // remaining rows.
                            try (FileOutputStream fos = new FileOutputStream(new File(mergedPath +"/"+primaryList.get(i)))) {
                                    fos.write(PDFData);
                            }
                            System.out.println("Successfully merged " + input1 + " and " + input2);

                    } else {
                            System.out.println("Skipped for " + input1 + " and " + input2);

                    }
            }
        }
        

        public byte[] mergeMyFiles(String filePath1, String filePath2) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
            String[] filesToBeMerged = new String[2];
            filesToBeMerged[0] = filePath1;
            filesToBeMerged[1] = filePath2;
            
            try {
                
                // Only the first path is checked for the .pdf suffix, and the check is
                // case-sensitive. The null check comes next because this condition lets a null
                // path through.
                if((filePath1!=null)&&(!filePath1.endsWith(".pdf"))){
                    JOptionPane.showMessageDialog(null, "Please select .pdf file only");
                    return null;
                }
                    
                
                if(filePath1==null)
                {
                    JOptionPane.showMessageDialog(null, "Please browse for the file");
                    return null;
                }
                else
                {
                    int pageOffset = 0;
                    ArrayList masterBookMarkList = new ArrayList();
                    int fileIndex = 0;
                    Document document = null;
                    PdfCopy writer = null;
                    PdfReader reader = null;
                    for (fileIndex = 0; fileIndex < filesToBeMerged.length; fileIndex++) 
                    {
                        /******** Create reader for Input File **********/
                        try {
                            reader = new PdfReader(filesToBeMerged[fileIndex]);
                        } catch (Exception e) {
                            // Index 0 is the stamp file and index 1 is the content file, which is
                            // why the messages differ.
                            if(fileIndex == 0)
                                JOptionPane.showMessageDialog(null, "Please select valid Stamp pdf");
                            else if(fileIndex == 1)
                                JOptionPane.showMessageDialog(null, "Please select valid Content pdf");
                            
                            return null;
                        }
                        reader.consolidateNamedDestinations();
                        int totalPages = reader.getNumberOfPages();

                        /********** Retrieve Bookmarks in each PDF ********/
                        List bookmarks = SimpleBookmark.getBookmark(reader);

                        if (bookmarks != null) {
                            // Bookmarks in the second file point at its own page numbers, so they
                            // are shifted by the number of pages already copied. For example, if
                            // the stamp file has 3 pages, a content bookmark to page 2 becomes
                            // page 5. The first file has an offset of 0 and needs no shift.
                            if (pageOffset != 0) {
                                SimpleBookmark.shiftPageNumbers(bookmarks, pageOffset,
                                        null);
                            }
                            masterBookMarkList.addAll(bookmarks);
                        }
                        pageOffset += totalPages;

                        // The output is created once, with the size and rotation of the first
                        // file's page 1. Every later page goes through the same writer into baos.
                        if (fileIndex == 0) {
                            /******* Create output document writing into the buffer *******/

                            document = new Document(reader.getPageSizeWithRotation(1));
                            writer = new PdfCopy(document, baos);
                            document.open();
                        }

                        PdfImportedPage page;

                        /******** Append the content of each file ******/
                        for (int currentPage = 1; currentPage <= totalPages; currentPage++) {
                            // iText numbers pages from 1, so the loop runs from 1 through
                            // totalPages inclusive.
                            page = writer.getImportedPage(reader, currentPage);
                            writer.addPage(page);
                        }

                        /**** Copy Acro forms *****/
                        PRAcroForm form = reader.getAcroForm();

                        if (form != null) {
                            writer.copyAcroForm(reader);
                        }
                    }

                    /****** Set Bookmarks in the output file ******/

                    if (!masterBookMarkList.isEmpty()) {
                        // Writes the bookmarks collected from both files as a single outline tree.
                        writer.setOutlines(masterBookMarkList);
                    }
                    // Closing the document finishes writing the PDF into baos. Calling toByteArray
                    // before this would return incomplete data.
                    document.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return baos.toByteArray();
        }
        
    /**
     * Runs one merge pass over the fixed folders and CSV path, printing any exception instead of
     * rethrowing it.
     */
    public static void main(String [] args){
            try{
                    MergeTest test = new MergeTest();
                    test.mergeandsign();
            }catch (Exception ex){
                    ex.printStackTrace();
            }
    }
}
