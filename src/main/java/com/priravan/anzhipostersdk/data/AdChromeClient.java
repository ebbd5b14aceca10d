/*
 * Handles page-level UI callbacks for the ad WebView: it shows load progress through two progress
 * bars, answers JavaScript alert and confirm calls with native dialogs, and keeps new-window
 * requests inside the one WebView it was given. The constructor sets all four fields once, and the
 * callbacks read them on the UI thread. The remaining overrides simply defer to the platform
 * defaults.
 */
package com.priravan.anzhipostersdk.data;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 负责管理UI交互的客户端类.<br/>
 * 例如描摹页面标题和加载进度信息<br/>
 * 
 */
public final class AdChromeClient extends WebChromeClient {
    /**
     * Determinate bar that receives the numeric percentage; loadingBar is shown and hidden
     * alongside it but is never given a value.
     */
    ProgressBar progressBar;
    /**
     * Used only to build the alert and confirm dialogs, so it must be a context that can show
     * windows, such as an Activity.
     */
    Context context;
    ProgressBar loadingBar;
    /**
     * Handed to every new-window request in onCreateWindow, so a popup replaces the current page
     * instead of opening a second view.
     */
    WebView webView;

    /**
     * 构造广告界面的默认WebView 客户端
     * 
     * @param context 广告界面的上下文
     * @param progressBar 界面中的进度条
     * @param loadingBar 界面中的进度条
     * @param webview 界面中的网页
     */
    public AdChromeClient(final Context context, final ProgressBar progressBar,
          final ProgressBar loadingBar, final WebView webview) {
        // 初始化界面的进度条
        this.progressBar = progressBar;
        this.context = context;
        this.webView = webview;
        this.loadingBar = loadingBar;
    }

    /**
     * 告诉客户端，窗口关闭
     */
    @Override
    public void onCloseWindow(final WebView window) {
        super.onCloseWindow(window);
    }

    /**
     * 请求打开新窗口时，在当前网页中加载
     */
    @Override
    public boolean onCreateWindow(final WebView view,
            final boolean isDialog, final boolean isUserGesture,
            final Message resultMsg) {
        // No new WebView is created: the transport receives the existing one and the message is
        // sent back, so content meant for a new window loads here. Returning true tells WebView
        // the request was handled.
        WebView.WebViewTransport transport = (WebView.WebViewTransport)
                resultMsg.obj;
        transport.setWebView(webView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url,
            final String message, final JsResult result) {
        // The dialog cannot be cancelled, so the OK button, whose listener holds result, is the
        // only way to dismiss it. Returning true means the page's JavaScript waits for that result
        // instead of WebView showing its own dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new AlertOkListener(this, result));
        builder.setCancelable(false);
        builder.show();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(final WebView view, final String url,
            final String message, final JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(final WebView view, final String url,
            final String message, final JsResult result) {
        // Same pattern as onJsAlert, with a second button: OK and Cancel (placed as the neutral
        // button) each get a listener holding result, and back-cancel is disabled so one of them
        // must run.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this, result));
        builder.setNeutralButton(android.R.string.cancel,
                new ConfirmCancelListener(this, result));
        builder.setCancelable(false);
        builder.show();
        return true;
    }

    @Override
    public boolean onJsPrompt(final WebView view, final String url,
            final String message, final String defaultValue,
            final JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // WebView reports 0 to 100, and anything below 100 counts as still loading. For example,
        // 45 shows both bars with the determinate one at 45, while exactly 100 hides them;
        // INVISIBLE keeps their layout space so the page does not shift.
        if (newProgress < 100) {
        // 加载中，显示进度条
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            loadingBar.setVisibility(View.VISIBLE);
        } else {
        // 进展 = 100% — 隐藏进展条
            progressBar.setVisibility(View.INVISIBLE);
            // Clears the secondary track so the next load starts from an empty bar.
            progressBar.setSecondaryProgress(0);
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReceivedIcon(final WebView view, final Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(final WebView view) {
        super.onRequestFocus(view);
    }
}
