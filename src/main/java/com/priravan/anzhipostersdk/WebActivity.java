/*
 * Shows the ad page named by the "url" extra. It builds a horizontal progress bar above a frame
 * that holds the WebView, a centred loading spinner and a hidden retry button. Those views are
 * handed to AdWebViewClient and AdChromeClient before the page loads. openUrlOrError and
 * startBrowser open links in other apps.
 */
package com.priravan.anzhipostersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.webkit.WebView;

import com.priravan.anzhipostersdk.data.AdChromeClient;
import com.priravan.anzhipostersdk.data.AdWebViewClient;

/**
 * 显示广告网页，url由"url"传入
 */
public class WebActivity extends Activity {

	WebView webView;
	ProgressBar progressBar;
	ProgressBar loadingBar;
	Button retryButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Horizontal style, so it can show how far the page has loaded.
		this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		layout.addView(this.progressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout frame = new FrameLayout(this);
		this.webView = new WebView(this);
		this.webView.getSettings().setJavaScriptEnabled(true);
		frame.addView(this.webView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.loadingBar = new ProgressBar(this);
		frame.addView(this.loadingBar, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		this.retryButton = new Button(this);
		this.retryButton.setText("重试");
		// Starts hidden; the reference is handed to AdWebViewClient below.
		this.retryButton.setVisibility(Button.GONE);
		this.retryButton.setOnClickListener(new WebRetryClickListener(this));
		// The spinner and the retry button are added after the WebView, so the FrameLayout draws
		// them on top of it.
		frame.addView(this.retryButton, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		layout.addView(frame, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(layout);

		// Both clients are set after setContentView and before loadUrl, so they are in place for
		// the first page load.
		this.webView.setWebViewClient(new AdWebViewClient(this, this.webView,
				this.progressBar, this.loadingBar, this.retryButton));
		this.webView.setWebChromeClient(new AdChromeClient(this, this.progressBar,
				this.loadingBar, this.webView));
		// The URL comes only from the intent; AdClickListener puts advert.softUrl there.
		this.webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 用能处理该链接的程序打开，没有则提示
	 */
	public void openUrlOrError(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// resolveActivity returns null when no installed activity handles the intent;
		// startActivity would then throw ActivityNotFoundException.
		if (getPackageManager().resolveActivity(intent, 0) != null) {
			startActivity(intent);
		} else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("无法打开链接：" + url)
					.setPositiveButton("确定", new WebDialogClickListener(this)).show();
		}
	}

	/**
	 * 用浏览器打开
	 */
	public void startBrowser(String url) {
		// Unlike openUrlOrError, no resolve check is made before starting.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
