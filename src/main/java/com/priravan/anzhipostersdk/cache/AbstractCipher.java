/*
 * Encrypts a string and returns it as ByteEncoder text; subclasses supply only the raw byte
 * encryption used by encryptToBase64.
 */
package com.priravan.anzhipostersdk.cache;

public abstract class AbstractCipher {
	
	protected abstract byte[] encrypt(byte[] key, byte[] data);
	
	final public String encryptToBase64(String key, String data, String encoding) {
        String str=null;
		try {
			// The key uses the platform default charset, while the data uses the given encoding.
			byte[] keyBuf = key.getBytes();
			byte[] cipherBuf = encrypt(keyBuf, data.getBytes(encoding));
			str=ByteEncoder.encode(cipherBuf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
