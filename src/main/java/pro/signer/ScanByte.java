/*
 * Turns raw input bytes into a text PDF, puts one or more signature boxes on chosen pages,
 * optionally encrypts it, signs it with PdfSigner and writes the signed bytes back to the output
 * path. All settings come from static getters on SignerDetails. sign and setpageConfiguration copy
 * them into instance fields, and those fields carry the state between the steps. Page and box
 * choices are made in two stages. Those that need no page count are settled before the PDF is
 * built, and those that need the page count come after it is read. Most input errors show a dialog
 * and end sign before anything is signed.
 */
package pro.signer;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfEncryptor;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

import util.GUIUtils;
import util.KeyStoreUtils;
import util.PdfSigner;

public class ScanByte {
    /**
     * Logger registered under the KeyStoreUtils class name, so its output follows the log4j
     * settings for that name.
     */
    static Logger myLogger = Logger.getLogger(KeyStoreUtils.class.getName());
   
    /**
     * Single box used by the location and coordinate modes. Page-level mode sets it to a fixed box
     * from 350,200 to 475,260 and puts its per-page boxes in rList instead.
     */
    Rectangle signRectangle = null;
    /**
     * 1-based page numbers handed to the signer. It stays null when no page mode sets it, and then
     * nothing is signed.
     */
    int[] signatureOnPage = null;
    /**
     * Page parts of page-level entries, such as "1,3", kept in entry order. signatureOnPage is
     * filled from this list. sign appends to it and never clears it.
     */
    List<String> signatureOnPages = new ArrayList<String>();
    /**
     * Streams that carry the PDF bytes into and out of PdfSigner; baos is reused for the encrypted
     * copy first.
     */
    ByteArrayInputStream bais = null;
    ByteArrayOutputStream baos = null;
    /**
     * Used as both user and owner password when encrypting, and also passed to the signer.
     */
    String ownerPassword = null;
     /**
      * When true, setpageConfiguration loads only pageLevelSelection. Otherwise it loads the page,
      * location and coordinate fields below. Fields that are not loaded keep whatever value they
      * already held.
      */
     boolean pageSelection;
     String selectPage;
     String pageNumber;
     boolean locationSelected;
     String verticalLocation;
     String horizontalLocation;
     String leftLocation;
     String bottomLocation;
     boolean coordinatesSelected;
    String imagePath;
    String pageLevelSelection;
    boolean passwordProtection;
    boolean multipleSigning;
    boolean showSignature;
    String inputdirectory;
    String outputdirectory;
    String reason;
    String location;
    /**
     * Box size in points, as strings. sign replaces empty values with defaults and then parses
     * them.
     */
    String width;
    String height;
    
