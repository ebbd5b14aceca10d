/*
 * Caches one row's views so a recycled row skips findViewById.
 */
package com.priravan.anzhipostersdk;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	
	 ImageView background;
	 ImageView logo;
	 TextView title;
}
