/*
 * Bundles what one HTTP exchange needs: the target URL, the device header, the raw JSON body, the
 * parser applied to the reply and the Context used for preferences and connectivity. HttpUtil
 * reads these public fields directly, so they must be set before a request is made.
 */
package com.priravan.anzhipostersdk.data;

import android.content.Context;

import com.priravan.anzhipostersdk.callback.AdCallback;
import com.priravan.anzhipostersdk.callback.JsonParser;

/**
 * 请求Value object类
 * 客户端下载、请求的封装
 */
public final class RequestVo {
    /** 请求URL */
    public String requestUrl;
    /** Header */
    public DeviceInfo requestHeader;
    /** content */
    public String requestContent;
    /** 响应回调 */
    public AdCallback responseCallback;
    /** 响应解析器 */
    public JsonParser jsonParser;
    /** context */
    public  Context context;
    /**
     * @return string
     */
    public String toString() {
        return "RequestVo [requestUrl=" + requestUrl + ", context=" + context
                + ", requestHeader=" + requestHeader + ", jsonParser="
                + jsonParser + ", requestContent=" + requestContent
                + ", responseCallback=" + responseCallback + "]";
    }
}
