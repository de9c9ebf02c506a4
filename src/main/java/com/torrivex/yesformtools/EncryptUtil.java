/*
 * Static helpers for hex digests, URL query strings and two reversible string ciphers. AesEncrypt
 * and AesDecrypt derive their key from md5 of the given key and share ivBytes, so a value only
 * decrypts with the same key string and IV. simple_encrypt and simple_decrypt form a matching pair
 * over Base64 text.
 */
package com.torrivex.yesformtools;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	private static final String TAG = "Encrypt";

	// AES


	public static byte[] ivBytes = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

	/**
	 * Byte lengths of the three AES key sizes, in ascending order, which verifyKey relies on.
	 */
	final static int[] KEY_SIZE = new int[]{16, 24, 32};

	// SHA-1 암호화 함수
	public static String encrypt_SHA1(String strData)
	{
		// Each digest byte becomes two lowercase hex digits, so SHA-1's 20 bytes give 40
		// characters; if SHA1 is unavailable the buffer stays empty.
		StringBuffer sb = new StringBuffer();
		MessageDigest md;

		try {
			md = MessageDigest.getInstance("SHA1");
			// getBytes() uses the platform default charset, so digests of non-ASCII text depend on
			// it.
			byte[] input = strData.getBytes();
			md.update(input);
			byte[] output = md.digest();

			for (byte b : output) {
				sb.append(String.format("%02X", b & 0xff).toLowerCase());
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

	    return sb.toString();
	}

	// URL에 붙을 쿼리 만들어 주는 함수
	public static String encodeQueryData(HashMap<String, String> data)
	{
		// cnt only separates the first pair, which gets '?', from later ones, which get '&';
		// {a=1,b=2} yields ?a=1&b=2 or ?b=2&a=1 by HashMap order, and an empty map yields nothing.
		int cnt = 0;
		StringBuilder sb = new StringBuilder();

		Iterator<String> iterator = data.keySet().iterator();

		String key;

		while (iterator.hasNext()) {

			if (cnt == 0)
			{
				sb.append('?');
			}
			else
			{
				sb.append('&');
			}

			key = iterator.next();
			sb.append(key);
			sb.append('=');
			sb.append(data.get(key));

			cnt++;
		}

		return sb.toString();
	}

	/**
	 * Shifts each UTF-8 byte of in up by one key character modulo 256 and returns it
	 * Base64-encoded.
	 */
	public static String simple_encrypt(String in, String key) throws UnsupportedEncodingException {
		String out = "";
		char ch, keych, outch;
		int key_num;

		// UTF-8 바이트 단위로 계산하여 한글도 ISO-8859-1 한 글자(0~255)에 담는다
		in = new String(in.getBytes("UTF-8"), "ISO-8859-1");
		for (int i = 0; i < in.length(); i++) {
			// After the ISO-8859-1 round trip each char is one UTF-8 byte in 0..255; masking wraps
			// the sum, e.g. 0xF0 + 'a' (0x61) = 0x151 gives 0x51.
			ch = in.substring(i, i + 1).charAt(0);

			// Byte i uses key character (i-1) mod key length: with key "abc", byte 0 takes 'c',
			// byte 1 'a', byte 2 'b'; an empty key makes i % 0 throw ArithmeticException.
			key_num = (i % key.length()) - 1;
			if (key_num < 0)
				key_num += key.length();

			keych = key.substring(key_num, key_num + 1).charAt(0);

			//암호 계산 공식: 입력값 문자 코드 + 열쇠값 문자 코드 = 출력값 문자 코드 (256으로 나눈 나머지)
			//복호 계산 공식: 입력값 문자 코드 - 열쇠값 문자 코드 = 출력값 문자 코드 (256으로 나눈 나머지)
			outch = (char)((ch + keych) & 0xFF);
			out += outch;
		}
		Log.d("enc", "encrypt : " + out);
		byte[] e64 = Base64.encode(out.getBytes("ISO-8859-1"), Base64.DEFAULT);
		out = new String(e64);

		return out;
	}

	public static String simple_decrypt(String in, String key) throws UnsupportedEncodingException {
		String out = "";
		char ch, keych, outch;
		int key_num;

		byte[] e64 = Base64.decode(in.getBytes("ISO-8859-1"), 0);

		in = new String(e64, "ISO-8859-1");
		Log.d("dec", "decrypt : " + in);
		for (int i = 0; i < in.length(); i++) {
			ch = in.substring(i, i + 1).charAt(0);

			// Must choose the same key character per position as simple_encrypt, or subtraction no
			// longer undoes the addition.
			key_num = (i % key.length()) - 1;
			if (key_num < 0)
				key_num += key.length();

			keych = key.substring(key_num, key_num + 1).charAt(0);

			//암호 계산 공식: 입력값 문자 코드 + 열쇠값 문자 코드 = 출력값 문자 코드 (256으로 나눈 나머지)
			//복호 계산 공식: 입력값 문자 코드 - 열쇠값 문자 코드 = 출력값 문자 코드 (256으로 나눈 나머지)
			outch = (char)((ch - keych) & 0xFF);
			out += outch;
		}

		// The restored chars are the original UTF-8 bytes, so this re-encoding recovers multi-byte
		// text such as Korean.
		out = new String(out.getBytes("ISO-8859-1"), "UTF-8");

		return out;
	}

	/**
	 * Pads with '#' up to the first KEY_SIZE at least the key's length: 20 characters gain four
	 * '#' to reach 24, and keys over 32 are returned unchanged.
	 */
	public static String verifyKey(String key) {

		String temp_key = key;
		int diff_len;

		//키 길이 이상인 첫 번째 크기까지 # 으로 채운다
		for ( int len : KEY_SIZE )
		{
			diff_len = len - key.length();

			if ( diff_len >= 0 )
			{
				for (int i = 0; i < diff_len; i++)
					temp_key += "#";
				break;
			}
		}

		return temp_key;
	}

	/**
	 * md5 yields 32 hex characters, hence 32 UTF-8 bytes and AES-256; returns Base64 ciphertext,
	 * or null if any step throws.
	 */
	public static String AesEncrypt(String key, String value) {

		String strKey = md5(key);

		try
		{
			byte[] textBytes = value.getBytes("UTF-8");
			AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
			SecretKeySpec newKey = new SecretKeySpec(strKey.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);

			byte[] encoded = cipher.doFinal(textBytes);

			return Base64.encodeToString(encoded, Base64.DEFAULT);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Mirrors AesEncrypt's key derivation and IV; returns null on any Base64, key or padding
	 * error.
	 */
	public static String AesDecrypt(String key, String value) {

		String strKey = md5(key);

		try
		{
			byte[] textBytes = Base64.decode(value, 0  );
			AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
			SecretKeySpec newKey = new SecretKeySpec(strKey.getBytes("UTF-8"), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);

			byte[] encoded = cipher.doFinal(textBytes);

			return new String(encoded, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}


	public static String md5(String s)
	{
		MessageDigest digest;
		String hash = "";

		try {
			digest = MessageDigest.getInstance("MD5");

			digest.update(s.getBytes());

			byte[] messageDigest = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(String.format("%02X", messageDigest[i] & 0xff).toLowerCase());

			hash = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		 
		return hash;
	}
}
