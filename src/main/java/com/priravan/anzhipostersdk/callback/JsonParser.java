/*
 * Turns a response body into a result object; malformed JSON reaches the caller as JSONException.
 */
package com.priravan.anzhipostersdk.callback;

import org.json.JSONException;

/**
 * 响应内容解析器
 */
public interface JsonParser {

	public Object parse(String content) throws JSONException;
}
