/*
 * Sends a log request as a POST on whichever thread runs this task, then passes the response to
 * the request's own callback on that same thread, so the callback must not touch views directly.
 */
package com.priravan.anzhipostersdk.receiver;

import com.priravan.anzhipostersdk.data.RequestVo;
import com.priravan.anzhipostersdk.download.HttpUtil;

/**
 * 上传日志，把结果交给请求的回调
 */
final class LogUploadTask implements Runnable
{
    private final RequestVo request;

    LogUploadTask(RequestVo request)
    {
        this.request = request;
    }

    @Override
    public final void run()
    {
        request.responseCallback.onResult(HttpUtil.executePost(request));
    }
}
