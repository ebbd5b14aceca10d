/*
 * Receives the outcome of a request; LogUploadTask delivers whatever HttpUtil.executePost returns.
 */
package com.priravan.anzhipostersdk.callback;

/**
 * 请求结果回调
 */
public interface AdCallback {

	public void onResult(Object result);
}
