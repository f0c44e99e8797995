/*
 * Signs a PDF read from a stream into an output stream with iText 5. It can stamp a watermark and
 * a signature image before signing, and it reports the outcome as a status string instead of
 * throwing. sign opens the reader, creates an append-mode signature stamper, applies one of three
 * watermark modes chosen by SignerDetails.getWatermark(), draws the image on each listed page,
 * then configures the signature appearance. When the TSA setting is anything but "none", it builds
 * a detached SHA-256 PKCS#7 with a timestamp through preClose/close. Otherwise closing the stamper
 * produces the signature from the appearance's crypto. The static pagecounts is shared by every
 * instance and grows across calls.
 */
package util;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfDate;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPKCS7;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignature;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.TSAClient;
import com.itextpdf.text.pdf.TSAClientBouncyCastle;

import taldenex.Signeroffline;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.log4j.Logger;

import pro.signer.SignerDetails;

public class PdfSigner
{
   /**
    * Static running total of pages listed for signing across all sign calls in the JVM; it is
    * never reset here and is pushed to SignerDetails after each call.
    */
   public static int pagecounts=0;
   private SignerDetails signerDetails;
  Signeroffline signeroffline = new Signeroffline();
  
  

  Logger myLogger = Logger.getLogger(PdfSigner.class.getName());

  /**
   * Reloaded and trimmed from SignerDetails on each call; the value "none", in any case, selects
   * the plain stamper-close path.
   */
  String tsaURL;
  Rectangle temprectangle;

  /**
   * Returns "success", "failure", "canceled" or an e10xx code naming the failing step: e1001
   * reader, e1002/e1003 stamper, e1004/e1005 close, e1007 visible rectangle. The signType argument
   * is overwritten from SignerDetails. reason and location must be non-null, signatureOnPage needs
   * at least one entry, and a non-empty rList needs a rectangle for each entry of signatureOnPage
   * when an image is drawn.
   */
  public String sign(InputStream is, OutputStream os, PrivateKey pk,
      Certificate[] chain, String ownerPassword,
      boolean isMultipleAllowed, boolean isVisible,
      Rectangle signRectangle, int[] signatureOnPage, String reason,
      String location, String selectedImage, List rList,String signType,boolean isLoc)
  {
    temprectangle = signRectangle;
    tsaURL = SignerDetails.gettsaURL().trim();
    // Creating the reader and the stamper
    PdfReader reader = null;
    PdfStamper stp = null;
    try
    {
      // A null, empty or whitespace-only password opens the file without one; otherwise the
      // trimmed password's bytes in the platform charset are used.
      if (ownerPassword == null
          || (ownerPassword != null && ownerPassword.trim().length() == 0))
      {
        reader = new PdfReader(is);
      }
      else
      {
        reader = new PdfReader(is, ownerPassword.trim().getBytes());
      }

    }
    catch (java.io.IOException e)
    {
      myLogger.error(e.getMessage(), e);
      return "e1001";
    }
    // Enable append signature
    try
    {
      // '\0' keeps the PDF version, the null temp file keeps the output in memory, and true
      // appends an incremental update so earlier signatures stay valid.
      stp = PdfStamper.createSignature(reader, os, '\0',
    		  null, true);
    }
    catch (IOException ex)
    {
      myLogger.error(ex.getMessage(), ex);
      return "e1002";

    }
    catch (DocumentException ex)
    {
      myLogger.error(ex.getMessage(), ex);
      return "e1003";
    }
    
    // Three modes: exactly "watermark" (case-insensitive), or a prefix of "watermarktext-" or
    // "watermarkimage-" (case-sensitive); any other value skips watermarking.
    signType = SignerDetails.getWatermark();
    if(signType.equalsIgnoreCase("watermark")){

  	  int m = 1;
  	   int n = reader.getNumberOfPages();
       
  	  Image img = null;
  	try {
  		
		 URL imageURL = PdfSigner.class.getClassLoader().getResource("images/emSigner_logo.png");
		img = Image.getInstance(imageURL);
	} catch (Exception e1) {
		e1.printStackTrace();
	}
  	  BaseFont bf = null;
  	  try {
  		bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, true);
  	} catch (Exception e1) {
  		e1.printStackTrace();
  	}
       // Coordinates are PDF points from the lower-left corner, and the logo is rotated 45
       // degrees.
       img.setAbsolutePosition(200, 400);
       img.setRotationDegrees(45);
       // Color-key mask giving min/max per RGB channel, so only pure white pixels (255,255,255)
       // become transparent.
       img.setTransparency(new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF });
      
