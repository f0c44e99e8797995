package norvonix;

import java.security.PrivilegedAction;

import norvonix.sign.Websigner;

/**
 * Results go into the given response; the returned object is only the Websigner dialog.
 */
public class WebsignerPrivilegedAction implements PrivilegedAction {

    private final WebsignerRequest request;
    private final WebsignerResponse response;
    private final PKCS7Loader loader;

    public WebsignerPrivilegedAction(WebsignerRequest request, WebsignerResponse response, PKCS7Loader loader) {
        this.request = request;
        this.response = response;
        this.loader = loader;
    }

    /**
     * The dialog is modal, so this returns once it closes, or at once when it signs without it.
     */
    public Object run() {
        return new Websigner(request, response, loader);
    }
}
