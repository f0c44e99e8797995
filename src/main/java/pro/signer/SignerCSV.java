/*
 * Signs a batch of PDFs with a given key and certificate chain, using page and placement settings
 * read from SignerDetails. CSVconfiguration calls setpageConfiguration first, then builds the
 * signature rectangle or per-page rectangle list and the page array, then collects PDFs from the
 * input folder or the single input file. Each file is either encrypted with an owner password
 * matched by file name and then signed, or signed as it is, through PdfSigner, and written to the
 * output folder. Names of unsigned files stay in unsignedNames for the closing messages, and
 * static counters track pages used against an allowance across runs.
 */
package pro.signer;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfEncryptor;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import taldenex.Anchor;
import taldenex.Loader;
import taldenex.Signeroffline;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

import util.GUIUtils;
import util.KeyStoreUtils;
import util.PdfSigner;

/**
 * The run settings are copied from SignerDetails into instance fields at the start of
 * CSVconfiguration. The counters startcount, endcount, total, noPagesToSign and expired are
 * static, so every instance in the process shares them. This class only ever adds to total.
 */
public class SignerCSV {	   
    /**
     * Holds the number of entries listed in unsignedNames before signing starts. Together with endcount it
     * gives the number of files left unsigned at the end of the run.
     */
    static int startcount=0;
    /**
     * Set once after the file loop to the number of names still in unsignedNames. It is compared
     * with startcount to decide whether the folder-mode failure summary appears.
     */
    static int endcount=0;  
	/**
	 * Set to true only in the password-protected path, when a file ends up with an empty page
	 * array. For example, "Even" on a one-page document gives an empty array. Nothing in this
	 * class sets it back to false. The single-file template-mismatch message reads it.
	 */
	static boolean noPagesToSign=false;
	/**
	 * Reset to false at the top of each file iteration. The unprotected "Even" path sets it to
	 * true once it finds an even page, and skips the file while it stays false. A one-page
	 * document therefore leaves it false.
	 */
	static boolean evn=false;
	ArrayList<String> unsignedNames;
	Applet applet = new Applet();
	/**
	 * The logger is looked up under the KeyStoreUtils class name, so its level and appenders come
	 * from that logger's configuration rather than one named after this class.
	 */
	static Logger myLogger = Logger.getLogger(KeyStoreUtils.class.getName());
	/**
	 * Set from the location grid, from typed coordinates, or to a fixed box in page-level mode. It
	 * stays null when none of these is chosen, and is passed to PdfSigner as it is.
	 */
	Rectangle signRectangle = null;
	/**
	 * Holds 1-based page numbers to sign. First, Specify and page-level modes fix it before the
	 * file loop. Last, Add New, All, Even and Odd rebuild it for each file from that file's page
	 * count.
	 */
	int[] signatureOnPage = null;
	/**
	 * Holds, for each page-level entry, the page-list text before "->". For example,
	 * "1,3->Top,Left" adds "1,3".
	 */
	List<String> signatureOnPages = new ArrayList<String>();
	String alias = null;
	PrivateKey privateKey = null;
	Certificate[] certificateChain = null; 
	String ownerPassword = null;	
	/**
	 * The input and output byte streams are reassigned for every file. In the password path bais
	 * holds the encrypted copy, and in the plain path it holds the file's own bytes.
	 */
	ByteArrayInputStream bais = null;
	ByteArrayOutputStream baos = null;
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
	/**
	 * Filled only when pageSelection is true. Otherwise it keeps its initial null, which skips the
	 * page-level parsing block.
	 */
	String pageLevelSelection;
	boolean passwordProtection;
	boolean multipleSigning;
	boolean showSignature;
	String inputdirectory;
	String outputdirectory;
	String reason;
	String location;
	String width;
	String height;

	/**
	 * Running sum of the page counts handed to the signer while an allowance is in force. Each
	 * file adds the length of its page array before signing.
	 */
	static int total=0;
	/**
	 * Becomes true once a file pushes total past the allowance. At the start of the next file
	 * iteration it triggers the message reporting how many PDFs were signed.
	 */
	static boolean expired;
	Anchor anchor=new Anchor();
	 /**
	  * True only when typed coordinates were chosen. It is passed as the last argument of every
	  * PdfSigner.sign call.
	  */
	 boolean isloc=false;
	/**
	 * Set to true after any file is signed successfully, in any of the signing branches.
	 */
	public boolean disableSubmit = false;
    Signeroffline signeroffline= new Signeroffline();
    /**
     * A single "OK" button list, passed to the dialogs that should offer only that one choice.
     */
    String[] options={"OK"};