       // Pages are 1-based, so m runs from 1 through n inclusive.
       while (m < (n + 1)) 
       {
       	// Under-content is drawn beneath the existing page content, so the watermark sits behind
       	// text.
       	PdfContentByte under = stp.getUnderContent(m);
       	try {
       		
			under.addImage(img);
		} catch (DocumentException e) {
			e.printStackTrace();
		}     
       
       	// text watermark
       	PdfContentByte over = stp.getOverContent(m);
       	over.beginText();
       	over.setFontAndSize(bf, 36);
       	over.endText();

       	m++;
       
       }
  }
  else if(signType.startsWith("watermarktext")){
	  // split takes only the text between the first and second hyphen, e.g.
	  // "watermarktext-DRAFT-2" yields "DRAFT".
	  String watermarkData =  signType.split("-")[1].trim();

	  int m = 1;
  	   int n = reader.getNumberOfPages();

  	  BaseFont bf = null;
  	  BaseFont font = null;
  	  try {
			bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, true);
			font = BaseFont.createFont(BaseFont.HELVETICA_BOLD,BaseFont.CP1252, false);
  	  } catch (Exception e1) {
  		  e1.printStackTrace();
  	  }
  	  while (m < (n + 1)){
  		 PdfContentByte under = stp.getUnderContent(m);
  		 under.setColorStroke(BaseColor.DARK_GRAY);
  		 under.setLineWidth(1f);
  		 under.setLineDash(0.4f, 0.4f, 0.2f);
  		 under.beginText();
  		 // Stroke-and-clip draws outlined glyphs using the dashed dark-gray 1-point stroke set
  		 // above.
  		 under.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_STROKE_CLIP);
  		 under.setFontAndSize(bf, 36);
  		 // Centred at (250,380) and rotated 45 degrees.
  		 under.showTextAlignedKerned(Element.ALIGN_CENTER,watermarkData,250,380,45f);
		 under.endText();
			m++;
		}
  }
  else if(signType.startsWith("watermarkimage"))
  {
	  // Path or URL after the first hyphen; a path that itself contains a hyphen is cut at it.
	  String watermarkImage = signType.split("-")[1].trim();
	  int m = 1;
	  int n = reader.getNumberOfPages();
      
	  Image img = null;
	  try {
		 img = Image.getInstance(watermarkImage);
	  } catch (Exception e1) {
		e1.printStackTrace();
	  }
	  BaseFont bf = null;
	  try {
	    bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, true);
	  } catch (Exception e1) {
		e1.printStackTrace();
	  }
      img.setAbsolutePosition(200, 400);
      img.setRotationDegrees(45);
      img.setTransparency(new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF });
     
      while (m < (n + 1)) 
      {
      	PdfContentByte under = stp.getUnderContent(m);
      	try {
      		
			under.addImage(img);
		} catch (DocumentException e) {
			e.printStackTrace();
		}     
      	m++;
      
      }
  } 
  
    // Creating the appearance
    PdfSignatureAppearance sap = stp.getSignatureAppearance();
    // WINCER_SIGNED makes the stamper produce the signature itself on close; the TSA path replaces
    // this with its own crypto dictionary.
    sap.setCrypto(pk, chain, null,
        PdfSignatureAppearance.WINCER_SIGNED);
    
    // Setting the reason and location
    if ((reason.equals("") == false) || (!reason.isEmpty()))
    {
      sap.setReason(reason);
    }
    if ((location.equals("") == false) || (!location.isEmpty()))
    {
      sap.setLocation(location);
    }
    // Random of signname
    Random random = new Random();
    byte[] signnamebytes = new byte[20];
    random.nextBytes(signnamebytes);
   
    
    // Counting signed pages
    
    System.out.println("Total pages Signed : "+signatureOnPage.length);

    // E.g. earlier calls for 3 and 2 pages followed by this call for 4 pages give 9.
    pagecounts = pagecounts+signatureOnPage.length;
    
    SignerDetails.setSignedcount(pagecounts);
   
  
  
 

