package com.mivevo.wallpapernarutooffline;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this project: it serves no ad and hides the
 * row that would hold one.
 */
public final class AdManager {
	public static void loadContentAd(Activity activity, LinearLayout adRow) {
		if (adRow != null) {
			adRow.setVisibility(View.GONE);
		}
	}
}
