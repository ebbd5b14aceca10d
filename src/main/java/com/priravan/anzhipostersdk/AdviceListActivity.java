/*
 * Lists the titles of all cached ads in a ListView. items is filled before the adapter is built
 * from this activity.
 */
package com.priravan.anzhipostersdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.priravan.anzhipostersdk.cache.AdvertDao;
import com.priravan.anzhipostersdk.data.Advert;

import java.util.List;

/**
 * 缓存广告列表
 */
public class AdviceListActivity extends Activity {

	String[] items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AdvertDao returns a raw List; each element is cast to Advert, so an element of another
		// type would throw.
		List adverts = AdvertDao.getAllAdverts(this);
		this.items = new String[adverts.size()];
		// An empty cache gives an empty array and an empty list.
		for (int i = 0; i < this.items.length; i++) {
			this.items[i] = ((Advert) adverts.get(i)).adTitle;
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new AdviceListAdapter(this));
		setContentView(listView);
	}
}