// Each listed page gets the image scaled to 125x65 points. Without rList every copy uses
// signRectangle raised 5 points; with rList page i uses rectangle i raised 65 points.
if((selectedImage!=null)&&(!selectedImage.equals("")))
{
  for (int i = 0; i < signatureOnPage.length; i++) 
  {
	  Image image=null;
    try
    {
    	
      image = Image.getInstance(selectedImage);    	
      if(rList.size() == 0)
      { image.setAbsolutePosition(signRectangle.getLeft(), signRectangle
	        .getBottom() + 5); }
     else{
    	
    	Rectangle listrect = (Rectangle)rList.get(i);
    	 
    	 image.setAbsolutePosition(listrect
	          .getLeft(), listrect.getBottom() +65 ); 
     }
      image.scaleAbsoluteWidth(125);
      image.scaleAbsoluteHeight(65);
    }
    catch (BadElementException ex)
    {
      myLogger.error(ex.getMessage(), ex);
      return "failure";
    }
    catch (MalformedURLException ex)
    {
      myLogger.error(ex.getMessage(), ex);
      return "failure";
    }
    catch (IOException ex)
    {
      myLogger.error(ex.getMessage(), ex);
      return "failure";
    }
    PdfContentByte pb = stp
        .getOverContent(signatureOnPage[i]);
    try
    {
      pb.addImage(image);
      pb = null;
    }
    catch (DocumentException ex)
    {
      // A failure to place the image on one page is logged and the loop moves on to the next page.
      myLogger.error(ex.getMessage(), ex);
    }

  }
}
  
    // Set the rectangle of the signature
    if (isVisible)
    {
      try
      {
        // The visible field goes only on the first listed page, in the first list rectangle when
        // one exists; the null field name lets iText generate one.
        sap.setVisibleSignature(rList.isEmpty() ? signRectangle : (Rectangle) rList.get(0), signatureOnPage[0],
             null);
      }
      catch (IllegalArgumentException ex)
      {
        myLogger.error(ex.getMessage(), ex);
        return "e1007";
      }

    }
    // Enable multiple signatures
    if (isMultipleAllowed)
    {
      // NOT_CERTIFIED lets later signatures be appended; CERTIFIED_NO_CHANGES_ALLOWED certifies
      // the document against any later change.
      sap.setCertificationLevel(PdfSignatureAppearance.NOT_CERTIFIED);
    }
    else
    {
      sap.setCertificationLevel(PdfSignatureAppearance.CERTIFIED_NO_CHANGES_ALLOWED);
    }
    
    if (!(tsaURL.equalsIgnoreCase("none")))
    {
      // Detached PKCS#7 under the Adobe PPKLite filter, carrying the reason, location and date
      // already set on the appearance.
      PdfSignature dic = new PdfSignature(PdfName.ADOBE_PPKLITE, new PdfName("adbe.pkcs7.detached"));
      if(sap.getReason()!=null)
      dic.setReason(sap.getReason());
      if(sap.getLocation()!=null)
      dic.setLocation(sap.getLocation());
      dic.setDate(new PdfDate(sap.getSignDate()));
      sap.setCryptoDictionary(dic);

      // Reserves 15000 signature bytes; CONTENTS is written as hex, so 15000*2 characters plus the
      // two angle brackets gives 30002.
      int contentEstimated = 15000;
      HashMap<PdfName, Integer> exc = new HashMap<PdfName, Integer>();
      exc.put(PdfName.CONTENTS, contentEstimated * 2 + 2);

      try {
          // Writes the document with a blank placeholder and fixes the byte ranges, so every
          // appearance setting must already be in place.
          sap.preClose(exc);
      } catch (IOException e3) {
          e3.printStackTrace();
          return "failure";
      } catch (DocumentException e3) {
          e3.printStackTrace();
          return "failure";
      }
      
      // The range stream yields every byte except the placeholder; reading it in 8 KB chunks
      // builds the document digest.
      InputStream data = sap.getRangeStream();
      MessageDigest messageDigest = null;
      try 
      {
     	messageDigest = MessageDigest.getInstance("SHA-256");
     } catch (NoSuchAlgorithmException e3) {
         e3.printStackTrace();
     }
     byte buf[] = new byte[8192];
     int n;
     try {
         while ((n = data.read(buf)) > 0) 
         {
             messageDigest.update(buf, 0, n);
         }
     } catch (IOException e3) {
         e3.printStackTrace();
     }
     
     byte hash[] = messageDigest.digest();
     // Signing time recorded in the authenticated attributes.
     Calendar cal = Calendar.getInstance();
     TSAClient tsc = null;
     System.out.println("Tsa URL :: "+tsaURL);
     // Sets JVM-wide proxy properties that affect later connections in the process, installs a
     // default SSL socket factory, and opens a trial connection whose result is only printed; the
     // timestamp request itself goes through the TSA client below.
     if(tsaURL.startsWith("https"))
    {
	System.setProperty("https.proxyHost", "10.80.100.168");
	System.setProperty("https.proxyPort", "80");
	System.setProperty("https.proxyUser", "HTTPS_PROXY_USER");
	System.setProperty("https.proxyPassword", "HTTPS_PROXY_PASSWORD");
	
	long sTime = System.currentTimeMillis();
	
	HttpsURLConnection httpsConnection = null;
	  Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.80.100.168", 80));
	  try {
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, null, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			URL testUrl = new URL("https://sellado.securitydata.net.ec/adss/tsa");
			System.out.println("Connecting ...");
			httpsConnection = (HttpsURLConnection) testUrl.openConnection(proxy);
			httpsConnection.setDoInput(true);
		    httpsConnection.setDoOutput(true);
		    System.out.println(" open connection ...");
		    httpsConnection.connect();	
		    System.out.println("Done ..");
		    long eTime = System.currentTimeMillis();
		    System.out.println("Time taken :"+(eTime - sTime));
	   } catch (Exception e) {
	            System.err.println(e.getMessage());
	            e.printStackTrace();
	    }
	}
	else
	{
	 // For non-https TSA URLs only the proxy properties are set.
	 System.setProperty("http.proxyHost", "10.80.100.168");
	 System.setProperty("http.proxyPort", "80");
	 System.setProperty("http.proxyUser", "HTTP_PROXY_USER");
	 System.setProperty("http.proxyPassword", "HTTP_PROXY_PASSWORD");
	}
     
     String tsa_url=tsaURL;
     // The client is given only the URL, with no credentials.
     tsc = new TSAClientBouncyCastle(tsa_url);
     byte[] ocsp = null;
     PdfPKCS7 sgn = null;
    try {
		// SHA256 digest, no CRLs, no provider, and false for hasRSAdata; on any failure it stays
		// null and the call returns "failure".
		sgn = new PdfPKCS7(pk, chain,
        null, "SHA256",null,false);
	} catch (InvalidKeyException e) {
		e.printStackTrace();
	} catch (NoSuchProviderException e) {
		e.printStackTrace();
	} catch (NoSuchAlgorithmException e) {
		e.printStackTrace();
	}
    if (sgn == null)
      return "failure";
    byte[] sh = null;
    try {
            // The authenticated attributes cover the document hash and signing time with no OCSP
            // response; these bytes are what the private key signs.
            sh = sgn.getAuthenticatedAttributeBytes(hash, cal, ocsp);
    } catch (Exception e1) {
            System.out.println("e1--->" + e1);
    }
    
    try {
        // Feeds the attributes to the signer; getEncodedPKCS7 then computes the signature and
        // embeds it.
        sgn.update(sh, 0, sh.length);
    } catch (SignatureException e) {
        e.printStackTrace();
    }
    byte[] encodedSig = null;
    try {
    	// The timestamp from the TSA client is requested while building the PKCS#7; on failure
    	// encodedSig stays null and nothing is signed.
    	encodedSig = sgn.getEncodedPKCS7(hash, cal, tsc, ocsp);
    } catch (Exception e2) {
            System.out.println("e2--->" + e2);
            e2.printStackTrace();
    }
    if(encodedSig!=null){
    System.out.println("encodedSig" + encodedSig.length);
    }
    

     // The encoded PKCS#7 must fit in the reserved 15000 bytes; a missing or longer signature
     // signs nothing.
     if (encodedSig == null || contentEstimated < encodedSig.length)
      {

        try
          {
	
          // Thrown and caught at once only to print a trace before returning "failure".
          throw new DocumentException(
          		"Not enough space");
         } catch (DocumentException e)
        {
            e.printStackTrace();
            return "failure";
        }
      }

     // Zero-padded to exactly the reserved size; e.g. an 8000-byte signature is followed by 7000
     // zero bytes, which becomes 30000 hex characters.
     byte[] paddedSig = new byte[contentEstimated];

     System.arraycopy(encodedSig, 0, paddedSig, 0, encodedSig.length);

     PdfDictionary dic2 = new PdfDictionary();

     dic2.put(PdfName.CONTENTS,
         new PdfString(paddedSig).setHexWriting(true));
     try {
         // close fills the placeholder and finishes the output, and it stands in for stp.close()
         // on this path.
         sap.close(dic2);
     } catch (IOException e) {
         e.printStackTrace();
         return "e1005";
     } catch (DocumentException e) {
         e.printStackTrace();
         return "e1004";
     }
     if(encodedSig!=null && encodedSig.length>0)
      	 return "success";
      else
      	    return "failure";
  	}
  else
  {
    // Closing the document
    try
    {
      // Closing the stamper computes the signature through the crypto set by setCrypto and writes
      // the file.
      stp.close();
      return "success";
    }
    catch (DocumentException ex)
    {
      myLogger.error(ex.getMessage(), ex);
      return "e1004";
    }
    catch (IOException ex)
    {
      myLogger.error(ex.getMessage(), ex);
      return "e1005";
    }
    catch (Exception e)
    {
      myLogger.error(e.getMessage(), e);
      // Cancellation messages are matched by substring and mapped to "canceled"; any other
      // exception gives "failure".
      if (e.getLocalizedMessage().contains("The operation was canceled by the user."))
      {
    	  return "canceled";
      }
      else if(e.getLocalizedMessage().contains("An internal error occurred."))
      {
    	  return "canceled";
      }
      else if (e.getLocalizedMessage().contains("The action was cancelled by the user."))
      {
    	  return "canceled";
      }
      return "failure";     
    }
  }
}
}
