/*
 * Provides hashing and encryption helpers for strings. encrypt runs DESede with the provider's
 * default mode and padding. encryptDes wraps it through encryptToBase64 and strips line breaks.
 * The two MD5 helpers return the digest either as lowercase hex or through ByteEncoder.
 */
package com.priravan.anzhipostersdk.cache;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密
 */
public final class DesCipher extends AbstractCipher {

	@Override
	public final byte[] encrypt(byte[] key, byte[] data) {
		byte[] bytes = null;
		try {
			// SecretKeySpec takes the key bytes as given; a key of unsuitable length makes init
			// throw, which is caught, and the method returns null.
			SecretKey secretKey =new SecretKeySpec(key, "DESede");
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			bytes = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	/**
	 * 加密
	 */
	public static final String encryptDes(String source,String key){
		String str = null;
		try {
			str = new DesCipher().encryptToBase64(key,source, "UTF-8");
			StringBuffer buf = new StringBuffer();
			// CR and LF characters are dropped, leaving a single-line string. If encryptToBase64
			// returned null, length() throws; that is caught here and null is returned.
			for(int i=0;i<str.length();i++){
				char ch = str.charAt(i);
				if(ch == '\n' || ch =='\r'){
					continue;
				}else{
					buf.append(ch);
				}
			}
			str=new String(buf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * md5
	 */
	public static final String md5Hex(String content) {
		String str = null;
		try {
			// getBytes uses the platform default charset, unlike md5, which hashes UTF-8 bytes, so
			// the two can differ on non-ASCII text.
			byte[] buf = content.getBytes();
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(buf);
			byte[] replyBuf = messageDigest.digest();
			if(replyBuf != null){
				StringBuffer strBuf = new StringBuffer();
				for(int offset = 0; offset < replyBuf.length; offset++){
					String hex=Integer.toHexString(0xFF & replyBuf[offset]);
					// Single-digit bytes are padded, so 0x0a gives "a" and becomes "0a", keeping
					// every byte at two characters and the result at 32.
					if(hex.length()==1){
						strBuf.append('0').append(hex);
					}else{
						strBuf.append(hex);
					}
				}
				str = strBuf.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	
	
	/**
	 * md5加密，返回加密值的字符串
	 */
	public static final String md5(String msg){
		try {
			byte[] buf = msg.getBytes("UTF-8");
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(buf);
			byte[] replyBuf = messageDigest.digest();
			if(replyBuf != null){
				return ByteEncoder.encode(replyBuf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
