/*
 * A PrivilegedAction whose run() disposes any dialog left by an earlier run and builds a new
 * Websigner from the stored request; because that constructor may show the dialog modally, run()
 * can block until it closes.
 */
package taldenex;

import java.security.PrivilegedAction;

import pro.signer.SignerDetails;

public class WebsignerPrivilegedAction implements PrivilegedAction {

    public Websigner websigner;
    SignerDetails request;


    public WebsignerPrivilegedAction(SignerDetails response) {
        this.request = response;
     }

    public Object run() {
         
        if (websigner != null) {
            System.out.println("websigner is not null.. disposing");
            websigner.dispose();
            websigner = null;
        }
        
        websigner = new Websigner(request);
        return websigner;
    }
    
}