    /**
     * Runs the whole flow for one input: read the settings, compute boxes and pages, build the
     * PDF, encrypt if asked, sign and write. Results show up only as dialogs, log lines, console
     * output and the output file.
     */
    public void sign(byte[] filedata,
            PrivateKey privateKey,
            Certificate[] certificateChain ) {
        
        // log4j is configured again from a classpath resource on every call.
        URL resource = GUIUtils.class.getClassLoader()
                .getResource("log4j/log4j.xml");
        
        DOMConfigurator.configure(resource);
        
        
        
        ownerPassword = SignerDetails.getPassword();
        reason = SignerDetails.getReason();
        location = SignerDetails.getLocation();
        imagePath = SignerDetails.getImagePath();
        inputdirectory = SignerDetails.getInputdirectory();
        outputdirectory = SignerDetails.getOutputdirectory();
        multipleSigning = SignerDetails.isMultipleSigning();
        passwordProtection = SignerDetails.isPasswordProtection();
        width=SignerDetails.getWidth();
        height=SignerDetails.getHeight();
        
         // When no width is configured, both width and height fall back to 120 by 50, even if a
         // height was configured. A width given without a height takes the height of 50.
         if(width==null || width.isEmpty())
        {
            width = "120";
               height = "50";
           System.out.println("Entered into default width and height");
        }
         else if(height==null || height.isEmpty())
        {
               height = "50";
        }
        // parseInt throws NumberFormatException for a non-numeric size, which ends sign before any
        // dialog or file work.
        int boxWidth = Integer.parseInt(width);
        int boxHeight = Integer.parseInt(height);
        // Must run before the placement code below, which reads the fields it fills.
        setpageConfiguration();
        System.out.println("Proceed method is started");
        // Box corners stay 0 when no preset name matches.
        int x1=0,x2=0,y1=0,y2=0;
        
        // In page-level mode rList gets one box per page, in the same order as signatureOnPage.
        // counter counts those pages so that array can be sized.
        List<Rectangle> rList = new ArrayList<Rectangle>();
        int counter=0;
       
    
                {
                    // A configured image must exist on disk, or sign stops with an error dialog.
                    if (imagePath != null && !imagePath.equals("")) {
                        JOptionPane.showMessageDialog(null, "image selected"+ imagePath);
                        if (!new File(imagePath).exists()) {
                            JOptionPane.showMessageDialog(null,
                                    "Selected image is not at the location.",
                                    "DocSigner", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }

                    // pageLevelSelection is loaded only in page-level mode, so on a new object it
                    // is null in the other modes.
                    if (pageLevelSelection != null) {
                        if (pageLevelSelection.equals("")) {
                            JOptionPane.showMessageDialog(null,
                                    "You forgot to enter the page numbers in page level selection. So please enter the page numbers", "DocSigner",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // entries are "pages->location" separated by ';', pages and location parts comma separated
                        String[] pageLevel = pageLevelSelection.split(";");
                        String[] pages;
                        String[] signingLocation = null;
                        String[] pageLocations = null;
                        // Each entry is split on "->". The left side lists pages and the right
                        // side names the location, for example "1,3->Top,Left".
                        for (String st : pageLevel) {
                            pages = st.split("->");
                           
                            signatureOnPages.add(pages[0]);
                             pageLocations = pages[0].split(",");
                             
                             for(int i=0;i<pageLocations.length;i++)
                             {
                                 counter++;

                       {
                            // The location part is parsed again for every page of the entry, so
                            // each page gets its own box. Two parts name a preset corner offset by
                            // the box size. Four parts are taken as absolute lower-left and
                            // upper-right corners, and width and height are ignored. Any other
                            // count, or an unknown name, adds no box for that page.
                            signingLocation = pages[1].split(",");
                            if (signingLocation.length == 2) {
                                if (signingLocation[0].equalsIgnoreCase("Bottom")) {
                                    if (signingLocation[1].equalsIgnoreCase("Left")) {
                                        // Example: Bottom,Left with the default 120 by 50 size
                                        // gives the box 25,100 to 145,150.
                                        rList.add(new Rectangle(25, 100, 25 + boxWidth, 100 + boxHeight));
                                    } else if (signingLocation[1].equalsIgnoreCase("Right")) {
                                        rList.add(new Rectangle(425, 100, 425 + boxWidth, 100 + boxHeight));
                                    } else if (signingLocation[1].equalsIgnoreCase("Center")) {
                                        rList.add(new Rectangle(225, 100, 225 + boxWidth, 100 + boxHeight));
                                    }
                                } else if (signingLocation[0].equalsIgnoreCase("Middle")) {
                                    if (signingLocation[1].equalsIgnoreCase("Left")) {
                                        rList.add(new Rectangle(25, 425, 25 + boxWidth, 425 + boxHeight));
                                    } else if (signingLocation[1].equalsIgnoreCase("Right")) {
                                        rList.add(new Rectangle(425, 425, 425 + boxWidth, 425 + boxHeight));
                                    } else if (signingLocation[1].equalsIgnoreCase("Center")) {
                                        rList.add(new Rectangle(225, 425, 225 + boxWidth, 425 + boxHeight));
                                    }
                                } else if (signingLocation[0].equalsIgnoreCase("Top")) {
                                    if (signingLocation[1].equalsIgnoreCase("Left")) {
                                        rList.add(new Rectangle(25, 725, 25 + boxWidth, 725 + boxHeight));
                                    } else if (signingLocation[1].equalsIgnoreCase("Right")) {
                                        rList.add(new Rectangle(425, 725, 425 + boxWidth, 725 + boxHeight));
                                    } else if (signingLocation[1].equalsIgnoreCase("Center")) {
                                        rList.add(new Rectangle(225, 725, 225 + boxWidth, 725 + boxHeight));
                                    }
                                }
                            } else if (signingLocation.length == 4) {
                                rList.add(new Rectangle(Integer.parseInt(signingLocation[0]),
                                        Integer.parseInt(signingLocation[1]), Integer.parseInt(signingLocation[2]),
                                        Integer.parseInt(signingLocation[3])));
                            }
                        }
                             }
                             
                             
                        }
                        // Sized by counter and filled in entry order. Example:
                        // "1,3->Top,Left;2->100,200,250,260" gives pages [1,3,2]. rList then holds
                        // 25,725 to 145,775 twice, then 100,200 to 250,260.
                        signatureOnPage = new int[counter];
                        String[] tempPageArray = null;
                        int i = 0;
                        for (String page : signatureOnPages) {
                            tempPageArray = page.split(",");
                            if (tempPageArray.length > 0) {
                                for (int j = 0; j < tempPageArray.length; j++) {
                                    signatureOnPage[i] = Integer.parseInt(tempPageArray[j]);
                                    i++;
                                }
                            } else {
                                signatureOnPage[i] = Integer.parseInt(page);
                                i++;
                            }
                        }
                        // The single box gets a fixed value in page-level mode and does not depend
                        // on the entries.
                        signRectangle = new Rectangle(350, 200, 475, 260);
                    }
                        // A preset location takes precedence over coordinates when both flags are
                        // set. Example: Center and Middle with a 120 by 50 size give 225,425 to
                        // 345,475. Top here starts at 665, while page-level mode uses 725.
                        if (locationSelected) {
                        if (horizontalLocation != null && horizontalLocation.equalsIgnoreCase("Left")) {
                            x1 = 25;
                        } else if (horizontalLocation != null && horizontalLocation.equalsIgnoreCase("Center")) {
                            x1 = 225;
                        } else if (horizontalLocation != null && horizontalLocation.equalsIgnoreCase("Right")) {
                            x1 = 425;
                        }
                        x2 = x1 + boxWidth;
                        if (verticalLocation != null && verticalLocation.equalsIgnoreCase("Bottom")) {
                            y1 = 100;
                        } else if (verticalLocation != null && verticalLocation.equalsIgnoreCase("Middle")) {
                            y1 = 425;
                        } else if (verticalLocation != null && verticalLocation.equalsIgnoreCase("Top")) {
                            y1 = 665;
                        }
                        y2 = y1 + boxHeight;

                        signRectangle = new Rectangle(x1, y1, x2, y2);
                        System.out.println ("Location of the signature given: x = "+x1+" and y= "+y1);

                    } else if (coordinatesSelected) {
                        // Coordinates give the lower-left corner, and the box grows by the
                        // configured size. Example: left 300 and bottom 150 give 300,150 to
                        // 420,200.
                        x1 = Integer.parseInt(leftLocation);
                        y1 = Integer.parseInt(bottomLocation);
                        signRectangle = new Rectangle(x1, y1, x1 + boxWidth, y1 +boxHeight);
                        System.out.println ("Location of the signature given: x = "+x1+" and y= "+y1);
                    }
                    // Keeps pages in the order entered and without duplicates, for the Specify
                    // mode.
                    List<Integer> pagesToBeSignedList = new ArrayList<Integer>();
                       // First and Specify need no page count, so they are settled here. Last, Add
                       // New, All, Even and Odd wait for the page count after the reader is built.
                       if (selectPage != null && selectPage.equalsIgnoreCase("First")) {
                        signatureOnPage = new int[1];
                        signatureOnPage[0] = 1;
                        System.out.println("Only first page to be signed");
                    } else if (selectPage != null && selectPage.equalsIgnoreCase("Specify")) {
                        if (pageNumber != null) {
                            // Each part is trimmed, values of zero or less are dropped and repeats
                            // are skipped. Example: "3, 1,3,0" gives [3,1]. If pageNumber is null,
                            // signatureOnPage keeps its earlier value.
                            String st[] = pageNumber.split(",");
                            int i = 0;
                            for (String string : st) {
                                try {
                                    int pageToBeSigned = Integer.parseInt(string.trim());
                                    if (pageToBeSigned > 0) {
                                        if (pagesToBeSignedList.contains(pageToBeSigned)) {

                                        } else {
                                            pagesToBeSignedList.add(pageToBeSigned);
                                        }
                                    }
                                } catch (NumberFormatException nfe) {
                                    System.out.println("Invalid page numbers are entered i.e " + pageNumber);

                                    JOptionPane.showMessageDialog(null, "Enter the valid page numbers in proper format", "DocSigner", JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            }
                            if (pagesToBeSignedList != null) {
                                // Uses the counter i declared before the parsing loop, which is
                                // still 0 at this point.
                                signatureOnPage = new int[pagesToBeSignedList.size()];
                                for (int pageToSign:pagesToBeSignedList) {
                                    signatureOnPage[i] = pageToSign;
                                    i++;
                                }
                            }

                        }
                    }
                    
                    // At most one document is signed per call, so count ends as 0 or 1.
                    int count = 0;
                    String status = "";
                    // The input bytes are rendered as text into a new PDF. That file is written to
                    // outputdirectory, which is used as a file path, and it is overwritten by the
                    // signed result further down. When that fails nothing is signed.
                    byte[] pdfdata = this.converttoPDF(filedata, outputdirectory);
                    PdfReader reader = null;
                    try {
                        if (pdfdata != null) {
                            reader = new PdfReader(pdfdata);
                        }
                    } catch (IOException e) {
                        // Only these two iText message keys are recognised. Any other IOException
                        // leaves the reader null with no message.
                        if (e.getMessage().equalsIgnoreCase("No message found for pdf.header.not.found")) {
                            myLogger.info("Following pdf  is not a supported file type or the file has been damaged.");
                            status = "failure";
                        }
                        if (e.getMessage().equalsIgnoreCase("No message found for bad.user.password")) {
                            JOptionPane.showMessageDialog(null, "Following pdf is encrypted and signed . Therefore you cannot sign it again.", "DocSigner", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    // Without a readable PDF, sign ends here and no output is written beyond what
                    // converttoPDF wrote.
                    if (reader == null) {
                        return;
                    }
                    int totalPages = reader.getNumberOfPages();
                    // Example for a 5-page PDF: Last and Add New give [5], All gives [1,2,3,4,5],
                    // Even gives [2,4] and Odd gives [1,3,5]. For a 1-page PDF, Even gives an
                    // empty array, which is not null.
                    if (selectPage != null && (selectPage.equalsIgnoreCase("Last") || selectPage.equalsIgnoreCase("Add New"))) {
                        signatureOnPage = new int[1];
                        signatureOnPage[0] = totalPages;
                    } else if (selectPage != null && selectPage.equalsIgnoreCase("All")) {
                        signatureOnPage = new int[totalPages];
                        int k = 1;
                        for (int j = 0; j < signatureOnPage.length; j++) {
                            signatureOnPage[j] = k;
                            k++;
                        }

                    } else if (selectPage != null && selectPage.equalsIgnoreCase("Even")) {
                        int i =0;
                        List<Integer> evenPagesList = new ArrayList<Integer>();
                        for (int p = 1; p <= totalPages; p++) {
                            if (p % 2 == 0) {
                                evenPagesList.add(p);
                            }
                        }
                        signatureOnPage = new int[evenPagesList.size()];
                        for (int evenPage:evenPagesList) {
                            signatureOnPage[i] = evenPage;
                            i++;
                        }

                    }
                    else if (selectPage != null && selectPage.equalsIgnoreCase("Odd")) {
                        int i = 0;
                        List<Integer> oddPagesList = new ArrayList<Integer>();
                        for (int p = 1; p <= totalPages; p++) {
                            if (p % 2 != 0) {
                                oddPagesList.add(p);
                            }
                        }
                        signatureOnPage = new int[oddPagesList.size()];
                        for (int oddPage:oddPagesList) {
                            signatureOnPage[i] = oddPage;
                            i++;
                        }
                    }
                        
                    
                    
                     if(signatureOnPage!=null)
                    {
                        System.out.println("Pages length to be signed : "+ signatureOnPage.length);
                    }
                    // A null page array means no mode applied. Nothing is signed and no message is
                    // shown.
                    if (signatureOnPage != null) {
                        byte[] pdfBytes = null;
                        pdfBytes = pdfdata;
                        // The same owner password string is used as both user and owner password,
                        // and the permission value 2052 is passed as given. The encrypted bytes
                        // then replace the plain PDF as input to the signer.
                        if (passwordProtection) {
                            baos = new ByteArrayOutputStream();

                            char[] cArray = ownerPassword.toCharArray();
                            StringBuilder sb = new StringBuilder();
                            for (char c : cArray) {
                                sb.append(c);
                            }
                            try {
                                PdfEncryptor.encrypt(reader, baos, true, sb.toString(), sb.toString(), 2052);
                            } catch (DocumentException ex) {
                                myLogger.error(ex.getMessage(), ex);
                            } catch (IOException ex) {
                                myLogger.error(ex.getMessage(), ex);
                            }
                            pdfBytes = baos.toByteArray();

                        }
                         // Fresh streams: the signer reads the chosen PDF bytes from bais and
                         // writes the signed result into baos.
                         bais = new ByteArrayInputStream(pdfBytes);
                        baos = new ByteArrayOutputStream();
                        // The two calls differ only in the flag after ownerPassword, which is true
                        // when multipleSigning is set. The boxes, pages, rList and the remaining
                        // arguments are identical.
                        if (multipleSigning) {

                            status = new PdfSigner().sign(bais, baos, privateKey, certificateChain, ownerPassword, true, showSignature, signRectangle, signatureOnPage, reason, location, imagePath,rList, "EVAL", true);
                            // The status strings compared here are the only outcomes handled. Only
                            // a success is counted.
                            if (status.equalsIgnoreCase("success")) {
                                if (myLogger.isInfoEnabled()) {

                                    myLogger.info("Following pdf is signed successfully");

                                }
                                count += 1;

                                
                            } else if (status.equalsIgnoreCase("failure")) {
                                
                                System.out.println("failure");

                            } else if (status.equalsIgnoreCase("e1002")) {
                               
                                JOptionPane.showMessageDialog(null, "File cannot be edited.", "DocSigner", JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            status = new PdfSigner().sign(bais, baos, privateKey, certificateChain, ownerPassword, false, showSignature, signRectangle, signatureOnPage, reason, location, imagePath,rList, "EVAL", true);
                            if (status.equalsIgnoreCase("success")) {
                                if (myLogger.isInfoEnabled()) {
                                   
                                    myLogger.info("Following pdf is signed successfully");

                                }
                                count += 1;

                               
                            } else if (status.equalsIgnoreCase("failure")) {
                               
                                System.out.println("error");

                            } else if (status.equalsIgnoreCase("e1002")) {
                               
                                JOptionPane.showMessageDialog(null, "File cannot be edited.", "DocSigner", JOptionPane.ERROR_MESSAGE);
                            }

                        }

                        // Taken whatever the status was. It is written out only when count shows a
                        // success.
                        byte[] signedBytes = baos.toByteArray();
                        try {
                            bais.close();
                            baos.close();
                        } catch (IOException ex) {
                            myLogger.error(ex.getMessage(), ex);
                        }
                    
                        try {
                            boolean success = false;

                           // Overwrites the unsigned PDF that converttoPDF wrote to the same path.
                           // A write failure is only printed, and the success dialog is then
                           // skipped.
                           if(outputdirectory!=null && count > 0)
                           {
                           
                            try {
                                FileOutputStream fos = new FileOutputStream(new File(outputdirectory));
                                fos.write(signedBytes);
                                fos.close();
                                JOptionPane.showMessageDialog(null, count + " PDF signed successfully.", "DocSigner", JOptionPane.INFORMATION_MESSAGE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                     
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            myLogger.error(ex.getMessage(), ex);
                        }
                    }
                
        }
        
        
    }
    
    /**
     * Loads the page and placement settings from SignerDetails. Either the page-level string or
     * the whole-document page, location and coordinate settings are loaded, never both.
     * showSignature is loaded in both cases.
     */
    public void setpageConfiguration()
    {
         pageSelection=SignerDetails.isPageSelection();
                    showSignature=SignerDetails.isShowSignature();
                if (!pageSelection) {
                    selectPage = SignerDetails.getSelectPage();
                    pageNumber = SignerDetails.getPageNumber();
                    locationSelected = SignerDetails.isLocationSelected();
                    verticalLocation = SignerDetails.getVerticalLocation();
                    horizontalLocation = SignerDetails.getHorizontalLocation();
                    leftLocation = SignerDetails.getLeftLocation();
                    bottomLocation = SignerDetails.getBottomLocation();
                    coordinatesSelected = SignerDetails.isCoordinatesSelected();

                } else {
                    pageLevelSelection = SignerDetails.getPageLevelSelection();

                }
    }
    
    /**
     * Wraps raw bytes as one justified paragraph on Letter pages with 40-point margins. The PDF is
     * written to path and read back. The result is null on any failure, and then sign signs
     * nothing.
     */
    public byte[] converttoPDF(byte[] data, String path) {
        byte[] pdfBytes = null;
        try {
            Document output = null;
            // Letter page size, with 40-point margins on all four sides.
            output = new Document(PageSize.LETTER, 40f, 40f, 40f, 40f);
            // The writer sends the PDF straight to the file at path, which must be writable.
            // Otherwise the outer catch returns null.
            PdfWriter.getInstance(output, new FileOutputStream(path));
            output.open();

            // new String(data) decodes the bytes with the platform default charset. iText flows
            // the single paragraph across as many pages as it needs.
            Paragraph p = new Paragraph(new String(data));
            p.setAlignment(Element.ALIGN_JUSTIFIED);
            output.add(p);

            // Closing the document finishes the file so that it can be read back below.
            output.close();
            try {
                FileInputStream fis = new FileInputStream(path);
                // The read-back buffer is sized from available() on the freshly written file.
                pdfBytes = new byte[fis.available()];
                fis.read(pdfBytes);
                fis.close();
                return pdfBytes;

            } catch (Exception ex) {
                myLogger.error(ex.getMessage(), ex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached after either catch, so callers get null for any failure while writing or reading
        // the file.
        return null;
    }
}
