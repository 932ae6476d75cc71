/*
 * Builds request signatures and decrypts an app key. makeSign sorts the JSON keys, joins them as
 * "key=value" pairs with "&", appends the app key and an optional session, and hashes the result
 * through getMD5String into lowercase hex. getApp_key base64-decodes a PKCS#8 RSA private key
 * through NewBase64 and uses it to decrypt a base64 ciphertext with PKCS1 padding into UTF-8 text.
 * Failures are logged rather than thrown.
 */
package com.xs.easysdk.utils;

import android.util.Log;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.crypto.Cipher;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NetDataUtils {

	static final String TAG = "NetDataUtils";

	/**
	 * ************************************ 签名 ************************************
	 */
	public static String makeSign(JSONObject p, String sessionString,
			String app_key) {

		Log.d("NetDataUtils", "makeSign");

		ArrayList<String> _list = new ArrayList<String>();
		Iterator<?> it = p.keys();
		while (it.hasNext()) {
			_list.add(it.next().toString());
		}

		String[] _strArray = new String[_list.size()];
		String[] _strArray1 = _list.toArray(_strArray);

		// Sorting makes the signature independent of the order in which JSONObject returns its
		// keys.
		Arrays.sort(_strArray1);

		String _signString = "";
		String sign = "";
		try {
			for (int i = 0; i < _strArray1.length; i++) {

				
				BasicNameValuePair _valuePair = new BasicNameValuePair(
						_strArray1[i], p.getString(_strArray1[i]));
				_signString += _valuePair.toString();
				// Adds the separator only between pairs, so keys a=1 and b=2 give "a=1&b=2" with
				// no trailing "&".
				if ((_strArray1.length - 1) > i) {
					_signString += "&";
				}
			}

			String _md5String = "";
			// Example: with app key K and an empty or null session, the hashed text is
			// "a=1&b=2&K"; with session S it becomes "a=1&b=2&K&S".
			if (sessionString == null || sessionString.length() == 0) {
				_md5String = _signString  + "&" + app_key ;
			} else {
				_md5String = _signString  + "&" + app_key + "&" + sessionString;
			}

			sign = getMD5String(_md5String);

			Log.d("NetDataUtils", "makeSign _signString  " + _signString);

		} 
		catch (Exception e) 
		{
			Log.e(TAG, "NetDataUtils makeSign error");
			e.printStackTrace();
		}
		// If any step above throws, sign is still empty and the empty string is returned.
		Log.d("NetDataUtils", "makeSign   " + sign +","+sign.length());
		return sign;
	}

	public static String getMD5String(String str) {

		StringBuilder _result = new StringBuilder();
		try {
			// Encoded with the platform default charset, so both sides must agree on it for
			// non-ASCII input.
			byte[] buf = str.getBytes();
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(buf);
			byte[] _md5Result = md5.digest();

			for (byte b : _md5Result) {
				// Masking maps the signed byte to 0..255, and a single hex digit gets a leading
				// zero: byte 0x0A becomes "0a". A successful digest therefore always gives 32
				// characters.
				int number = b & 0xff;
				String tmp = Integer.toHexString(number);
				if (tmp.length() == 1) {
					_result.append("0");
				}
				_result.append(tmp);
			}
		} catch (Exception e) {

			Log.e(TAG, "NetDataUtils getMD5String error");
			e.printStackTrace();
		}

		return _result.toString();
	}

	public static String getApp_key(String base64String, String privateKey)
    {
    	// The literal "error" is returned when key parsing or decryption fails.
    	String _result = "error";
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = NewBase64.decode(privateKey);

            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            PrivateKey _privateKey = keyFactory.generatePrivate(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, _privateKey);
            
            // Both the key and the ciphertext arrive base64-encoded.
            byte[] decrypt = cipher.doFinal(NewBase64.decode(base64String));

            _result = new String(decrypt,"UTF-8");
        }
        catch (Exception e)
        {
        	Log.e(TAG, "NetDataUtils getApp_key base64String " + base64String);
        	Log.e(TAG, "NetDataUtils getApp_key error");
            e.printStackTrace();
        }

        return _result;

    }

}
