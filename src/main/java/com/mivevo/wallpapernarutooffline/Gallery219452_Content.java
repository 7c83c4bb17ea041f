/*
 * Shows one gallery photo full size. onCreate turns the position extra into an asset path from the
 * photo-file array and asks the shared ImageLoader for it. A cached image is shown at once;
 * otherwise the path waits in the view's tag until ImageLoadCallback fills the view in. Up is
 * offered unless this class is among the parent classes.
 */
package com.mivevo.wallpapernarutooffline;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of the gallery: the full-size photo at the "index_position" extra.
 */
public class Gallery219452_Content extends AndromoActivity {
	private static final AndromoActivity.ParentNavigator parentNavigator = new AndromoActivity.ParentNavigator();

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery219452_Content_activity_title);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentNavigator.canNavigateUp(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_detail_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery219452_Content_activity_title);

		// A missing extra means position 0; a position past the array's end throws.
		int position = getIntent().getIntExtra("index_position", 0);
		String fileName = "Gallery219452/gallery_1039515_898768_219452/"
				+ getResources().getStringArray(R.array.Gallery219452_photo_files)[position];
		ImageView photo = findViewById(R.id.photo);
		// Tagged before loading so the callback can check that the view still wants this file.
		photo.setTag(fileName);
		BitmapDrawable image = ImageLoader.getInstance(this).loadImage(fileName, new ImageLoadCallback(photo, fileName));
		if (image != null) {
			photo.setImageDrawable(image);
			photo.setTag(null);
		}
	}
}