	/**
	 * This is configuration method calling while signing from CSV
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public void CSVconfiguration(PrivateKey priv,Certificate[] chain)
			throws FileNotFoundException, IOException {
		// unsignedNames starts out holding the name of every input PDF. A name is removed only when its file is signed,
		// so the names still left at the end are the failures.
		unsignedNames = new ArrayList<String>();
		// This local instance shows the folder-mode failure summary at the end. The field applet
		// is a separate instance and is used only for mailFailedFiles.
		Applet app = new Applet();
		        Loader loader = new Loader();
		        // The progress window is handed to SignerDetails before it is shown. It is later
		        // updated with loader.change and closed with dispose on most exit paths.
		        SignerDetails.setLoader(loader);
		        loader.setVisible(true);
		        // log4j is configured from the classpath resource log4j/log4j.xml on every call,
		        // before any logging in this method.
		        URL resource = GUIUtils.class.getClassLoader()
		                .getResource("log4j/log4j.xml");
		        DOMConfigurator.configure(resource);					
				// config and pass are parallel arrays. config[k] is a file name and pass[k] is
				// that file's owner password, and the file loop matches them by index.
				String config[]=SignerDetails.getdbPDF();
		        String pass[]=SignerDetails.getdbPass();
		        // Clears any cancel flag left from a previous run. Only a "canceled" status from
		        // PdfSigner sets it to "true" again.
		        SignerDetails.setCancelPressed("false");
		        reason = SignerDetails.getReason();
		        location = SignerDetails.getLocation();
		        imagePath = SignerDetails.getImagePath();
		        inputdirectory = SignerDetails.getInputdirectory();
		        outputdirectory = SignerDetails.getOutputdirectory();
		        if (outputdirectory == null || outputdirectory.equals("")) {
		            // The default output folder sits under the input folder, or beside a single input
		            // file. For example, "/docs" becomes "/docs/SignedPDF/".
		            outputdirectory = (SignerDetails.getSource() ? inputdirectory : new File(inputdirectory).getParent()) + "/" + "SignedPDF/";
		        }
		        multipleSigning = SignerDetails.isMultipleSigning();
		        width=SignerDetails.getWidth();
				height=SignerDetails.getHeight();
				// The defaults apply only when width is missing, and then height is replaced too
				// even if it was set, giving a 120 by 50 box.
				if(width==null||width.isEmpty()){
				width="120";
				height="50";
		        System.out.println("Entered into default width and height");
				}
				// A non-numeric width or height throws NumberFormatException here. It is not
				// caught, so the method ends before any file is touched.
				int boxWidth= Integer.parseInt(width);
				int boxHeight= Integer.parseInt(height);
		        
		       // This call must come before the geometry code below, because it fills selectPage,
		       // pageNumber, the location fields and pageLevelSelection.
		       setpageConfiguration();
		        privateKey = priv;
		        certificateChain = chain;
		        System.out.println("Proceed method is started");
		       	// These hold the lower-left (x1,y1) and opposite (x2,y2) corners for the single
		       	// signature box used when a location or coordinates are chosen.
		       	int x1 = 0,x2=0,y1=0,y2=0; 
		       	// In page-level mode rList gets one rectangle for each listed page, and counter
		       	// counts those pages. This keeps rList index for index with signatureOnPage when
		       	// both go to PdfSigner.
		       	List<Rectangle> rList = new ArrayList<Rectangle>();
		       	int counter = 0;
		       	// A missing image file ends the whole run before any PDF is read. A null or empty
		       	// image path is allowed through.
		       	if (imagePath != null && !imagePath.equals("")
		                && !(new File(imagePath).exists())) {
		            JOptionPane
		                    .showOptionDialog(
		                            null,
		                            "Selected image is not at the location."
		                            ,"emSigner", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
		                            null, null, null);
		            return;
		        }
		       	// The page-level text is a list of "pages->location" entries separated by ";". For
		       	// example, "1,2->Bottom,Left;3->10,20,130,70" gives signatureOnPages ["1,2","3"],
		       	// counter 3 and three rectangles: two copies of (25,100,145,150) with default
		       	// sizes, then (10,20,130,70).
		       	if(pageLevelSelection != null) {
		       		if (pageLevelSelection.equals("")) {
			            JOptionPane
			                    .showOptionDialog(
			                            null,"You forgot to enter the page numbers in page level selection. So please enter the page numbers"
			                            ,"emSigner", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
			                            null, null, null);	
			            return;
			        }
		       		String pageLevel[]=pageLevelSelection.split(";");
		       		String pages[]=null;
		       		String signingLocation[]=null;
		       		String pageLocations[] = null;
		       		for(String st:pageLevel){
		       			pages=st.split("->");
		       			signatureOnPages.add(pages[0]);
		       			pageLocations=pages[0].split(",");
		       			
		       			// The location part is split once for each listed page, so a single entry
		       			// covering several pages adds the same rectangle that many times.
		       			for (int i = 0; i<pageLocations.length; i++) {
		       				counter++;
		       				signingLocation=pages[1].split(",");
		       				// A two-word location chooses from a fixed grid: x is 25, 225 or 425
		       				// and y is 100, 425 or 725. The box is widened by boxWidth and boxHeight. With the
		       				// defaults, Bottom,Left gives (25,100,145,150). A word that is not
		       				// recognised adds no rectangle.
		       				if (signingLocation.length == 2) {
		       					if (signingLocation[0].equalsIgnoreCase("Bottom")) {
		       						if (signingLocation[1].equalsIgnoreCase("Left")) {
		       							rList.add(new Rectangle(25f, 100f, 25+boxWidth, 100+boxHeight));
		       						} else if (signingLocation[1].equalsIgnoreCase("Right")) {
		       							rList.add(new Rectangle(425f, 100f, 425+boxWidth, 100+boxHeight));
		       						} else if (signingLocation[1].equalsIgnoreCase("Center")) {
		       							rList.add(new Rectangle(225f, 100f, 225+boxWidth, 100+boxHeight));
		       						}
				            } else if (signingLocation[0].equalsIgnoreCase("Middle")) {
				            	if (signingLocation[1].equalsIgnoreCase("Left")) {
			       					rList.add(new Rectangle(25f, 425f, 25+boxWidth, 425+boxHeight));
			       				} else if (signingLocation[1].equalsIgnoreCase("Right")) {
			       					rList.add(new Rectangle(425f, 425f, 425+boxWidth, 425+boxHeight));
			       				} else if (signingLocation[1].equalsIgnoreCase("Center")) {
			       					rList.add(new Rectangle(225f, 425f, 225+boxWidth, 425+boxHeight));
			       				}
				            } else if (signingLocation[0].equalsIgnoreCase("Top")) {
				            	if (signingLocation[1].equalsIgnoreCase("Left")) {
			       					rList.add(new Rectangle(25f, 725f, 25+boxWidth, 725+boxHeight));
			       				} else if (signingLocation[1].equalsIgnoreCase("Right")) {
			       					rList.add(new Rectangle(425f, 725f, 425+boxWidth, 725+boxHeight));
			       				} else if (signingLocation[1].equalsIgnoreCase("Center")) {
			       					rList.add(new Rectangle(225f, 725f, 225+boxWidth, 725+boxHeight));
			       				}
				            }
		       				} else if (signingLocation.length == 4) {
		       					
		       					 // Four values are taken as the two corners in Rectangle's own
		       					 // order (left, bottom, right, top). The box size is not added to
		       					 // them.
		       					 rList.add(new Rectangle(Integer.parseInt(signingLocation[0]), Integer.parseInt(signingLocation[1]), Integer.parseInt(signingLocation[2]), Integer.parseInt(signingLocation[3])));
		       				}
		       			}
		       		}
		       		// The array is sized by counter, the total number of listed pages. The loop
		       		// below fills it in the same order the rectangles were added.
		       		signatureOnPage = new int[counter];
		       		String[] tempPageArray = null;
		       		int i = 0;
		       		for (String page : signatureOnPages) {
		       			 tempPageArray = page.split(",");
		       			 
		       			if (tempPageArray.length > 0) {
		       				for (int j=0; j<tempPageArray.length; j++) {
		       					signatureOnPage[i] = Integer.parseInt(tempPageArray[j]);
		       					i++;
		       				}
		       			} else {
		       				signatureOnPage[i] = Integer.parseInt(page);
		       				i++;
		       			}
		       		}
		       		
					// Dummy rectangle for page level selection
					signRectangle = new Rectangle(350f, 200f, 475f, 260f);
		       	}
		       	// Single-box placement from the grid. Top uses y=665 here, where page-level mode
		       	// uses 725. For example, Top with Left and the default size gives
		       	// (25,665,145,715). A missing or unknown word leaves that coordinate at 0.
		       	if (locationSelected) {
					if ((horizontalLocation != null) && horizontalLocation.equalsIgnoreCase("Left")) {
						x1=25;
					} else if ((horizontalLocation != null) && horizontalLocation.equalsIgnoreCase("Center")) {
						x1=225;
					} else if ((horizontalLocation != null) && horizontalLocation.equalsIgnoreCase("Right")) {
						x1=425;
					}
					x2=x1+boxWidth;
					if ((verticalLocation != null) && verticalLocation.equalsIgnoreCase("Bottom")) {
						y1 =100 ;						
					} else if ((verticalLocation != null) && verticalLocation.equalsIgnoreCase("Middle")) {
						y1=425;
					} else if ((verticalLocation != null) && verticalLocation.equalsIgnoreCase("Top")) {
						y1=665;
					}
					y2=y1+boxHeight;
					signRectangle = new Rectangle(x1, y1, x2, y2);
				} else if(coordinatesSelected) {
					// Typed coordinates mark isloc so PdfSigner receives true for this mode.
					isloc=true;
					x1=Integer.parseInt(leftLocation);
					y1=Integer.parseInt(bottomLocation);
					// The second y is y1 minus the height. For example, left 100 and bottom 300
					// with the default size give (100,300,220,250).
					signRectangle = new Rectangle(x1, y1, x1+boxWidth, y1-boxHeight);
				}

		        // Collects the Specify page numbers without repeats, keeping the order they were
		        // typed.
		        List<Integer> pagesToBeSignedList = new ArrayList<Integer>();

		        // First fixes page 1 for every file. Pages beyond a file's length are still
		        // checked later, inside the loop.
		        if ((selectPage != null)
		                && selectPage.equalsIgnoreCase("First")) {
		            signatureOnPage = new int[1];
		            signatureOnPage[0] = 1;
		        } else if ((selectPage != null)
		                && selectPage.equalsIgnoreCase("Specify")
		                && (pageNumber != null)) {
		            // Each comma-separated item is trimmed and parsed. For example, "3, 1,3,0"
		            // gives [3,1]: the repeat and the zero are dropped. Any non-numeric item shows
		            // a dialog and ends the run.
		            String[] st = pageNumber.split(",");
		            int i = 0;
		            for (String string : st) {
		                try {
		                    int pageToBeSigned = Integer.parseInt(string.trim());
		                    if (pageToBeSigned > 0 && !pagesToBeSignedList.contains(pageToBeSigned)) {
		                        pagesToBeSignedList.add(pageToBeSigned);
		                    }
		                } catch (NumberFormatException e) {
		                    JOptionPane
		                            .showOptionDialog(
		                                    null,
		                                    "Enter the valid page numbers in proper format",
		                                    "emSigner", JOptionPane.OK_CANCEL_OPTION,
		                                    JOptionPane.INFORMATION_MESSAGE, null,
		                                    null, null);
		                    return;
		                }
		            }
		            if (pagesToBeSignedList != null) {
		                // The array is sized from the de-duplicated list, so i fills it with no
		                // gaps. i starts at 0 from the declaration above.
		                signatureOnPage = new int[pagesToBeSignedList.size()];
		                for (Integer page : pagesToBeSignedList) {
		                    int pageToSign = page;
		                    signatureOnPage[i] = pageToSign;
		                    i++;
		                }
		            }
		        }
		        // getSource true means folder mode, which lists every entry in the folder. false
		        // means the input path is one file, which becomes the only entry.
		        File inputFolder = new File(inputdirectory);
		        File[] inputFolderFiles = null;
		        if (SignerDetails.getSource()) {
		            inputFolderFiles = inputFolder.listFiles();
		        } else {
		            inputFolderFiles = new File[1];
		            inputFolderFiles[0] = inputFolder;
		        }
		        boolean validPages = false;
		        String status = "";
		       	
		       	int filesToSign=0;
		       	File folder = new File(inputdirectory);
			 	// listOfFiles is indexed with the same i as inputFolderFiles: it is the same list.
			 	File[] listOfFiles = inputFolderFiles;			
			 	int count=0, totalNoOfFiles=0;
				String errorMessage = null;
				StringBuilder sbInvalidPageNos = new StringBuilder();
				StringBuilder sbEncryptedSignedPdfs = new StringBuilder();
				
				// This checks the raw entry count before the PDF filter, so a folder holding only
				// non-PDF files passes it and leaves filesToSign at 0.
				if(inputFolderFiles.length == 0) {
					myLogger.error("There is no pdfs in the selected folder");
					JOptionPane
		            .showOptionDialog(
		                    null,
		                    "There is no pdfs in the input folder. Please select the correct folder",
		                    "emSigner", JOptionPane.OK_CANCEL_OPTION,
		                    JOptionPane.INFORMATION_MESSAGE, null, null, null);
		        	return;
				}
				for (int i = 0; i < inputFolderFiles.length; i++) {
					// unsignedNames receives the name of every file ending in "pdf", the files counted in
					// filesToSign.
					if(inputFolderFiles[i].isFile() && (inputFolderFiles[i].getName().toLowerCase().endsWith("pdf"))) {
							unsignedNames.add(inputFolderFiles[i].getName());
							filesToSign+=1;									    	
					}
	            }
				// startcount counts the PDFs.
				startcount=unsignedNames.size();
				// The PDF count is published to SignerDetails before signing starts.
				SignerDetails.setTotalpdfcount(startcount);
				if(myLogger.isInfoEnabled()){
					myLogger.info("No of files to be signed is : "+filesToSign);
				}
				
				if(filesToSign > 0){
					loader.setVisible(true);		
				}
				// Each pass looks up the file's password, then takes either the encrypt-and-sign
				// branch or the plain branch. A "failure" status from PdfSigner breaks out of this
				// loop and goes straight to the closing reports.
				for (int i = 0; i < inputFolderFiles.length; i++) {	
					evn=false;
						// The message reports count, the files signed so far. The loop carries on
						// with the remaining files after it.
						if(expired){
		            		String msg="Validity Expired while signing. "+count+" PDF signed successfully";
		            		loader.dispose();
		            		JOptionPane
				                    .showOptionDialog(
				                    		null,
				                    		msg,
				                    		"emSigner", JOptionPane.OK_CANCEL_OPTION,
				                    		JOptionPane.INFORMATION_MESSAGE, null,
				                    		null, null);
		            		
		            		SignerDetails.setSignedDocumentcount(count);
		            	}
					// The file name must equal a config entry exactly, and the search stops at the
					// first match. A matched entry whose password is null is treated as
					// unprotected.
					for(int k=0;k<config.length;k++){
						if (inputFolderFiles[i].getName().equals(config[k])){
							passwordProtection=true;
							ownerPassword=pass[k];
							if(ownerPassword==null){
								passwordProtection=false;
							}
							break;
						}else{
							passwordProtection=false;
						}
					}
		            // In this branch the file is read, its pages are checked, it is encrypted in
		            // memory with ownerPassword, and the encrypted bytes are what PdfSigner signs.
		            if(passwordProtection){
		            	 validPages = true;
		            	 String fileName = inputFolderFiles[i].getAbsolutePath();
		    			totalNoOfFiles++;					    		
		    	        PdfReader reader = null;
		    	        try {
		    	            // This reader is used only to learn the page count. Open failures are
		    	            // told apart by iText's message text.
		    	            reader = new PdfReader(fileName);
		    	        } catch(IOException e) {
	    	        		// The message texts tell a damaged or non-PDF file apart from one that
	    	        		// needs a user password. The password case is listed in
	    	        		// sbEncryptedSignedPdfs, and in single-file mode it also shows a
	    	        		// dialog.
	    	        		if(e.getMessage().equalsIgnoreCase("No message found for pdf.header.not.found")){
			            	  myLogger.error("Following pdf i.e "+inputFolderFiles[i].getName()+" is not a supported file type or the file has been damaged.");
				              myLogger.info("Following pdf "+inputFolderFiles[i].getName()+" is not a supported file type or the file has been damaged.");
							  status="failure";
								continue;
	    	        		} else if(e.getMessage().equalsIgnoreCase("No message found for bad.user.password")){
	    	        			sbEncryptedSignedPdfs.append(inputFolderFiles[i].getName()+"\n");						  
			        		  status="failure";
			        		  if(!SignerDetails.getSource()){
				                	loader.dispose();
				                	String msg="Sorry! Signing failed. It seems ("+inputFolderFiles[i].getName()+") is a password protected document which is not supported for signing."; 
				                	JOptionPane
					                    .showOptionDialog(
					                    		null,
					                    		msg,
					                    		"emSigner", JOptionPane.OK_CANCEL_OPTION,
					                    		JOptionPane.INFORMATION_MESSAGE, null,
					                    		options, options[0]);
				                }
			        		  continue;
	    	        		 } else {
	    	        			 myLogger.error(e.getMessage(), e);
	    	        		 }
	    	        		 continue;
		    	        }
		    	        // The page count drives the per-file page choices below. With 5 pages,
		    	        // Last and Add New give [5], All gives [1,2,3,4,5], Even gives [2,4] and
		    	        // Odd gives [1,3,5].
		    	        int totalPages = reader.getNumberOfPages();
						int q = 0;
		    			if ((selectPage != null) && (selectPage.equalsIgnoreCase("Last") || selectPage.equalsIgnoreCase("Add New"))) {
		    				signatureOnPage=new int[1];
		    				signatureOnPage[0]=totalPages;
		    			} else if ((selectPage != null) && (selectPage.equalsIgnoreCase("All"))) {
		    				signatureOnPage=new int[totalPages];
		    				int k=1;
		    				for (int j=0; j<signatureOnPage.length;j++) {
		    					signatureOnPage[j]=k;
		    					k=k+1;
		    				}
		    			} else if ((selectPage != null) && (selectPage.equalsIgnoreCase("Even"))) {
		    				List<Integer> evenPagesList = new ArrayList<Integer>();
		    				for (int p=1; p<=totalPages;p++) {
		    					if(p % 2 == 0){
		    						evenPagesList.add(p);
		    					}
		    				}
		    				signatureOnPage = new int[evenPagesList.size()];
		    				for (Integer evenPage : evenPagesList) {
		    					signatureOnPage[q]=evenPage;
		    					q = q+1;
		    				} 
		    			} else if ((selectPage != null) && (selectPage.equalsIgnoreCase("Odd"))) {
		    				List<Integer> oddPagesList = new ArrayList<Integer>();
		    				for (int p=1; p<=totalPages;p++) {
		    					if(p % 2 != 0){
		    						oddPagesList.add(p);
		    					}
		    				}
		    				signatureOnPage = new int[oddPagesList.size()];
		    				for (Integer oddPage : oddPagesList) {
		    					signatureOnPage[q]=oddPage;
		    					q = q+1;
		    				} 
		    			}
		    			
		    			// Checking page numbers
		    			for (int r = 0; r < signatureOnPage.length; r++) {
		    				// Any page below 1 or above the count marks the whole file invalid.
		    				// The file is listed once in sbInvalidPageNos and is not signed.
		    				if ((signatureOnPage[r] < 1)
			    					|| (signatureOnPage[r] > totalPages)) {
			    				validPages = false;
			    				sbInvalidPageNos.append(inputFolderFiles[i].getName()+"\n");	
				    			break;
			    			}
		    			}
		    			// Checks signature on page length
		    			if(signatureOnPage.length == 0) {
		    				validPages = false;
		    				// An empty page array also blocks signing and raises the static flag
		    				// read by the single-file mismatch message.
		    				noPagesToSign=true;
		    			}
		    			
						if (validPages) {
							byte[] pdfBytes = null;
							FileInputStream is = null;
							try {
								is = new FileInputStream(fileName);
								// The whole file is read into a buffer sized by available(), to
								// feed the second reader below.
								pdfBytes = new byte[is.available()];
								is.read(pdfBytes);
							} catch (Exception ex) {
								myLogger.error(ex.getMessage(), ex);
							} finally {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										myLogger.error(e.getMessage(), e);
									}
								}
							}

							PdfReader pdfReader = null;
							try {
								// A second reader, built from the in-memory bytes, is the one
								// consumed by the encryptor.
								pdfReader = new PdfReader(pdfBytes);
							} catch (IOException e) {
								
								myLogger.error(e.getMessage(), e);
							}

							baos = new ByteArrayOutputStream();
							// The password is copied character by character, so sb.toString() has
							// the same text as ownerPassword. That text is used as both the user
							// and owner password and is passed on to the signer.
							char[] cArray = ownerPassword.toCharArray();
							
							StringBuilder sb = new StringBuilder();
							for (char c : cArray) {	
								sb.append(c); 
								
							}
							
							try {
								// In iText, passing true selects 128-bit encryption. The output
								// allows printing only, and the encrypted PDF is written into
								// baos.
								PdfEncryptor.encrypt(pdfReader, baos, true, sb.toString(), 
										sb.toString(), PdfWriter.ALLOW_PRINTING);
							} catch (DocumentException e) {
								
								myLogger.error(e.getMessage(), e);
							} catch (IOException e) {
								
								myLogger.error(e.getMessage(), e);
							}


							byte[] bytes = baos.toByteArray();
							// The encrypted bytes become the signer's input, and the signed result
							// goes to os.
							bais = new ByteArrayInputStream(bytes);

							String outputTargetDirectory = outputdirectory;
							ByteArrayOutputStream os = new ByteArrayOutputStream();
							boolean success = false;
							// When getTotal is not the tested string, it is parsed as a page
							// allowance. For example, with allowance 10, total 8 and a 3-page
							// array, total becomes 11 and the difference is -1, so allowed is 1.
							// On Yes, only the first page entry is kept. On No, the method ends.
							if (!SignerDetails.getTotal().equalsIgnoreCase(
									"infy")) {
								int allowed = Integer.parseInt(SignerDetails
										.getTotal());
								total = total + signatureOnPage.length;
								int difference = allowed - total;
								if (difference < 0) {
									allowed = -difference;

									// showConfirmDialog returns 0 for Yes, so any other answer,
									// including closing the dialog, ends the run.
									int choice = JOptionPane.showConfirmDialog(
											null, "You have left with only "
											+ allowed
													+ " pages. Continue ??",
													"Alert",
													JOptionPane.YES_NO_OPTION);
									expired = true;
									if (choice != 0) {
										return;
									}
									int[] newlength = new int[allowed];
									System.arraycopy(signatureOnPage, 0,
											newlength, 0, allowed);
									signatureOnPage = newlength;
								}
							}
							if (multipleSigning) {

								// The multi-signing call passes true as the sixth argument, and
								// the single-signing call below passes false. Both pass an empty
								// final string, where the plain branch passes "EVAL".
								status = new PdfSigner().sign(bais, os,
										privateKey, certificateChain, sb.toString(), 
										true, showSignature,
										signRectangle, signatureOnPage, reason,
										location, imagePath, rList, "", isloc);
								// "canceled" stops the whole run and records the cancel. "success"
								// writes the file. "failure" leaves the file loop. "e1002" skips
								// the file, and "e1001" skips it with a message in single-file
								// mode.
								if (status.equalsIgnoreCase("canceled")) {
									SignerDetails.setCancelPressed("true");
									loader.setVisible(false);
									return;
								} 
								else if (status.equalsIgnoreCase("success")) {
										try {
											FileOutputStream fos = null;
											// Target choice: an empty directory string, then
											// overwrite of the input file, then the output
											// directory. mkdir creates only the last folder level,
											// and the file is opened under dirPath whether or not
											// mkdir succeeded.
											if ((outputTargetDirectory != null)
								                    && (outputTargetDirectory
								                            .equals(""))) {
												fos = new FileOutputStream(
														outputTargetDirectory
														+ "/"
														+ inputFolderFiles[i]
																				.getName());
												}
											else if(SignerDetails.isOverwrite()) {
												fos = new FileOutputStream(inputFolderFiles[i]);
											} else {
												String dirPath = outputTargetDirectory;
												File dir = new File(dirPath);
												// attempt to create the
												// directory here
												if (!dir.exists()) {
													success = (dir.mkdir());
												}
												if (success) {
													fos = new FileOutputStream(
															dirPath
															+ "/"
															+ inputFolderFiles[i]
																					.getName());
												} else {
													fos = new FileOutputStream(
															dirPath
															+ "/"
															+ inputFolderFiles[i]
																	.getName());
													
												}
											}
													
											// os holds the signed PDF produced by PdfSigner.
											fos.write(os.toByteArray());
											fos.close();
											// When the signer produced no bytes, the empty file
											// just written under the output directory is deleted.
											File dup = new File(
													outputTargetDirectory
													+ "/"
													+ listOfFiles[i]
														.getName());
											if (os.toByteArray().length == 0) {
												dup.delete();
											}
										} catch (FileNotFoundException fe){
											// Keeps the text between the first "(" and the last
											// ")" of the exception message. For example, "a.pdf
											// (The process cannot access ...)" gives the reason in
											// brackets, which is compared against the locked-file
											// wording.
											errorMessage = fe.getMessage().substring(fe.getMessage().indexOf("(")+1, fe.getMessage().lastIndexOf(")"));
											if(errorMessage != null && errorMessage.equalsIgnoreCase("The process cannot access the file because it is being used by another process")){
											myLogger.error("Following pdf i.e "+fileName+" is opened. So please close that file.");
											String s = "Sorry! the pdf i.e "+fileName+" is already opened. So please close that file.";
											loader.dispose();
											JOptionPane
							                    .showOptionDialog(
							                    		null,
							                    		s,
							                    		"emSigner", JOptionPane.OK_CANCEL_OPTION,
							                    		JOptionPane.INFORMATION_MESSAGE, null,
							                    		null, null);
											continue;
											 }										
											myLogger.error(fe.getMessage(), fe);
											continue;
										}
										myLogger.info("Following pdf "
												+ inputFolderFiles[i]
														.getName()
														+ " is signed successfully");
										// Progress reads, for example, "3/5 PDF(s) signed" once
										// the third of five PDFs is written.
										loader.change((count + 1) + "/" + filesToSign
												+ " PDF(s) signed");
										// Removing the name marks the file as signed.
										// remove(Object) drops the first equal entry only.
										unsignedNames.remove(inputFolderFiles[i].getName());
										disableSubmit = true;
										count++;
										
								} else if (status.equalsIgnoreCase("failure")) {
									// break leaves the file loop, because the config search loop
									// has already finished. Remaining files are not attempted.
									break;
								} 
								else if (status.equalsIgnoreCase("e1002")) {
									continue;
									
								}
								else if(status.equalsIgnoreCase("e1001")){
									if(!SignerDetails.getSource()){
					                	loader.dispose();
					                    JOptionPane.showOptionDialog(null,
		                                        "Sorry! ("
		                                                + unsignedNames.get(i)
		                                                + ") documents signing failed due to signing feature is not enabled for the documents."
		                                                + "\n"
		                                                + "Please try again by choosing suitable template.",
		                                        "emSigner",
		                                        JOptionPane.OK_CANCEL_OPTION,
		                                        JOptionPane.INFORMATION_MESSAGE,
		                                        null, options, options[0]);
					                }
									continue;
								}
								// After multi-signing, control moves straight to the next file
								// here, so the stream-closing block below runs only after single
								// signing.
								continue;
							} else {

								status = new PdfSigner().sign(bais, os,
										privateKey, certificateChain, sb.toString(), 
										false, showSignature, signRectangle,
										signatureOnPage, reason, location,
										imagePath, rList, "", isloc);
								if (status.equalsIgnoreCase("canceled")) {
									SignerDetails.setCancelPressed("true");
									loader.setVisible(false);
									return;
								} else if (status.equalsIgnoreCase("success")) {
										
										try {
											FileOutputStream fos = null;
											if ((outputTargetDirectory != null)
												&& (outputTargetDirectory
														.equals(""))) {
												fos = new FileOutputStream(
														outputTargetDirectory
																+ "/"
														+ inputFolderFiles[i]
																					.getName());
												}
											else if(SignerDetails.isOverwrite()) {
												fos = new FileOutputStream(inputFolderFiles[i]);	
											} else {
												String dirPath = outputTargetDirectory;
												File dir = new File(dirPath);
												// attempt to create the
												// directory here
												if (!dir.exists()) {
													success = (dir.mkdir());
												}
												if (success) {
													fos = new FileOutputStream(
															dirPath
																	+ "/"
															+ inputFolderFiles[i]
																		.getName());
												} else {
													fos = new FileOutputStream(
															dirPath
																	+ "/"
															+ inputFolderFiles[i]
																	.getName());										
												}
											}
												
											fos.write(os.toByteArray());
											fos.close();
											File dup = new File(
													outputTargetDirectory
															+ "/"
															+ listOfFiles[i]
																	.getName());
											if (os.toByteArray().length == 0) {
												dup.delete();
											}
										} catch (FileNotFoundException fe){
											errorMessage = fe.getMessage().substring(fe.getMessage().indexOf("(")+1, fe.getMessage().lastIndexOf(")"));
											if(errorMessage != null && errorMessage.equalsIgnoreCase("The process cannot access the file because it is being used by another process")){
											myLogger.error("Following pdf i.e "+fileName+" is opened. So please close that file.");
											String s = "Sorry! the pdf i.e "+fileName+" is already opened. So please close that file.";
											loader.dispose();
											JOptionPane
							                    .showOptionDialog(
							                    		null,
							                    		s,
							                    		"emSigner", JOptionPane.OK_CANCEL_OPTION,
							                    		JOptionPane.INFORMATION_MESSAGE, null,
							                    		null, null);
											continue;
											 }
											myLogger.error(fe.getMessage(), fe);
											continue;
										}
										myLogger.info("Following pdf "
												+ inputFolderFiles[i]
														.getName()
												+ " is signed successfully");
										loader.change((count + 1) + "/" + filesToSign
												+ " PDF(s) signed");
										unsignedNames.remove(inputFolderFiles[i].getName());
										disableSubmit = true;
										count++;
								} else if (status.equalsIgnoreCase("failure")) {
									break;
								} 
								else if (status.equalsIgnoreCase("e1002")) {
									continue;
									
								}
								 else if(status.equalsIgnoreCase("e1001")){
									if(!SignerDetails.getSource()){
										String msg="Sorry! ("+unsignedNames.get(i)+") documents signing failed due to signing feature is not enabled for the documents.";
					                    loader.dispose();
					                    JOptionPane
					                    .showOptionDialog(
					                    		null,
					                    		msg,
					                    		"emSigner", JOptionPane.OK_CANCEL_OPTION,
					                    		JOptionPane.INFORMATION_MESSAGE, null,
					                    		options, options[0]);
					                }
									continue;
								}
							}
							try {
								bais.close();
								baos.close();
								os.close();
							} catch (IOException e) {
								myLogger.error(e.getMessage(), e);
							}

		}
						// The template-mismatch message appears only in single-file mode. ms ends
						// up holding the last name left in unsignedNames.
						if(!SignerDetails.getSource() && noPagesToSign){
							loader.dispose();
							Iterator it=unsignedNames.iterator();
							String ms="";
							while(it.hasNext()){
								ms=it.next().toString();
							}
							JOptionPane.showOptionDialog(null,
			                        "Sorry! ("+ms+") document signing failed due to document template mismatch. "+"\n"+"Please try again by choosing suitable template.",
			                        "emSigner",
			                        JOptionPane.OK_CANCEL_OPTION,
			                        JOptionPane.INFORMATION_MESSAGE,
			                        null, options, options[0]);
						}
						// This block sits inside the per-file password branch, so the logged count
						// and the document count sent to SignerDetails are running totals after
						// each protected file.
						if(myLogger.isInfoEnabled()){
							myLogger.info(count+" PDFs are encrypted and signed successfully.");
						}
						SignerDetails.setSignedDocumentcount(count);
						System.out.println("total count=======>"+count);
						if(!(sbInvalidPageNos.toString().equals("")) && myLogger.isInfoEnabled()){
							myLogger.info("Following pdfs are not signed because page numbers are invalid\n"+sbInvalidPageNos.toString());
						}
						if(!(sbEncryptedSignedPdfs.toString().equalsIgnoreCase("")) && myLogger.isInfoEnabled()){
							myLogger.info("Following pdfs are encrypted and signed. Therefore you cannot sign it again\n"+sbEncryptedSignedPdfs.toString());
						}
						
		            }else{
		            	 // Plain branch, for files with no password match. This branch sees every
		            	 // folder entry, so the PDF test below skips directories and other files
		            	 // without a message.
		            	 validPages = true;			            	
						 if(listOfFiles[i].isFile() && (listOfFiles[i].getName().toLowerCase().endsWith("pdf"))) {
							String fileName = listOfFiles[i].getAbsolutePath();
								totalNoOfFiles++;					    		
					        PdfReader reader = null;
					        try {
					        	reader = new PdfReader(fileName);
					        } catch(IOException e) {
					        	// Files that need a user password are skipped here with no log
					        	// entry, unlike in the protected branch.
					        	if(e.getMessage().equalsIgnoreCase("No message found for pdf.header.not.found")) {
					        		myLogger.info("Following pdf "+listOfFiles[i].getName()+" is not a supported file type or the file has been damaged.");
					        		status="failure";
									continue;
					        	} else if(e.getMessage().equalsIgnoreCase("No message found for bad.user.password")) {
									continue;
								} 
					        	myLogger.error(e.getMessage(), e);
					        	continue;
					        }
	
					    	int totalPages = reader.getNumberOfPages();
					        int q = 0;
					        
					        // Selecting Last, Add New, All, Even, Odd page selections
							if ((selectPage != null) && (selectPage.equalsIgnoreCase("Last") || selectPage.equalsIgnoreCase("Add New"))) {
								signatureOnPage=new int[1];
								signatureOnPage[0]=totalPages;
							} else if ((selectPage != null) && (selectPage.equalsIgnoreCase("All"))) {
								signatureOnPage=new int[totalPages];
								int k=1;
								for (int j=0; j<signatureOnPage.length;j++) {
									signatureOnPage[j]=k;
									k=k+1;
								}
							} else if ((selectPage != null) && (selectPage.equalsIgnoreCase("Even"))) {
								List<Integer> evenPagesList = new ArrayList<Integer>();
								for (int p=1; p<=totalPages;p++) {
									if(p % 2 == 0) {
										evenPagesList.add(p);
										evn = true;
									}
								}
								// With no even page, for example in a one-page document, the file
								// is skipped before any page check or signing.
								if(evn == false) {
									continue;
								}
								signatureOnPage = new int[evenPagesList.size()];
								for (Integer evenPage : evenPagesList) {
									signatureOnPage[q]=evenPage;
									q = q+1;
								} 
							} else if ((selectPage != null) && (selectPage.equalsIgnoreCase("Odd"))) {
								List<Integer> oddPagesList = new ArrayList<Integer>();
								for (int p=1; p<=totalPages;p++) {
									if(p % 2 != 0){
										oddPagesList.add(p);
									}
								}
								signatureOnPage = new int[oddPagesList.size()];
								for (Integer oddPage : oddPagesList) {
									signatureOnPage[q]=oddPage;
									q = q+1;
								} 
							}
					        
					        // Checking page number validations
							if (signatureOnPage != null) {
								// Pages outside 1..totalPages mark the file invalid and list it
								// once in sbInvalidPageNos.
								for (int p=0; p<signatureOnPage.length;p++) {
									if ((signatureOnPage[p] < 1)
											|| (signatureOnPage[p] > totalPages)) {
										validPages = false;
										sbInvalidPageNos.append(listOfFiles[i].getName()+"\n");						
										break;
									}
								}
							}
							
							// Sign only when pages are set and valid
							if ((signatureOnPage != null) && validPages) {
								// A read failure here ends the whole method rather than skipping
								// the file, so the closing reports do not run.
								byte[] pdfBytes = null;
								try {
									FileInputStream fis = new FileInputStream(
											fileName);
									pdfBytes = new byte[fis.available()];
									fis.read(pdfBytes);
									fis.close();
								} catch (Exception ex) {
									myLogger.error(ex.getMessage(), ex);
									return;
								}

								// The file's own bytes, not an encrypted copy, are signed in this
								// branch.
								bais = new ByteArrayInputStream(pdfBytes);
								baos = new ByteArrayOutputStream();

								
								if (!SignerDetails.getTotal().equalsIgnoreCase("infy")) {
									int allowed = Integer.parseInt(SignerDetails.getTotal());
									total=total + signatureOnPage.length;
									int difference = allowed - total;
									if (difference < 0) {
										allowed = -difference;

										int choice = JOptionPane.showConfirmDialog(
														null,
														"You have left with only "
																+ allowed
																+ " pages.  Continue ??",
																"Alert",
																JOptionPane.YES_NO_OPTION);
										expired = true;
										if (choice != 0) {
											return;
										}
										int[] newlength = new int[allowed];
										System.arraycopy(signatureOnPage, 0,
												newlength, 0, allowed);
										signatureOnPage = newlength;
									}
								}

								if (multipleSigning) {

									// This branch passes ownerPassword and the "EVAL" string. A
									// "success" status only updates counters here; the bytes are
									// written after the status check below.
									status = new PdfSigner()
											.sign(bais, baos,
													privateKey, certificateChain, ownerPassword, 
													true, showSignature, signRectangle,
													signatureOnPage, reason,
													location, imagePath, rList, "EVAL", isloc);

									// An "e1001" status in this multi-signing path has no continue
									// of its own. It falls through to the success check below,
									// which skips the file.
									if (status.equalsIgnoreCase("canceled")) {
										SignerDetails.setCancelPressed("true");
										loader.setVisible(false);
										return;
									} 
									else if (status.equalsIgnoreCase("success")) {
											myLogger.info("Following pdf i.e "
													+ listOfFiles[i].getName()
													+ " is signed successfully");
											
											loader.change((count + 1) + "/" + filesToSign
													+ " PDF(s) signed");
											unsignedNames.remove(inputFolderFiles[i].getName());
											count++;
											disableSubmit = true;
									} 
									else if (status.equalsIgnoreCase("failure")) {
										break;
									} 
									else if (status.equalsIgnoreCase("e1002")) {
										continue;
										
									}
									else if(status.equalsIgnoreCase("e1001")){
										if(!SignerDetails.getSource()){
											String msg = "Sorry! ("
			                                    + unsignedNames.get(i)
			                                    + ") document signing failed due to signing feature is not enabled for the document.";
											loader.dispose();
						                    JOptionPane
						                    .showOptionDialog(
						                    		null,
						                    		msg,
						                    		"emSigner", JOptionPane.OK_CANCEL_OPTION,
						                    		JOptionPane.INFORMATION_MESSAGE, null,
						                    		options, options[0]);
						                }
									}
								} else {

									status = new PdfSigner().sign(bais, baos,
											privateKey, certificateChain, ownerPassword, false, 
											showSignature, signRectangle,
											signatureOnPage, reason, location,
											imagePath, rList, "EVAL", isloc);

									if (status.equalsIgnoreCase("canceled")) {
										SignerDetails.setCancelPressed("true");
										loader.setVisible(false);
										return;
									} 
									else if (status.equalsIgnoreCase("success")) {
											myLogger.info("Following pdf i.e"
													+ listOfFiles[i].getName()
													+ " is signed successfully");
											loader.change((count + 1) + "/" + filesToSign
													+ " PDF(s) signed");
											count = count+1;
											disableSubmit = true;
											unsignedNames.remove(inputFolderFiles[i].getName());
									} 
									else if (status.equalsIgnoreCase("failure")) {
										break;
									} 
									else if (status.equalsIgnoreCase("e1002")) {
										continue;
										
									}
									else if(status.equalsIgnoreCase("e1001")){
										if(!SignerDetails.getSource()){
											 loader.dispose();
						                     JOptionPane
						                    .showOptionDialog(
						                    		null,
						                    		"Sorry! ("
						                            + unsignedNames.get(i)
						                            + ") documents signing failed due to signing feature is not enabled for the documents.",
						                            "emSigner",
						                            JOptionPane.OK_CANCEL_OPTION,
						                            JOptionPane.INFORMATION_MESSAGE,
						                            null, options, options[0]);
						                }
										continue;
									}
								}
								// Only a "success" status reaches the write step. Every other
								// status moves on to the next file.
								if (!status.equalsIgnoreCase("success")) {
									continue;
								}
								// The signed bytes are taken before the streams are closed.
								byte[] signedBytes = baos.toByteArray();

								try {
									bais.close();
									baos.close();
								} catch (IOException e) {
									myLogger.error(e.getMessage(), e);
								}

								try {
									FileOutputStream fos = null;
	
									boolean success = false;
									String outputTargetDirectory = outputdirectory;
									// This branch never consults isOverwrite, so signed files
									// always go under the output directory.
									if ((outputTargetDirectory != null)
											&& (outputTargetDirectory
													.equalsIgnoreCase(""))) {
										fos = new FileOutputStream(
												outputTargetDirectory
														+ "/"
														+ listOfFiles[i]
																.getName());
												}
									
									else {
											String dirPath = outputTargetDirectory;
											File dir = new File(dirPath);
											
											// attempt to create the
											// directory here
											if (!dir.exists()) {
												success = (dir.mkdir());
											}
											if (success) {
												fos = new FileOutputStream(
														dirPath
																+ "/"
														+ listOfFiles[i]
																.getName());
											}
											else {
												fos = new FileOutputStream(
														dirPath
																+ "/"
																+ listOfFiles[i]
																		.getName());
											}	
									}
									
									
									fos.write(signedBytes);
									fos.close();
									File dup = new File(outputTargetDirectory
											+ "/" + listOfFiles[i].getName());
									// A zero-length result leaves no file behind: the empty output
									// just written is deleted.
									if (signedBytes.length == 0) {
										dup.delete();
									}

								} 
									 catch (FileNotFoundException fe){
										// count was already raised on success, so it is lowered
										// again here. Only the non-locked case puts the name back
										// into unsignedNames.
										errorMessage = fe.getMessage().substring(fe.getMessage().indexOf("(")+1, fe.getMessage().lastIndexOf(")"));
										if(errorMessage != null && errorMessage.equalsIgnoreCase("The process cannot access the file because it is being used by another process")){
										loader.dispose();
										JOptionPane.showOptionDialog(null,
						                          "Sorry! It seems the document"+ listOfFiles[i].getName() +"is opened. Please close and try signing it again.",
						                          "emSigner",
						                          JOptionPane.OK_CANCEL_OPTION,
						                          JOptionPane.INFORMATION_MESSAGE,
						                          null, null, null);
									    count--;
										 }										
										else {
											myLogger.error(fe.getMessage(), fe);
											unsignedNames.add(listOfFiles[i].getName());
											count--;
										}
									} 
									catch (Exception ex) {
										// Any other exception ends the method, skipping the
										// closing reports and leaving the progress window as it
										// is.
										myLogger.error(ex.getMessage(), ex);
										return;
									} 
										
								
							}								
						}								
		            }			
		    }
		// Names still present were never signed successfully.
		endcount=unsignedNames.size();
		// The summary appears in folder mode when at least one name is left. For example, five
		// PDFs with two left give "(2/5) documents signing failed".
		if(SignerDetails.getSource() && ((startcount>endcount) || (startcount>=1 && startcount==endcount)) && endcount!=0)
		{	
			String msg="Sorry! ("+endcount+"/"+startcount+") documents signing failed.\n This may have occurred due to one of the following reasons:  \n "+"o Signing feature is not enabled for the document(s) \n "+"o Due to document template mismatch";							
			// The message and the list of unsigned names are handed to app before it is made
			// visible.
			app.fetchMsg(msg);
			app.setMsg();
			app.setFiles(unsignedNames);
			applet.mailFailedFiles(" ");				
			app.setVisible(true);		
		}	
		SignerDetails.setSignedDocumentcount(count);
		System.out.println("total count=======>"+count);
			
		// With exactly one signed file the window is disposed here. The final lines hide and
		// dispose it in every case that reaches them.
		if(count==1){

			myLogger.info(count+" PDF is signed successfully.");
			loader.dispose();
							
        }
        if(count>1){
        	myLogger.info(count+" PDFs are signed successfully.");
        }
       
        
        // Invalid page numbers are logged. In single-file mode the dialog names ms, the last name
        // left in unsignedNames.
        if(!(sbInvalidPageNos.toString().equalsIgnoreCase(""))){			
				Iterator it=unsignedNames.iterator();
				String ms="";
				while(it.hasNext()){
					ms=it.next().toString();
				}
				myLogger.info("Following pdfs are not signed because page numbers are invalid\n"+sbInvalidPageNos.toString());
				if(!SignerDetails.getSource()){
				loader.dispose();
				String msg="Sorry! ("+ms+") document signing failed due to document template mismatch. "+"\n"+"Please try again by choosing suitable template.";
				JOptionPane.showOptionDialog(null,
                        msg,
                        "emSigner",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null, options, options[0]);
				}
		}
		loader.setVisible(false);
		loader.dispose();
	}
	
	
	/**
	 * Copies the page and placement choices from SignerDetails. pageSelection decides which group
	 * is read, so the other group keeps its earlier values, which are null or false on a fresh
	 * instance.
	 */
	public void setpageConfiguration() {
		pageSelection = SignerDetails.isPageSelection();
		showSignature = SignerDetails.isShowSignature();

		// Without page-level selection, the simple page choice and the single-location settings
		// are read. Otherwise only the page-level string is read.
		if(!pageSelection) {
			selectPage = SignerDetails.getSelectPage();
			pageNumber = SignerDetails.getPageNumber();
			locationSelected = SignerDetails.isLocationSelected();
			verticalLocation = SignerDetails.getVerticalLocation();
			horizontalLocation = SignerDetails.getHorizontalLocation();
			leftLocation = SignerDetails.getLeftLocation();
			bottomLocation = SignerDetails.getBottomLocation();
			coordinatesSelected = SignerDetails.isCoordinatesSelected();
		} else{
			pageLevelSelection = SignerDetails.getPageLevelSelection();
		}
	}

}
