/*
 * Declares a callback taking the position of a selected photo.
 */
package com.mivevo.wallpapernarutooffline;

public interface OnPhotoClickListener {
	void onPhotoSelected(int position);
}
