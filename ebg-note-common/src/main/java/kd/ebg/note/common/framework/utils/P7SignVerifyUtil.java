package kd.ebg.note.common.framework.utils;

import java.util.Collection;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.util.Store;

import kd.ebg.note.common.framework.frame.EBGLogger;

/**
 * Checks a PKCS#7 (CMS) SignedData over data given apart from it (a detached signature). Each signer
 * is checked with the certificate that the SignedData carries for it; the certificate is not
 * checked against a trust store here.
 */
public class P7SignVerifyUtil {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(P7SignVerifyUtil.class);

    /**
     * True when there is at least one signer and every signer's signature over data holds. A
     * malformed signature gives false.
     */
    public static boolean p7Verify(byte[] data, byte[] signature) {
        try {
            CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(data), signature);
            Store<X509CertificateHolder> certificates = signed.getCertificates();
            Collection<SignerInformation> signers = signed.getSignerInfos().getSigners();
            if (signers.isEmpty()) {
                return false;
            }
            for (SignerInformation signer : signers) {
                @SuppressWarnings("unchecked")
                Collection<X509CertificateHolder> matches = certificates.getMatches(signer.getSID());
                if (matches.isEmpty()
                        || !signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(matches.iterator().next()))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            logger.warn("PKCS#7签名验证未通过：" + e);
            return false;
        }
    }
}
