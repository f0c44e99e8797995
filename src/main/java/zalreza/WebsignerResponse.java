/*
 * Package-local WebsignerResponse that passes the applet straight to its parent.
 */
package zalreza;

import javax.swing.JApplet;

public class WebsignerResponse extends norvonix.WebsignerResponse {

    public WebsignerResponse(JApplet applet) {
        super(applet);
    }
}
