/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding. The raw bytes of the key string
 * serve as the AES key and the raw bytes of the salt string as the IV. main runs the method once
 * on fixed values.
 */
package snippet;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class DecryptData {
    
	public static String decrypt(String key,String salt, String encrypteddata) throws Exception 
        {
    // getBytes uses the platform's default charset. The key must come to 16, 24 or 32 bytes and
    // the salt to 16 bytes, or cipher.init throws.
    byte[] keyBytes = key.getBytes();
    SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");

    AlgorithmParameterSpec params = new IvParameterSpec(salt.getBytes());
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");


    cipher.init(Cipher.DECRYPT_MODE, secretKey, params);

    byte[] encryptedString = Base64.decodeBase64(encrypteddata.getBytes());
    // doFinal throws if the padding does not check out, for example with a wrong key. The bytes
    // are then decoded with the default charset.
    String plaintext = new String(cipher.doFinal(encryptedString));
    System.out.println(plaintext);
    return plaintext;
  }

	public static void main(String [] args){
		try{
                String salt = "SALT_PLACEHOLDER";
                String password = "KEY_PLACEHOLDER";
                String data = "vOWrfdN69gYSw6xO7OzpQg==";
                String decrypt = decrypt(password,salt, data);
                System.out.println(decrypt);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

}
