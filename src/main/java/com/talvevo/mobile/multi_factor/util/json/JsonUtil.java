/*
 * Builds and reads a JSON envelope with a "json" field holding Base64 text and a "digest" field
 * from MD5.getMD5ofStr over that text. encryptJson builds the envelope. decryptJson checks the
 * digest and then Base64-decodes the payload. One shared instance is reached through getInstance.
 */
package com.talvevo.mobile.multi_factor.util.json;

import android.util.Base64;

import com.talvevo.mobile.multi_factor.net.MD5;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is Tools for JSON
 *
 */


public class JsonUtil {

	public static final String UTF_8 = "UTF-8";

	public static class Singletom {
		/**
		 * Holder class: the instance is created when Singletom is first initialised, which the
		 * first getInstance call triggers.
		 */
		private static JsonUtil instances = new JsonUtil();
	}

	// JsonUtil instance
	public static JsonUtil getInstance() {
		return Singletom.instances;
	}

	// protected的构造方法
	protected JsonUtil() {
	}

	public String encryptJson(String plainText) throws Exception {
		String jsonString = encrypt(plainText);
		String digest = getMD5(jsonString);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("json", jsonString);
		paramMap.put("digest", digest);
		JSONObject jsonObject = new JSONObject(paramMap);
		return jsonObject.toString();

	}

	public String encrypt(String plainText) {
		try {
			return Base64.encodeToString(plainText.getBytes(UTF_8),
					Base64.DEFAULT);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String decryptJson(String resultString) throws Exception {
		JSONObject jsonObject = new JSONObject(resultString);
		// A missing digest defaults to "true". So a response without one, or whose digest is
		// "true" in any letter case, is returned unchanged and not decoded.
		String digest = jsonObject.optString("digest", "true");

		if (Boolean.parseBoolean(digest)) {
			return resultString;
		}

		String json = jsonObject.getString("json");
		String generatedDigest = getMD5(json);

		// A mismatch returns the string "NETERROR" rather than throwing, so callers must compare
		// against it.
		if (!generatedDigest.equals(digest)) {

			return "NETERROR";
		}

		return decrypt(json);
	}

	public String decrypt(String json) {
		try {
			return new String(Base64.decode(json.getBytes("utf-8"),
					Base64.DEFAULT), "utf-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String getMD5(String encryptStr) throws UnsupportedEncodingException {
		MD5 md = new MD5();
		return md.getMD5ofStr(encryptStr);
	}

}
