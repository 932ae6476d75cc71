package com.renvanex.platform.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.renvanex.platform.executor.AppConfig;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class LogUtil {
    private static boolean debug;

    /**
     * Reads the flag once. Logging stays off if init is never called, or if it runs before
     * AppConfig.init.
     */
    public static void init() {
        debug = AppConfig.isDebug();
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void logFunction(String function, String[] params) {
        log("LogUtil", "call function " + function
                + (params == null ? "" : " (" + TextUtils.join(",", params) + ")"));
    }

    /**
     * Stand-in: the cipher of the encrypted asset ymn.cfg is not rebuilt here; this returns a
     * fixed empty placeholder, so ymn.cfg yields no properties (the plain usdk.cfg is the one used).
     */
    public static byte[] decode(byte[] data) {
        return new byte[0];
    }

    /** RSA 签名校验 (SHA1WithRSA)，签名与公钥为 Base64 */
    public static boolean verifySign(String content, String sign, String publicKey, String charset) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(charset));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            log("LogUtil", "verify sign failed " + e);
            return false;
        }
    }
}
