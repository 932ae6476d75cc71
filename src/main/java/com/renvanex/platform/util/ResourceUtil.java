/*
 * Checks whether an asset exists and reads whole streams into memory.
 */
package com.renvanex.platform.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {

    public static boolean assetFileExist(Context context, String name) {
        try {
            // Opening and closing the asset is the existence test. Any IOException, including not
            // found, yields false.
            context.getAssets().open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns 0 or less, then closes the stream. A
        // 2500-byte stream takes chunks of 1024, 1024 and 452 bytes.
        while ((len = is.read(buff)) > 0) {
            out.write(buff, 0, len);
        }
        is.close();
        return out.toByteArray();
    }
}
