/*
 * Drives the gallery screens under Robolectric with native graphics, so shown bitmaps can be
 * compared pixel by pixel with the asset files. Each test starts the gallery and acts through its
 * views, dialogs and permission callback, then checks started intents, saved files, the wallpaper
 * and toasts. Image loads run on the loader's threads and post back to the main looper, so
 * waitForImage sleeps and idles until a view's tag clears. The helpers chain: longPress opens a
 * photo's menu, choose clicks an item in it, and grant answers the storage request.
 */
package com.mivevo.wallpapernarutooffline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	private static final String FOLDER = "Gallery219452/gallery_1039515_898768_219452/";
	/**
	 * Indexes into the long-press menu's list: the wallpaper item comes first, share second.
	 */
	private static final int WALLPAPER = 0, SHARE = 1;

	private final Application app = RuntimeEnvironment.getApplication();

	// Start, tap and the detail screen

	@Test
	public void startShowsEachThumbnailUnderTheTitle() throws Exception {
		Gallery219452 gallery = Robolectric.setupActivity(Gallery219452.class);
		assertEquals("Gallery", gallery.getSupportActionBar().getTitle().toString());
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// All three cells are laid out at once, so child i holds position i and shows thumb_(i+1).
		assertEquals(3, recycler.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// Thumbnails decode on the loader's threads, so the image may arrive only after the
			// main looper runs.
			waitForImage(thumbnail);
			assertTrue(showsAsset(thumbnail, "thumb_" + (i + 1) + ".jpg"));
		}

		// A view bound again gets the cached image at once, with no load left pending.
		RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(1);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) holder.itemView.findViewById(R.id.thumbnail)).getDrawable();
		// Position 1's thumbnail is cached by now, so binding again returns it synchronously: the
		// tag ends null and the drawable is the same instance.
		recycler.getAdapter().bindViewHolder((Gallery219452.GalleryAdapter.ThumbnailViewHolder) holder, 1);
		ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
		assertNull(thumbnail.getTag());
		assertSame(shown, thumbnail.getDrawable());

		// An image not loaded yet comes later, through the callback, only while the view still waits for it.
		String photo = FOLDER + "photo_3.jpg";
		ImageView waiting = new ImageView(app), moved = new ImageView(app);
		waiting.setTag(photo);
		moved.setTag("another file");
		// With a fresh application per test, getInstance builds a new loader with an empty cache,
		// so this first request for photo_3 returns null and reports through the callback.
		assertNull(ImageLoader.getInstance(app).loadImage(photo, new ImageLoadCallback(waiting, photo)));
		waitForImage(waiting);
		assertTrue(showsAsset(waiting, "photo_3.jpg"));
		// The tag on moved names another file, so the callback must leave it empty.
		new ImageLoadCallback(moved, photo).onImageLoaded((BitmapDrawable) waiting.getDrawable());
		assertNull(moved.getDrawable());
	}

	@Test
	public void tapOpensThatPhotoFullSizeWithUp() throws Exception {
		Gallery219452 gallery = Robolectric.setupActivity(Gallery219452.class);
		// The gallery shows no Up arrow, while its detail screen below does.
		assertFalse(showsUp(gallery.getSupportActionBar()));
		thumbnailView(gallery, 1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery219452_Content.class.getName(), started.getComponent().getClassName());
		// A default of -1 makes a missing extra fail here, since the detail screen would quietly
		// fall back to 0.
		assertEquals(1, started.getIntExtra("index_position", -1));

		Gallery219452_Content content = Robolectric.buildActivity(Gallery219452_Content.class, started).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		waitForImage(photo);
		assertTrue(showsAsset(photo, "photo_2.jpg"));
		// Position 1 maps to the second file, photo_2.jpg, not to the first.
		assertFalse(showsAsset(photo, "photo_1.jpg"));
		assertTrue(showsUp(content.getSupportActionBar()));
		// Up arrives as android.R.id.home, which AndromoActivity answers with finish().
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertTrue(content.isFinishing());
	}

	// The long-press menu and share

	@Test
	public void longPressOffersWallpaperAndShareForThatPhoto() {
		Gallery219452 gallery = Robolectric.setupActivity(Gallery219452.class);
		AlertDialog menu = longPress(gallery, 2);
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		assertEquals(2, menu.getListView().getAdapter().getCount());
		MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(WALLPAPER);
		MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(SHARE);
		assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
		// Both items share item id 2; only their group ids, 1 and 3, tell them apart.
		assertEquals(1, wallpaper.getGroupId());
		assertEquals(2, wallpaper.getItemId());
		assertEquals("Share", share.getTitle().toString());
		assertEquals(3, share.getGroupId());
		assertEquals(2, share.getItemId());
	}

	@Test
	public void shareHandsThePhotoBytesThroughTheProvider() throws Exception {
		Gallery219452 gallery = Robolectric.setupActivity(Gallery219452.class);
		choose(gallery, 1, SHARE);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The resolver's answer comes from FileAssetProvider.getType, which reads the .jpg
		// extension, and matches the type set on the send intent.
		assertEquals("image/jpeg", app.getContentResolver().getType(stream));
		try (InputStream in = app.getContentResolver().openInputStream(stream)) {
			// The stream carries the asset's exact bytes, so the uri path maps straight to the
			// asset path.
			assertArrayEquals(assetBytes("photo_2.jpg"), in.readAllBytes());
		}
		try {
			// An extra path segment names no asset, so openFd fails and the provider turns that
			// into FileNotFoundException.
			app.getContentResolver().openInputStream(Uri.withAppendedPath(stream, "missing.jpg"));
			throw new AssertionError("a uri that names no asset was opened");
		} catch (FileNotFoundException expected) {
		}
	}

	// Set as wallpaper

	@Test
	public void wallpaperAsksForStorageFirstAndDenialDoesNothing() throws Exception {
		Gallery219452 gallery = Robolectric.setupActivity(Gallery219452.class);
		ShadowActivity shadow = shadowOf(gallery);
		choose(gallery, 0, WALLPAPER);
		// Request code 2 is the one that grant() and the denial below answer.
		assertEquals(2, shadow.getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
		shadow.clearNextStartedActivities();
		gallery.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(savedFile("wallpaper.jpg").exists());
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void wallpaperRationaleAsksOnlyFromItsPositiveButton() {
		// Set before the activity starts, so choosing wallpaper shows the rationale dialog instead
		// of asking at once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery219452 gallery = Robolectric.setupActivity(Gallery219452.class);
		choose(gallery, 0, WALLPAPER);
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		// The negative button closes the rationale without asking.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		// A second try shows the rationale again, and only its positive button sends the request.
		choose(gallery, 0, WALLPAPER);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void grantedWallpaperIsSavedAndOfferedToSetAs() throws Exception {
		Gallery219452 gallery = Robolectric.setupActivity(Gallery219452.class);
		choose(gallery, 1, WALLPAPER);
		grant(gallery);
		// The granted request writes the photo's bytes unchanged into the app's folder under
		// public Pictures.
		assertArrayEquals(assetBytes("photo_2.jpg"), Files.readAllBytes(savedFile("wallpaper.jpg").toPath()));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		assertEquals("content", attach.getData().getScheme());

		// A second grant saves again, this time as wallpaper1.jpg.
		grant(gallery);
		assertTrue(savedFile("wallpaper1.jpg").exists());
	}

	@Test
	public void withNoSetAsAppThePhotoGoesStraightToWallpaperManager() throws Exception {
		Gallery219452 gallery = Robolectric.setupActivity(Gallery219452.class);
		choose(gallery, 2, WALLPAPER);
		// With activity checks on, starting an intent that no activity resolves throws, which
		// leaves no set-as app and sends the photo to WallpaperManager.
		shadowOf(app).checkActivities(true);
		grant(gallery);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// Compared pixel by pixel with the decoded asset, position 2 being photo_3.jpg.
		assertTrue(wallpaper.sameAs(assetBitmap("photo_3.jpg")));

		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
		// The second broadcast adds no toast: the count stays at one.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	private static boolean showsUp(ActionBar actionBar) {
		return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	private static android.view.View thumbnailView(Gallery219452 gallery, int position) {
		// Child index equals adapter position only while every cell is on screen, as with the
		// three photos here.
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
	}

	private static AlertDialog longPress(Gallery219452 gallery, int position) {
		thumbnailView(gallery, position).performLongClick();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void choose(Gallery219452 gallery, int position, int item) {
		// The item is a list index, WALLPAPER or SHARE; idling lets the click's work run.
		shadowOf(longPress(gallery, position)).clickOnItem(item);
		idle();
	}

	private static void grant(Gallery219452 gallery) {
		gallery.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		idle();
	}

	private static File savedFile(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Wallpaper Naruto Offline/" + name);
	}

	private byte[] assetBytes(String file) throws Exception {
		try (InputStream in = app.getAssets().open(FOLDER + file)) {
			return in.readAllBytes();
		}
	}

	private Bitmap assetBitmap(String file) throws Exception {
		try (InputStream in = app.getAssets().open(FOLDER + file)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * The instanceof check also makes an empty view count as not showing the asset.
	 */
	private boolean showsAsset(ImageView view, String file) throws Exception {
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(assetBitmap(file));
	}

	/** Runs the main loop until the view's image has come, for two seconds at the most. */
	private static void waitForImage(ImageView view) throws InterruptedException {
		// Whoever sets the image clears the tag, so a null tag marks arrival; on timeout the loop
		// just ends and the caller's check fails.
		for (int i = 0; i < 200 && view.getTag() != null; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
