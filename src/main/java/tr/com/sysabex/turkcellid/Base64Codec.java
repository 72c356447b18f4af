package tr.com.sysabex.turkcellid;

import android.util.Base64;

/**
 * The text form of the secure storage's encrypted values.
 */
final class Base64Codec {

    private Base64Codec() {
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
