/*
 * Stand-in for the maker's build of BouncyCastle's CMS signed data: BouncyCastle 1.46's own class.
 */
package org.embc.cms;

import org.bouncycastle.cms.CMSException;

public class CMSSignedData extends org.bouncycastle.cms.CMSSignedData {

    public CMSSignedData(byte[] encoded) throws CMSException {
        super(encoded);
    }
}
