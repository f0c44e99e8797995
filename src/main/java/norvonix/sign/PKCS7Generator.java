/*
 * Turns a keystore entry and a Base64 "tbs" value into a Base64-encoded PKCS#7 signed-data
 * structure in one of two ways. calculateSignature signs through a CMS generator with SHA-256 and
 * embeds the whole certificate chain. createEnvelope treats the decoded tbs bytes as a ready-made
 * SHA-256 digest, computes the RSA signature value itself and assembles the structure with the
 * JDK's internal PKCS7 classes. Both methods return null on any failure.
 */
package norvonix.sign;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;
import org.embc.cms.CMSSignedData;
import org.embc.cms.CMSSignedDataGenerator;

import sun.security.mscapi.SunMSCAPI;
import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;

public class PKCS7Generator {

    private PrivateKey privateKey;
    private String alias;
    private String tbs;
    private X509Certificate certificate;
    private Certificate[] certificateChain;
    private Provider provider;

    /**
     * Reads the key, certificate, chain and provider from the entry once, at construction.
     */
    public PKCS7Generator(final String alias, String tbs, KeystoreEntry keystoreEntry) {
        this.alias = alias;
        this.privateKey = keystoreEntry.getPrivateKey();
        this.tbs = tbs;
        this.certificate = keystoreEntry.getCertificate();
        this.certificateChain = keystoreEntry.getCertificateChain();
        this.provider = keystoreEntry.getProvider();
    }

    public String calculateSignature() {

        String signature = null;
        try
        {
            // The Bouncy Castle provider must be registered before the "BC" CertStore lookup
            // below. Adding it again on later calls has no effect, since addProvider skips an
            // already installed provider.
            Security.addProvider(new BouncyCastleProvider());
            CMSSignedDataGenerator cmsGenerator = new CMSSignedDataGenerator();
            // The first chain element is taken as the signer certificate, so the chain must be
            // non-empty and must start with the certificate that matches the private key.
            cmsGenerator.addSigner(this.privateKey, (X509Certificate) this.certificateChain[0], CMSSignedDataGenerator.DIGEST_SHA256);
            ArrayList list = new ArrayList();

            for (int i = 0; i < this.certificateChain.length; i++) {
                list.add(this.certificateChain[i]);
            }
            CertStore chainStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(list), "BC");
            cmsGenerator.addCertificatesAndCRLs(chainStore);
            // The decoded tbs bytes go to customgenerate along with the Windows CryptoAPI
            // provider's name. The result is DER-encoded and then Base64-encoded into the returned
            // string.
            CMSSignedData signedData = cmsGenerator.customgenerate(Base64.decode(tbs), false, new SunMSCAPI().getName());
            signature = new String(Base64.encode(signedData.getEncoded()));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return signature;
    }

    public String createEnvelope() {

        try {
            byte[] data = Base64.decode(tbs);
            String digestAlgorithm = "SHA-256";


            AlgorithmId[] digestAlgorithmIds = {AlgorithmId.get(digestAlgorithm)};

            Cipher c = Cipher.getInstance("RSA");
            c.init(Cipher.ENCRYPT_MODE, privateKey);
            // No hashing happens here: the decoded tbs bytes are wrapped as-is as the digest in a
            // SHA-256 DigestInfo and encrypted with the private key. Under PKCS#1 v1.5 padding,
            // this gives the RSA signature value over that digest.
            byte[] encryptedDigest = c.doFinal(new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE), data).getDEREncoded());

            // Content is left null, so the signed data carries no copy of the signed bytes. Only
            // the signer's own certificate is included, not the chain.
            ContentInfo contentInfo = new ContentInfo(ContentInfo.DATA_OID, null);
            X509Certificate[] certificates = {certificate};

            BigInteger serial = certificate.getSerialNumber();

            String issuerName = certificate.getIssuerDN().getName();

            AlgorithmId dAlgId = AlgorithmId.getAlgorithmId(digestAlgorithm);
            // The issuer name and serial identify the signer certificate. The null arguments mean
            // there are no authenticated or unauthenticated attributes, so the signature covers
            // the digest directly.
            SignerInfo si = new SignerInfo(
                    new X500Name(issuerName), serial, dAlgId, null,
                    new AlgorithmId(AlgorithmId.RSAEncryption_oid),
                    encryptedDigest,
                    null);

            SignerInfo[] signerInfos = {si};

            PKCS7 p7 = new PKCS7(digestAlgorithmIds,
                    contentInfo,
                    certificates,
                    signerInfos);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            p7.encodeSignedData(bytes);

            return new String(Base64.encode(bytes.toByteArray()));
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return null;
    }
}
