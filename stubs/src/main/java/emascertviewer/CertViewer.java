/*
 * Stand-in for the maker's certificate viewer: a modal dialog that shows the certificate's subject,
 * issuer, serial number, validity and key usage. Modal, it stays above the modal certificate dialog
 * that opens it and takes input until it is closed.
 */
package emascertviewer;

import java.awt.Frame;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CertViewer extends JDialog {

    private static final String[] KEY_USAGES = {"digitalSignature", "nonRepudiation", "keyEncipherment",
        "dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"};

    public CertViewer(Frame owner, X509Certificate certificate) {
        super(owner, "Certificate", true);
        List<String> usages = new ArrayList<String>();
        boolean[] keyUsage = certificate.getKeyUsage();
        for (int i = 0; keyUsage != null && i < keyUsage.length && i < KEY_USAGES.length; i++) {
            if (keyUsage[i]) {
                usages.add(KEY_USAGES[i]);
            }
        }
        JTextArea text = new JTextArea("Subject: " + certificate.getSubjectX500Principal().getName()
                + "\nIssuer: " + certificate.getIssuerX500Principal().getName()
                + "\nSerial number: " + certificate.getSerialNumber().toString(16)
                + "\nValid from: " + certificate.getNotBefore()
                + "\nValid to: " + certificate.getNotAfter()
                + "\nKey usage: " + String.join(", ", usages), 8, 60);
        text.setEditable(false);
        add(new JScrollPane(text));
        pack();
        setLocationRelativeTo(owner);
    }
}
