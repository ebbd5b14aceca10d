/*
 * Drives navigation and loading state for the ad WebView. Page start shows the progress bars and
 * page finish hides them. An error stops loading, blanks the view and reveals the retry button.
 * shouldOverrideUrlLoading routes every URL: special schemes and email links go to the hosting
 * WebActivity, video files go to an external viewer, and everything else loads in the given
 * WebView.
 */
package com.priravan.anzhipostersdk.data;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.priravan.anzhipostersdk.WebActivity;
import com.priravan.anzhipostersdk.cache.AdvertLog;

/**
 * 负责管理UI交互的客户端类.例如描摹页面内容变化和渲染请求<br/>
  * 方法摘要<br/>
  * public boolean shouldOverrideUrlLoading 过载网页内容 <br/>
  * public void onPageStarted 初始化广告界面 <br/>
  * public void onPageFinished 广告页面下载完毕<br/>
  * public void onReceivedError 接收失败<br/>
 */
public final class AdWebViewClient extends WebViewClient {
    /** 网页 */
    WebView webView;
    /** 界面上下文 */
    WebActivity activity;
    /** 进度条 */
    ProgressBar progressBar, loadingBar;
    /** 重新连接按钮 */
    Button retryButton;

    /**
     * 构造广告界面的默认WebView 客户端
     * 
     * @param activity 广告界面的activity
     * @param webview 界面中的网页
     * @param progressBar 界面中的进度条
     * @param loadingBar 界面中的进度条
     * @param retryButton 界面每页中的重新连接按钮
     */
    public AdWebViewClient(final WebActivity activity, final WebView webview,
            final ProgressBar progressBar, final ProgressBar loadingBar,
            final Button retryButton) {
        this.webView = webview;
        this.progressBar = progressBar;
        this.activity = activity;
        this.loadingBar = loadingBar;
        this.retryButton = retryButton;
    }

    /**
     * 通知主机应用程序网页加载完成。此方法被调用仅仅对于主要框架
     * @param view 广告网页内容
     * @param url 网页内容的地址
     */
    public void onPageFinished(final WebView view, final String url) {
        // Does the same as the 100% branch of AdChromeClient.onProgressChanged, so the bars end up
        // hidden whichever of the two callbacks arrives last.
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setSecondaryProgress(0);
        loadingBar.setVisibility(View.INVISIBLE);
    }
    /**
     * 通知程序 该页已经开始加载 此方法被调用只是主要框架
     * @param view 广告网页内容
     * @param url 网页地址
     * @param favicon 网址的缩略图网站
     * 
     */
    public void onPageStarted(final WebView view, final String url,
            final Bitmap favicon) {
        // Shows both bars as soon as a main-frame load begins, before any progress value arrives.
        progressBar.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        progressBar.setSecondaryProgress(0);
    }
    /**
     * 报告加载错误，停止加载并显示重新连接按钮
     * @param view 广告网页内容
     * @param errorCode 错误代码网络错误之间的区别
     * @param description 客户端错误描述消息
     * @param failingUrl 加载地址
     */
    public void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        // Stopping and blanking the view keeps the failed page from showing. The error code,
        // description and URL are logged before the retry button is made visible.
        view.stopLoading();
        view.clearView();
        AdvertLog.logMessage("errorCode:" + errorCode + ";desdription:"
                + description + ";failingUrl:" + failingUrl);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setSecondaryProgress(0);
        retryButton.setVisibility(Button.VISIBLE);
    }
    /**
     * 给应用机会来处理新的网址。
     * @param view 广告网页内容
     * @param url 广告网址
     */
    public boolean shouldOverrideUrlLoading(final WebView view,
            final String url) {
        boolean ret = false;
        if (url.startsWith("vnd.")
                || url.startsWith("rtsp://")
                || url.startsWith("itms://")
                || url.startsWith("itpc://")) {
            ret = true;
        }
        if (ret) {
            activity.openUrlOrError(url);
        } else if (url.startsWith("action:search?q=")) {
            view.loadUrl(String
                    .format(
                            "http://www.google.com/search?ie=UTF-8&sourceid=navclient&gfns=1&q=%s",
                            url.replace("action:search?q=", "")));
        } else if (view.getHitTestResult().getType() == WebView.HitTestResult.EMAIL_TYPE) {
            activity.startBrowser(url);
        } else {
            // An .mp4 link is sent out in an ACTION_VIEW intent so another app plays it; any other
            // URL loads in the webView field, the view this client was built for.
            if (url.endsWith(".mp4") || url.endsWith("some other supported type")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } else {
                webView.loadUrl(url);
            }
            
        }
        // Always true, because one of the branches above has already handled the URL, so WebView
        // never loads it on its own.
        return true;
    }
}
