/*
 * Checks a license file by verifying an RSA signature over its fields, then comparing its end date
 * with today. The constructor registers BouncyCastle, which verifyLicense needs because it
 * requests SHA256withRSA from provider "BC". A missing file or expired license returns false. A
 * bad signature or any thrown exception shows a dialog and exits the JVM.
 */
package taldenex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class License 
{
        public License() {
            Security.addProvider(new BouncyCastleProvider());
        }
    
        public boolean verifyLicense(String fpath) 
        {

            // Stays false on every path except the passing date check.
            boolean isvalid = false;
            byte[] data = null;
            File file = new File(fpath);
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    data = new byte[fis.available()];
                    fis.read(data);
                    fis.close();
                    String filedata = new String(data);
                    // Expects at least eight comma-separated fields; fewer, or a colon missing
                    // where one is split on, throws ArrayIndexOutOfBoundsException, which the
                    // catch below handles.
                    String[] value = filedata.split(",");
                    String prodName = value[0];
                    String client = value[1];
                    String version = value[2];
                    String owner = value[3];
                    String validFrom = value[4];
                    String validTo = value[5];
                    String certificate = value[6];
                    String signature = value[7].split(":")[1];
                    // Fields 0 to 6 joined with no separator, labels included: for a,b,c,d,e,f,g,h
                    // the signed text is abcdefg.
                    String tbs = prodName + client + version + owner + validFrom + validTo + certificate;
                    System.out.println(tbs);
                    System.out.println("Signature:" + signature);

                    //Signature verification.
                    String certdata = certificate.split(":")[1];
                    // Only the text after the certificate field's first colon is Base64-decoded
                    // and parsed.
                    byte[] certBytes = certdata.getBytes();
                    certBytes = Base64.decodeBase64(certBytes);
                    InputStream is = new ByteArrayInputStream(certBytes);
                    CertificateFactory cf = CertificateFactory.getInstance("X509");
                    X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
                    PublicKey pubKey = cert.getPublicKey();
                    Signature signer = Signature.getInstance("SHA256withRSA", "BC");
                    signer.initVerify(pubKey);
                    signer.update(tbs.getBytes());
                    if (signer.verify(Base64.decodeBase64(signature.getBytes()))) 
                    {
                        validFrom = value[4].split(":")[1];
                        validTo = value[5].split(":")[1];
                        // Each date is Base64-decoded twice; vFrom is only printed, and vTo, read
                        // as dd/MM/yyyy, drives the expiry check.
                        validFrom = new String(Base64.decodeBase64(validFrom.getBytes()));
                        String vFrom = new String(Base64.decodeBase64(validFrom.getBytes()));
                        validTo = new String(Base64.decodeBase64(validTo.getBytes()));
                        String vTo = new String(Base64.decodeBase64(validTo.getBytes()));
                        System.out.println("validFrom" + vFrom);
                        System.out.println("validTo" + vTo);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // Formatting today and parsing it back drops the time of day.
                        final Date sdate = dateFormat.parse(dateFormat.format(new Date()));
                        Date edate = dateFormat.parse(vTo);
                        // Strict: on the expiry date itself the dates are equal, so the license
                        // counts as expired.
                        if (sdate.before(edate)) {
                            isvalid = true;
                        } else {
                            System.out.println("Your License has expired !!!");
                        }
                    } else {
                        isvalid = false;
                        JOptionPane.showMessageDialog(null, "Signature verification failed", "Error", JOptionPane.ERROR_MESSAGE);
                        // Exits without returning, so callers never receive false for a bad
                        // signature.
                        System.exit(0);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    isvalid = false;
                    JOptionPane.showMessageDialog(null, "Error in License verify", "Error", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                }
            } else {
                System.out.println("File not found");
                isvalid = false;
            }

            return isvalid;
        }
    
    
}
