/*
 * Stand-in for the maker's certificate viewer under its second name: the same viewer as
 * emascertviewer.CertViewer.
 */
package emas.certviewer;

import java.awt.Frame;
import java.security.cert.X509Certificate;

public class CertViewer extends emascertviewer.CertViewer {

    public CertViewer(Frame owner, X509Certificate certificate) {
        super(owner, certificate);
    }
}
