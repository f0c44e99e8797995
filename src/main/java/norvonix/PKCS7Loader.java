package norvonix;

import taldenex.Infotray;

/**
 * The progress tray of PKCS#7 signing.
 */
public class PKCS7Loader extends Infotray {
}
