package com.mivevo.wallpapernarutooffline;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view, unless the view has since been given another file.
 */
public class ImageLoadCallback {
	private final ImageView imageView;
	private final String fileName;

	public ImageLoadCallback(ImageView imageView, String fileName) {
		this.imageView = imageView;
		this.fileName = fileName;
	}

	public void onImageLoaded(BitmapDrawable image) {
		if (fileName.equals(imageView.getTag())) {
			imageView.setImageDrawable(image);
			imageView.setTag(null);
		}
	}
}
