package com.mivevo.wallpapernarutooffline;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the assets off the main thread and keeps the decoded ones in memory.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String path, BitmapDrawable image) {
					return image.getBitmap().getByteCount();
				}
			};

	private ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * One loader for the application.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new ImageLoader(application);
		}
		return instance;
	}

	/**
	 * Returns the image at once when it is cached. Otherwise returns null, and the callback gets
	 * the image on the main thread once it is decoded.
	 */
	public BitmapDrawable loadImage(final String path, final ImageLoadCallback callback) {
		BitmapDrawable cached = cache.get(path);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream stream = context.getAssets().open(path)) {
					final BitmapDrawable image = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
					cache.put(path, image);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(image);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
