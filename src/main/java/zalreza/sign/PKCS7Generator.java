package zalreza.sign;

import org.bouncycastle.util.encoders.Base64;

/**
 * The PKCS#7 signature of the content, as norvonix.sign.PKCS7Generator makes one.
 */
public class PKCS7Generator extends norvonix.sign.PKCS7Generator {

    /**
     * The content is Base64-encoded with the platform default charset first, so the parent
     * receives Base64 text, not the raw content.
     */
    public PKCS7Generator(String alias, String content, KeystoreEntry keystoreEntry) {
        super(alias, new String(Base64.encode(content.getBytes())), keystoreEntry);
    }

    public String generator() {
        return calculateSignature();
    }
}
