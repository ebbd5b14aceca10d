/*
 * Answers a JavaScript alert's OK button by confirming its JsResult. This lets the page's blocked
 * alert call return, and each JsResult gets answered once.
 */
package com.priravan.anzhipostersdk.data;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 网页对话框按钮：确认网页的JsResult
 */
final class AlertOkListener implements DialogInterface.OnClickListener {

    final AdChromeClient client;
    private final JsResult result;

    AlertOkListener(AdChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
