/*
 * Package-local WebsignerRequest that passes the content to be signed straight to its parent.
 */
package zalreza;

public class WebsignerRequest extends norvonix.WebsignerRequest {

    public WebsignerRequest(String tbs) {
        super(tbs);
    }
}
