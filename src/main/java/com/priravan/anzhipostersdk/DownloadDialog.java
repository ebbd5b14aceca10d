/*
 * Builds and shows a system-alert dialog whose content is a two-page ViewPager, each page a
 * ListView of placeholder rows. showDialog must run first: it stores the context the adapters and
 * click listener read, and it creates the two lists the pager adapter captures. Rows come from
 * createHeaderLayout, whose fixed view ids let the grid adapter find the logo and title again.
 * Clicks on either list open a download confirmation.
 */
package com.priravan.anzhipostersdk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravan.anzhipostersdk.cache.CommonUtil;

public final class DownloadDialog {
	
	ListView leftList;
	ListView rightList;
	Context context;
	private ImageView logoView;
	private TextView titleView;
	/**
	 * One listener instance is shared by both lists.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(
			this);

	private static ListView createListView(Context context) {
		ListView listView = new ListView(context);
		listView.setCacheColorHint(0);
		listView.setDivider(CommonUtil.loadDrawable(context, "line.png"));
		CommonUtil.loadDrawable(context, "online_headview_right.png");
		listView.setBackgroundDrawable(CommonUtil.loadDrawable(context,
				"background.png"));
		return listView;
	}

	public final RelativeLayout createHeaderLayout(Context context) {
		RelativeLayout headerLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView backgroundView = new ImageView(context);
		// The ids 321123, 10101 and 324423 are the keys DownloadGridAdapter passes to
		// findViewById; changing one here breaks that lookup.
		backgroundView.setId(321123);
		backgroundView.setAdjustViewBounds(true);
		backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
		headerLayout.addView(backgroundView, headerParams);

		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				60, 60);
		logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.logoView = new ImageView(context);
		this.logoView.setAdjustViewBounds(true);
		this.logoView.setId(10101);
		headerLayout.addView(this.logoView, logoParams);

		RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		titleLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		// RIGHT_OF needs the logo's id, so setId has to run before this rule is added.
		titleLayout.addRule(RelativeLayout.RIGHT_OF, this.logoView.getId());

		this.titleView = new TextView(context);
		this.titleView.setTextColor(Color.WHITE);
		this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
		this.titleView.setTextSize(20.0F);
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
		this.titleView.setId(324423);
		headerLayout.addView(this.titleView, titleLayout);
		return headerLayout;
	}

	@SuppressWarnings("deprecation")
	public final void showDialog(Context context, int x, int y, int width,
			int height) {
		// Stored first because the grid adapter and the click listener read this field when rows
		// are built and when clicks arrive.
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		this.leftList = createListView(context);
		this.rightList = createListView(context);
		// The pivot is the centre of the given rectangle: x=100, y=200, width=80, height=40 gives
		// a pivot of (140, 220). The view scales from a tenth of its size to full size over 500
		// ms.
		Animation animation = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F,
				width / 2 + x, height / 2 + y);
		animation.setDuration(500L);
		this.leftList.setAnimation(animation);
		DownloadGridAdapter gridAdapter = new DownloadGridAdapter(this);
		this.leftList.setAdapter(gridAdapter);
		this.rightList.setAdapter(gridAdapter);
		AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().y = 0;
		// The system-alert window type lets the dialog show without an activity window, and it
		// needs the SYSTEM_ALERT_WINDOW permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		ViewPager viewPager = new ViewPager(context);
		// The pager adapter copies leftList and rightList when constructed, so both must already
		// exist here.
		PagerListAdapter listAdapter = new PagerListAdapter(this);
		viewPager.setAdapter(listAdapter);
		// Set after show because AlertDialog installs its own layout while it is first shown,
		// which would replace content set earlier.
		dialog.setContentView(viewPager);
		this.leftList.setOnItemClickListener(this.itemClickListener);
		this.rightList.setOnItemClickListener(this.itemClickListener);
	}
}
