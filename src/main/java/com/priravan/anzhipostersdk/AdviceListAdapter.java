/*
 * List adapter backed by the activity's items array, showing each entry as plain text.
 */
package com.priravan.anzhipostersdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class AdviceListAdapter extends BaseAdapter {
	
	final AdviceListActivity activity;

	AdviceListAdapter(AdviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The field is read on every call, so the count follows whichever array the activity
		// currently holds.
		return this.activity.items.length;
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.items[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built for every row because convertView is never reused.
		TextView textView = new TextView(this.activity);
		textView.setText(this.activity.items[position]);
		return textView;
	}
}
