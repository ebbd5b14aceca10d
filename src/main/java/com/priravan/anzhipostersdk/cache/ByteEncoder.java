/*
 * Encodes bytes as Base64 text, which the DEFAULT flag breaks into newline-ended lines.
 */
package com.priravan.anzhipostersdk.cache;

import android.util.Base64;

/**
 * Base64编码
 */
public final class ByteEncoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
