/*
 * Adapter for the dialog's lists that reports twenty rows. Each row is built from the owner's
 * header layout and filled with the same logo and text. Rows are recycled through a ViewHolder
 * kept as the view's tag.
 */
package com.priravan.anzhipostersdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravan.anzhipostersdk.cache.CommonUtil;

final class DownloadGridAdapter extends BaseAdapter {
	
	final DownloadDialog owner;

	DownloadGridAdapter(DownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		// The count is fixed and there is no backing data, so getItem returns null for every
		// position.
		return 20;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View currentView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			// 获取一个默认显示
			RelativeLayout headerLayout = this.owner
					.createHeaderLayout(this.owner.context);

			// The views are found by the ids createHeaderLayout assigns; a mismatch would leave
			// these holder fields null.
			holder.background = ((ImageView) headerLayout
					.findViewById(321123));
			holder.logo = ((ImageView) headerLayout.findViewById(10101));
			holder.title = ((TextView) headerLayout.findViewById(324423));
			headerLayout.setTag(holder);
			currentView = headerLayout;
		} else {
			currentView = convertView;
			// A recycled view carries the holder set as its tag, so no lookups are repeated.
			holder = (ViewHolder) currentView.getTag();
		}

		// The content is set on every call, for new and recycled rows alike, so every row looks
		// the same.
		holder.logo.setBackgroundDrawable(CommonUtil.loadDrawable(
				this.owner.context, "bg_logo_start.png"));
		holder.title.setText("赶紧来下载吧，很好用的哟！");
		return currentView;
	}
}
