/*
 * Shows bundled asset photos in a grid or list; tapping one opens a detail screen, and a long
 * press offers set-as-wallpaper and share. GalleryAdapter reads photo file names from a string
 * array and loads thumbnails through ImageLoader. Each view holder builds a context menu whose
 * item id is the adapter position, and onContextItemSelected routes on the menu group id. Before
 * setting a wallpaper the activity asks for external storage write permission and keeps the
 * position in selectedPosition, so onRequestPermissionsResult can resume. setAsWallpaper either
 * streams the asset to WallpaperManager or copies it to public Pictures storage, registers it with
 * MediaStore and opens an ACTION_ATTACH_DATA chooser.
 */
package com.mivevo.wallpapernarutooffline;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery219452 extends AndromoActivity implements OnPhotoClickListener {
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	GalleryAdapter adapter;

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	/**
	 * -1 means not yet computed; onCreate fills it once from LayoutUtils.
	 */
	int thumbnailSize = -1;
	/**
	 * Adapter position picked from the context menu, kept in a field so it survives the
	 * asynchronous permission request and onRequestPermissionsResult can act on the same photo.
	 */
	private int selectedPosition;
	private int lastSelectedPosition = -1;
	/**
	 * Set to true only just before a direct WallpaperManager.setStream call and cleared on failure
	 * or by the receiver. The chooser path never sets it, so a wallpaper applied through another
	 * app shows no success toast from here.
	 */
	private boolean awaitingWallpaperSet = false;
	/**
	 * A single final instance, so the object unregistered in onDestroy is the same one registered
	 * in onCreate.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    
	/**
	 * Evaluated once when the class loads. It gates the menu entry, the menu handler and
	 * setAsWallpaper.
	 */
	private static boolean canSetWallpaper = !DeviceUtils.isSetWallpaperDisabled();
    /**
     * Checked by the view holder, the menu handler and createShareIntent before sharing is
     * offered.
     */
    private static boolean canShare = true;
    
	private Uri saveImageToGallery(int position, boolean isWallpaper) {
    	String photoPath = getPhotoPath(position);
    	if (photoPath == "") {
    		return null;
    	}
    	Uri srcInnerFileUri = Uri.parse(photoPath);
    	if (srcInnerFileUri == null) {
    		return null;
    	}
    	String fileName = srcInnerFileUri.getLastPathSegment();
    	// The extension keeps its leading dot, for example ".png", so it can be appended directly
    	// to a base name.
    	String extension = fileName.substring(fileName.lastIndexOf("."));
    	if (isWallpaper) {
    		if (fileName == null || "".equals(fileName)) {
    			fileName = "wallpaper";
    			extension = ".jpg";
    		}
    		else {
    			extension = fileName.substring(fileName.lastIndexOf("."));
    			fileName = "wallpaper";
    		}
    	}
    	else {
    		if (fileName == null || "".equals(fileName)) {
    			fileName = "image";
    			extension = ".jpg";
    		}
    	}
    	
    	final String saveDirectory;
    	// getExternalStoragePublicDirectory exists only from API 8. Older builds assemble the same
    	// Pictures path by hand from the storage root.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    		saveDirectory = new File(Environment.getExternalStoragePublicDirectory(
    				Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Naruto Offline").getAbsolutePath();
    	}
    	else {
    		saveDirectory =  new File(Environment.getExternalStorageDirectory() + File.separator
    				+ "Pictures" + File.separator + "Wallpaper Naruto Offline").getAbsolutePath();
    	}

    	File f = new File(saveDirectory);
    	if (!f.exists()) {
    		f.mkdirs();
    	}

    	String destAbsoluteFilePathUri = uniqueFileUri(saveDirectory, fileName, extension);
    	Uri destinationFileUri = (destAbsoluteFilePathUri != null) ? Uri.parse(destAbsoluteFilePathUri) : null;
    	File destinationFile = (destinationFileUri != null) ? new File(destinationFileUri.getPath()) : null;

    	if (destinationFile != null) {
    		try {
    			// openFd only works on assets stored uncompressed; otherwise it throws an
    			// IOException, which is caught below. A failed copy is deleted, but the URI is still
    			// returned, so callers must check that the file exists.
    			copyAssetToFile(getResources().getAssets().openFd(photoPath), destinationFile);
    			// The media scanner broadcast lets gallery apps, and the MediaStore lookup in
    			// setAsWallpaper, find the new file. The scan runs asynchronously.
    			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationFileUri));
    		} catch (IOException e) {
    			e.printStackTrace();
    			destinationFile.delete();
    		}
    	}
    	return destinationFileUri;
    }
    
    private static String uniqueFileUri(String saveDirectory, String sourceFileName, String sourceFileExt) {
    	String destinationFileName = sourceFileName + sourceFileExt;
    	File destinationDirectoryFile = new File(saveDirectory);

    	int count = 0;
    	File destinationFile = new File(destinationDirectoryFile, destinationFileName);
    	while (destinationFile.exists()) {
    		count += 1;
    		destinationFileName = sourceFileName + count + sourceFileExt;
    		destinationFile = new File(destinationDirectoryFile, destinationFileName);
    	}

    	return "file://" + saveDirectory + File.separator + destinationFileName;
    }
    
    /**
     * Streams the asset into destinationFile in 8 KB chunks. Both streams are closed in the
     * finally block, input first. Closing the buffered output flushes it, so a close failure is
     * rethrown like a copy failure and the caller deletes the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceAFD, File destinationFile) throws IOException {
    	InputStream inputStream = null;
    	OutputStream outputStream = null;

    	try {
    		byte[] buffer = new byte[8192];

    		inputStream = new BufferedInputStream(sourceAFD.createInputStream());
    		outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

    		// read returns -1 at end of stream. Writing only readBytes keeps the last, partly
    		// filled buffer from adding stale bytes.
    		for (int readBytes = inputStream.read(buffer); readBytes != -1; readBytes = inputStream.read(buffer)) {
    			outputStream.write(buffer, 0, readBytes);
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    		throw e;
    	} finally {
    		try {
    			if (inputStream != null) {
    				inputStream.close();
    			}
    			if (outputStream != null) {
    				outputStream.close();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    			throw e;
    		}
    	}
    }
	
	/**
	 * Maps an adapter position to an asset path by indexing a string array. The adapter lists
	 * names from photo_index_files, so that array and photo_files must keep the same length and
	 * order. A position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int position)
    {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery219452_photo_files);
    	String photoFile = photoFiles[position];
        if (photoFile != "")
        {
        	// The prefix must match the asset folder used in GalleryAdapter.onBindViewHolder.
        	return "Gallery219452/gallery_1039515_898768_219452/" + photoFile;
        }
        return "";
    }
	
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int position) {
		if (!canSetWallpaper) {
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
			String photoPath = getPhotoPath(position);
			if (photoPath == "") {
				return;
			}
			try {
				// Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast, delivered
				// later on the main thread, finds the flag true and shows the success toast.
				awaitingWallpaperSet = true;
				InputStream photoStream = getResources().getAssets().open(photoPath);
				try {
					WallpaperManager.getInstance(this).setStream(photoStream);
				} finally {
					photoStream.close();
				}
				getActivityTitleForAnalytics();
			} catch (IOException ex) {
				awaitingWallpaperSet = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				return;
			}
			return;
		}

		if (!canSetWallpaper) {
			return;
		}

		String photoPath = getPhotoPath(position);
		if (photoPath == "") {
			return;
		}
		
		// canSetWallpaper is always true at this point because of the early return, so the copy is
		// named "wallpaper".
		Uri uri = saveImageToGallery(position, canSetWallpaper);
        File f = new File(uri.getPath());
        String imagePath = f.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { imagePath }, null);
        Uri imageContentUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (f.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        if (imageContentUri != null) {

        	Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        	attachIntent.setDataAndType(imageContentUri, "image/*");
        	attachIntent.putExtra("mimeType", "image/*");
        	// Read and write grants let the receiving app open the content URI without its own
        	// storage permission.
        	attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        	attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        	Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
        	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	getActivityTitleForAnalytics();
        	try {
        		startActivity(chooserIntent);
        		return;
        	}
        	catch (ActivityNotFoundException ex) {
        		// With no activity able to take the image, the asset is streamed directly as in
        		// the older-platform branch, unless WallpaperHelper supplies its own fallback.
        		if (!WallpaperHelper.hasFallback()) {
        			try {
        				if (photoPath != "") {
    	    				try {
    	    					awaitingWallpaperSet = true;
    	    					InputStream photoStream = getResources().getAssets().open(photoPath);
        						try {
        							WallpaperManager.getInstance(this).setStream(photoStream);
        						} finally {
        							photoStream.close();
        						}
    	    					getActivityTitleForAnalytics();
    	    				} catch (IOException ex2) {
    	    					awaitingWallpaperSet = false;
    	    					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    	    					return;
    	    				}
    	    			}
        			}
        			catch (NullPointerException e) {
        				return;
        			}
        		}
        		else {
        			WallpaperHelper.handleFallback(this);
        		}
        	}
        } else {
        	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * A non-static inner class, so it reads and clears the enclosing activity's
	 * awaitingWallpaperSet flag.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (awaitingWallpaperSet) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				awaitingWallpaperSet = false;
			}
		}
	}
    
    // Click handler for photo items
 	@Override
 	public final void onPhotoSelected(int position) {
 		try {
 			// The detail activity is looked up by name. If the class cannot be found, the tap does
 			// nothing. The position goes in the "index_position" extra, and CLEAR_TOP reuses an
 			// existing instance of that activity in the back stack.
 			Class<?> cls = Class.forName("com.mivevo.wallpapernarutooffline.Gallery219452_Content");
 			Intent contentIntent = new Intent(this, cls);
 			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
 			Navigator.startActivity(this, contentIntent);
 		}
 		catch (ClassNotFoundException ex) {
 		}
 	}
    
    /**
     * Shared by all instances. It decides whether up navigation to a parent listed in
     * activity_000_classes is possible.
     */
    private static final AndromoActivity.ParentNavigator parentNavigator = new AndromoActivity.ParentNavigator();
    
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
		return false;
	}
    
    @Override
	protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Gallery219452_activity_title);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with unregisterReceiver in onDestroy. Without that pairing the activity
        // leaks a receiver, or unregistering throws.
        registerReceiver(wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (thumbnailSize == -1) {
            thumbnailSize = LayoutUtils.getThumbnailSize(this);
        }
        
        setToolbarTitle(R.string.Gallery219452_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
        	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        	Display display = wm.getDefaultDisplay();
        	
        	// The cell side starts at a third of the shorter display dimension, and then as many
        	// columns as needed to fill the width are used. For 1000x1920: itemSize = min(333,
        	// 640) = 333, spanCount = 1000/333 = 3, and 3 < 3.003, so spanCount becomes 4 and
        	// itemSize = 1000/4 = 250. For 1080x1920 the division is exact: 3 columns of 360.
        	itemSize = Math.min((display.getWidth()/3), (display.getHeight()/3));
            spanCount = display.getWidth() / itemSize;
            if (spanCount < ((double)display.getWidth()/itemSize)) {
            	++spanCount;
            }
            itemSize = display.getWidth() / spanCount;
        	
        	// The RecyclerView's size does not depend on the adapter contents
        	recyclerView.setHasFixedSize(true);
        	
        	// layoutMode is initialised to 1 at its declaration, before onCreate runs, so the grid
        	// branch is taken. A value of 0, or any other value, gives a single-column list.
        	switch (layoutMode) {
            case 1: layoutManager = new GridLayoutManager(this, spanCount); break;
            case 0:
            default:
                layoutManager = new LinearLayoutManager(this); break;
        }
        	
        	recyclerView.setLayoutManager(layoutManager);
        	// The computed itemSize becomes the thumbnail side, and the activity itself receives
        	// the tap callbacks.
        	adapter = new GalleryAdapter(this, itemSize, this);
        	if (layoutMode == 1) {
        		recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 4.0F));
        	}
        	recyclerView.setAdapter(adapter);
        }

        // Set up ads
        LinearLayout contentAdRow = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this load into the same layout.
        AdManager.loadContentAd(this, contentAdRow);
    }
    
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
        LinearLayout contentAdRow = findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd(this, contentAdRow);
    }
    
    @Override
    protected void setContentView() {
    	setContentView(R.layout.photo_index_main);
    }
    
    @Override 
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Code 2 is the value set in the wallpaper menu branch. A denial, or an empty
                // result from a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
            }
            break;
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults); break;
        }
    }
    
    @Override 
    protected void onPause() {
    	super.onPause();
    }
    
    @Override 
    protected void onResume() {
    	super.onResume();
    }
    
    @Override 
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }
    
    /**
     * Both are filled in onCreate from the display size and are only used there.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    /**
     * Kept in a field so the rationale dialog's listener, which runs later, requests permission
     * with the same code.
     */
    int permissionRequestCode;
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	int selectedItem = item.getItemId();
    	// The item id carries the adapter position; NO_POSITION is for a holder that is not bound.
    	// Group ids 1 and 3 must match the groups added in onCreateContextMenu.
    	if (selectedItem != RecyclerView.NO_POSITION)
    	{
    		switch (item.getGroupId())
            {
                case 1:
        			if (!canSetWallpaper) {
        				return true;
        			}
                    permissionRequestCode = 2;
                    selectedPosition = selectedItem;
                    // Without the permission, the method either shows a rationale dialog first or
                    // asks directly. In both cases it returns right away, and setAsWallpaper runs
                    // later from onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which)
                                {
                                    case DialogInterface.BUTTON_POSITIVE: ActivityCompat.requestPermissions(Gallery219452.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode); break;
                                    default: break;
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();
                    }
                    else
                        {
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                        return true; 
                    }
                    setAsWallpaper(selectedPosition);
                    break;
                case 2:
                	break;
                case 3: 
                	if (!canShare) {
                		break;
                	}
                    // The id of the selected menu item is the adapter position given to the share
                    // intent.
                    Intent shareIntent = createShareIntent(selectedItem);
                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                    break;
                default: return super.onContextItemSelected(item);
            }
            return true;
    	}
    	else
    	{
    		return super.onContextItemSelected(item);
    	}
    }
    
    private Intent createShareIntent(int position)
    {
    	if (!canShare) {
    		return null;
    	}

    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
    	shareIntent.setType("image/jpeg");
    	String photoPath = getPhotoPath(position);
    	if (photoPath != "")
    	{
    		Uri uri = Uri.parse("content://com.mivevo.wallpapernarutooffline.provider.FileAssetProvider/" + photoPath);
    		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
    		return Intent.createChooser(shareIntent, getString(R.string.share_using));
    	}
    	else
    	{
    		return null;
    	}
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
    
    /**
     * The item count is the length of photo_index_files, read once in the constructor, so changing
     * that array needs a new adapter.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailViewHolder> {

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            private OnPhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int thumbSize, OnPhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // The menu listener is attached only when at least one entry would be added, so a
                // long press never opens a menu with no entries.
                if (canSetWallpaper || canShare)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            public ImageView thumbnail = null;

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the holder is being
                    // rebound. The value is passed to the listener unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoSelected(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                {
                    // The item id carries the adapter position, and onContextItemSelected reads it
                    // back through getItemId. Group 1 is for wallpaper and group 3 for sharing.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        String[] photoFiles;
        private OnPhotoClickListener listener;

        Resources resources;
        private int thumbSize;
        int photoFilesArrayId = R.array.Gallery219452_photo_index_files;
        private ImageLoader imageLoader = null;

        public GalleryAdapter(Context c, int thumbSize, OnPhotoClickListener clickListener) {
        	inflater = LayoutInflater.from(c);
        	// The loader is a shared instance obtained from the context, so thumbnails may come
        	// from its cache and not be decoded again.
        	imageLoader = ImageLoader.getInstance(c);
        	resources = c.getResources();
        	photoFiles = resources.getStringArray(photoFilesArrayId);
        	this.thumbSize = thumbSize;
        	listener = clickListener;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onBindViewHolder(final ThumbnailViewHolder holder, int position) {
            if (holder != null && holder.thumbnail != null) {
                final String fileName = "Gallery219452/gallery_1039515_898768_219452/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, fileName);
                // The tag records which file this view is waiting for. When loadImage returns a
                // drawable at once, it is shown immediately and the tag is cleared.
                holder.thumbnail.setTag(fileName);
                BitmapDrawable img = imageLoader.loadImage(fileName, callback);
                
                if (img != null) {
        			holder.thumbnail.setImageDrawable(img);
        			holder.thumbnail.setTag(null);
        		}
            }
        }

        @Override
        public final ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater layoutInflater =
                    LayoutInflater.from(parent.getContext());
            final View itemView =
                    layoutInflater.inflate(R.layout.index_grid_entry,
                                           parent,
                                           false);
            return new ThumbnailViewHolder(itemView, thumbSize, listener);
        }
        
        @Override
        public final int getItemCount() {
        	return photoFiles.length;
		}
    }

    /**
     * 1 selects a GridLayoutManager with spacing decoration in onCreate. Any other value gives a
     * vertical list.
     */
    int layoutMode = 1;

}
