/*
 * Stand-in for the maker's build of BouncyCastle's CMS generator: BouncyCastle 1.46's generator,
 * with customgenerate handing on to its generate, the signature computed by the provider named.
 */
package org.embc.cms;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;

public class CMSSignedDataGenerator extends org.bouncycastle.cms.CMSSignedDataGenerator {

    public CMSSignedData customgenerate(byte[] content, boolean encapsulate, String sigProvider)
            throws NoSuchAlgorithmException, NoSuchProviderException, CMSException, IOException {
        return new CMSSignedData(generate(new CMSProcessableByteArray(content), encapsulate, sigProvider).getEncoded());
    }
}
