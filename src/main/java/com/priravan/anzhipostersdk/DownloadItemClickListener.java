/*
 * Opens a confirmation dialog for any row clicked in either download list. Its confirm and cancel
 * handlers are bound to the same DownloadDialog.
 */
package com.priravan.anzhipostersdk;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	
	final DownloadDialog owner;

	DownloadItemClickListener(DownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Uses the context stored by showDialog; clicks can only arrive after that method has
		// attached this listener.
		Context context = this.owner.context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确认下载？");
		builder.setPositiveButton("确定", new ConfirmClickListener(
				this.owner));
		builder.setNegativeButton("取消", new CancelClickListener(
				this.owner));
		AlertDialog dialog = builder.create();
		// Uses the same system-alert window type as the parent dialog.
		dialog.getWindow()
				.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
}
