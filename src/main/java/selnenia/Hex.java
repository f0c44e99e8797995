package selnenia;

import org.apache.commons.codec.DecoderException;

/**
 * Hex text of bytes, as an encrypted file keeps its wrapped key.
 */
public class Hex {

    public static String toHex(byte[] bytes) {
        return org.apache.commons.codec.binary.Hex.encodeHexString(bytes);
    }

    /**
     * Throws DecoderException for an odd length or a non-hex character.
     */
    public static byte[] toByteArr(String hex) throws DecoderException {
        return org.apache.commons.codec.binary.Hex.decodeHex(hex.toCharArray());
    }
}
