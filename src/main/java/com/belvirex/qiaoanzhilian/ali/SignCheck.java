/*
 * Computes the SHA-1 fingerprint of the installed app's signing certificate and compares it with
 * the expected value given at construction. check calls getCertificateSHA1Fingerprint, which reads
 * the signers in the way the running Android version requires. Any failure there becomes null,
 * which check treats as a mismatch.
 */
package com.belvirex.qiaoanzhilian.ali;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.belvirex.basic.log.LogUtil;

import java.security.MessageDigest;

/** Checks that the app is signed with the genuine certificate (its SHA-1 fingerprint). */
public class SignCheck {

    private static final String TAG = "SignCheck";

    private final Context mContext;
    private final String mRealCer;

    /** realCer: the expected SHA-1 fingerprint, "AA:BB:..". */
    public SignCheck(Context context, String realCer) {
        mContext = context;
        mRealCer = realCer;
    }

    /** SHA-1 fingerprint of the certificate the installed app is signed with, or null. */
    public String getCertificateSHA1Fingerprint() {
        try {
            PackageManager pm = mContext.getPackageManager();
            Signature[] signatures;
            // Android 9 added signingInfo; older releases only have the signatures field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signer is hashed. A SHA-1 digest is 20 bytes, so the result is 20
            // upper-case hex pairs joined by 19 colons, 59 characters in all.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Masking removes sign extension. Bytes 0x0A then 0xFF give "0A:FF".
                sb.append(String.format("%02X", digest[i] & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "read signature failed: " + e);
            return null;
        }
    }

    /** True only when the signing certificate's SHA-1 equals the expected one. */
    public boolean check() {
        if (mRealCer == null) {
            return false;
        }
        String cer = getCertificateSHA1Fingerprint();
        // The expected value is trimmed and compared ignoring case, so " aa:bb" matches "AA:BB".
        boolean ok = cer != null && mRealCer.trim().equalsIgnoreCase(cer);
        LogUtil.i(TAG, "signature check " + (ok ? "passed" : "failed"));
        return ok;
    }
}
