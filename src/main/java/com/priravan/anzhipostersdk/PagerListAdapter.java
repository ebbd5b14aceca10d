/*
 * Pager adapter with exactly two pages, the owner's left and right lists, captured when the
 * adapter is constructed.
 */
package com.priravan.anzhipostersdk;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

final class PagerListAdapter extends PagerAdapter {
	
	final DownloadDialog owner;
	ListView[] pages;

	PagerListAdapter(DownloadDialog owner) {
		this.owner = owner;
		// Copies the current references, so if the owner later replaces its lists the pager keeps
		// the old ones.
		this.pages = new ListView[] { owner.leftList, owner.rightList };
	}

	@Override
	public int getCount() {
		return this.pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// destroyItem undoes this add, which lets the same ListView be attached again when its
		// page is reinstantiated.
		container.addView(this.pages[position]);
		return this.pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
