/*
 * Keeps string maps in a private SharedPreferences file as AES-encrypted JSON, Base64-encoded
 * under a caller-chosen key. putMap turns the map into JSON, then encrypts and encodes it. getMap
 * reverses those steps, and remove deletes the entry. Both directions ask for the same "AES"
 * transformation and the same derived key, which is what lets stored data round-trip.
 */
package tr.com.sysabex.turkcellid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

final class EncryptedPrefs
{
    private final SharedPreferences prefs;
    private final SecretKey key;

    EncryptedPrefs (Context context, byte[] keyData)
            throws GeneralSecurityException
    {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences ("turkcellid-prefs", 0);
        // SHA-1 yields 20 bytes, and only the first 16 are kept, which makes a 128-bit AES key.
        // The same keyData always gives the same key, so data written earlier can be read back.
        byte[] digest = MessageDigest.getInstance ("SHA-1").digest (keyData);
        byte[] key = new byte[16];
        System.arraycopy (digest, 0, key, 0, 16);
        this.key = new SecretKeySpec (key, "AES");
    }

    /**
     * Returns null when nothing is stored under the key. Data written with different keyData, or
     * that is not valid JSON, raises an exception instead.
     */
    final Map<String, String> getMap (String key)
            throws GeneralSecurityException, JSONException, IOException
    {
        String base64Data = this.prefs.getString (key, null);
        if (base64Data != null)
        {
            byte[] bytes = Base64Codec.decode (base64Data);
            Cipher cipher = Cipher.getInstance ("AES");
            cipher.init (Cipher.DECRYPT_MODE, this.key);
            String json = new String (cipher.doFinal (bytes), "UTF-8");
            JSONObject jsonObject = new JSONObject (json);
            HashMap<String, String> map = new HashMap<String, String>();
            Iterator<String> it = jsonObject.keys ();
            while (it.hasNext ())
            {
                String nextKey = it.next ();
                // optString stores non-string JSON values as their text form.
                map.put (nextKey, jsonObject.optString (nextKey));
            }

            return map;
        }

        return null;
    }

    @SuppressLint("NewApi")
    final void putMap (String prefsKey, Map<String, String> map)
            throws GeneralSecurityException, IOException
    {
        JSONObject jObject = new JSONObject (map);
        byte[] rawData = jObject.toString ().getBytes ("UTF-8");
        Cipher cipher = Cipher.getInstance ("AES");
        cipher.init (Cipher.ENCRYPT_MODE, this.key);
        String base64Data = Base64Codec.encode (cipher.doFinal (rawData));
        SharedPreferences.Editor editor = this.prefs.edit ();
        editor.putString (prefsKey, base64Data);
        // apply exists from API level 9 and writes asynchronously. Older devices use the
        // synchronous commit.
        if (Build.VERSION.SDK_INT > 8)
        {
            editor.apply ();
        }
        else
        {
            editor.commit ();
        }
    }

    @SuppressLint("NewApi")
    final void remove (String prefsKey)
    {
        SharedPreferences.Editor editor = this.prefs.edit ();
        editor.remove (prefsKey);
        if (Build.VERSION.SDK_INT > 8)
        {
            editor.apply ();
        }
        else
        {
            editor.commit ();
        }
    }
}
