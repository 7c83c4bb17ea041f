/*
 * Starts another screen from an activity, passing the intent through unchanged.
 */
package com.mivevo.wallpapernarutooffline;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
