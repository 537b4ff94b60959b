/*
 * Shows the device's JPEG and PNG images from MediaStore in a grid, newest first, and ends with
 * RESULT_OK and the tapped image's path in the "select_result" extra. Tapping the title switches
 * between that grid and an album list with one entry per image folder. Picking an album refills
 * the same grid with that folder's images, and the on-screen back button returns to the list. The
 * field viewMode holds the current screen: switchViewMode writes it, and the title and back
 * handlers read it. The screen sits in a DrawerLayout panel that opens full width at start, and
 * closing that panel finishes the activity.
 */
package me.nereo.multi_image_selector;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetro.base.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import me.nereo.multi_image_selector.adapter.AlbumAdapter;
import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.utils.ImageFileFilter;
import me.nereo.multi_image_selector.utils.ImageSelectorInit;
import me.nereo.multi_image_selector.view.AlbumInfo;

public class PhotoWallActivity extends BaseActivity {
    /**
     * The three values viewMode can hold: the full image grid, the album list, and the grid filled
     * with one album's folder.
     */
    private static final int MODE_PHOTO_WALL = 0;
    private static final int MODE_PHOTO_ALBUM = 1;
    private static final int MODE_SINGLE_ALBUM = 2;

    private int viewMode;
    private GridView photoGrid;
    private ListView albumListView;
    private TextView titleView;
    private Drawable arrowDrawable;
    private ImageGridAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private ArrayList<AlbumInfo> albums = new ArrayList<>();
    private ArrayList<String> imagePaths;
    protected DrawerLayout drawerLayout;

    /**
     * Every instance starts on the full image grid, matching the layout that onCreate builds.
     */
    public PhotoWallActivity() {
        viewMode = MODE_PHOTO_WALL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);
        // This must come after setContentView, because setupDrawer finds the drawer and drag view
        // in the inflated layout.
        setupDrawer(R.id.drawer_layout, R.id.dragView);

        ImageSelectorInit.init(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.latest_image);
        TextView backButton = (TextView) findViewById(R.id.btn_back);
        TextView commitButton = (TextView) findViewById(R.id.commit);

        photoGrid = (GridView) findViewById(R.id.photo_wall_grid);


        // This list stays the grid's base list; getSelectedPaths indexes it, and wall mode reuses
        // it. It is null when the query finds no rows.
        imagePaths = loadLatestImages(100);
        photoAdapter = new ImageGridAdapter(this, imagePaths);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The path comes from the adapter, so in single-album mode it is a file from that
                // folder. Any tap ends the activity at once.
                String path = (String) photoAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("select_result", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the list of checked paths from the adapter's checked states, indexed
                // against imagePaths.
                getSelectedPaths();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title only toggles between the wall and the album list; in single-album mode
                // a tap on it does nothing.
                if (viewMode == MODE_PHOTO_WALL) {
                    switchViewMode(MODE_PHOTO_ALBUM, null);
                } else if (viewMode == MODE_PHOTO_ALBUM) {
                    switchViewMode(MODE_PHOTO_WALL, null);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the wall or the album list this button closes the screen; from one album it
                // steps back to the album list.
                switch (viewMode) {
                    case MODE_PHOTO_WALL:
                        finish();
                        break;
                    case MODE_PHOTO_ALBUM:
                        finish();
                        break;
                    case MODE_SINGLE_ALBUM:
                        switchViewMode(MODE_PHOTO_ALBUM, null);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The hardware back key is consumed and always closes the screen, even in single-album
        // mode, unlike the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            disposeRequests();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    private void disposeRequests() {
        finish();
    }

    /**
     * Moves the screen to the given mode; albumInfo is read only for MODE_SINGLE_ALBUM. Each mode
     * sets its own title arrow: down on the wall, up on the album list, none for one album.
     */
    private void switchViewMode(int mode, AlbumInfo albumInfo) {
        switch (mode) {
            case MODE_PHOTO_WALL:
                viewMode = MODE_PHOTO_WALL;
                arrowDrawable = getResources().getDrawable(R.drawable.select_photo_down);
                // setCompoundDrawables draws a drawable only within its bounds, so they are set to
                // its natural size first.
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                titleView.setCompoundDrawables(null, null, arrowDrawable, null);
                albumListView.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                // The stored list is reloaded only when it is null or empty; otherwise returning
                // from an album shows the list loaded in onCreate again.
                if (imagePaths == null || imagePaths.isEmpty()) {
                    imagePaths = loadLatestImages(100);
                }
                photoAdapter.setImages(imagePaths);
                break;
            case MODE_PHOTO_ALBUM:
                viewMode = MODE_PHOTO_ALBUM;
                titleView.setText(R.string.latest_image);
                arrowDrawable = getResources().getDrawable(R.drawable.select_photo_up);
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                titleView.setCompoundDrawables(null, null, arrowDrawable, null);
                photoGrid.setVisibility(View.GONE);
                // The list view is first looked up here, the first time the album list is shown.
                albumListView = (ListView) findViewById(R.id.photo_album_listview);
                albumListView.setVisibility(View.VISIBLE);

                // Albums are queried again each time this mode is entered, so counts and covers
                // follow the files on disk at that moment.
                albums = queryAlbums();
                albumAdapter = new AlbumAdapter(this, albums);
                albumListView.setAdapter(albumAdapter);
                albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the same albums list that was given to the adapter,
                        // so row and album match.
                        AlbumInfo album = albums.get(position);

                        switchViewMode(MODE_SINGLE_ALBUM, album);
                    }
                });
                break;

            case MODE_SINGLE_ALBUM:
                // An album whose folder had no matching file for a cover is ignored, and the mode
                // stays as it was.
                if (albumInfo == null || TextUtils.isEmpty(albumInfo.getCoverPath())) {
                    return;
                }
                viewMode = MODE_SINGLE_ALBUM;
                albumListView.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);


                String coverPath = albumInfo.getCoverPath();
                // The album's folder is taken from its cover path, e.g. "/sdcard/DCIM/a.jpg" gives
                // "/sdcard/DCIM".
                String albumDir = new File(coverPath).getParent();

                // The title is the name of the folder holding the cover, e.g.
                // "/sdcard/DCIM/a.jpg" gives "DCIM".
                String ablumTitle = new File(albumDir).getName();
                titleView.setText(ablumTitle);
                // No arrow is shown for a single album, since its title does not toggle anything.
                arrowDrawable.setBounds(0, 0, 0, 0);
                titleView.setCompoundDrawables(null, null, null, null);
                // The grid shows the images of the folder holding the cover.
                photoAdapter.setImages(listImagesIn(albumDir));
                break;
        }
    }

    /**
     * The query sorts by DATE_MODIFIED in ascending order, so reading the rows from last to first
     * yields the newest image first. The result is null if the cursor is null or has no rows.
     */
    private ArrayList<String> loadLatestImages(int number) {
        ArrayList<String> ret = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        //只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{
                        MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        if (mCursor != null) {
            //读取图片
            if (mCursor.moveToLast()) {
                ret = new ArrayList<>();
                do {
                    // Column 0 is DATA, the only projected column, which holds the file path.
                    String path = mCursor.getString(0);
                    ret.add(path);
                } while (mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return ret;
    }

    /**
     * Counts the folder entries whose names pass ImageFileFilter, looking only at names, not at
     * file contents.
     */
    private int countImages(File dir) {
        // listFiles() returns null for an unreadable or missing folder, which counts as empty.
        File[] files = dir.listFiles();
        int ret = 0;
        if (files == null) {
            return ret;
        }
        for(File f : files) {
            if(ImageFileFilter.isImageFile(f.getName())) {
                ret ++;
            }
        }

        return ret;
    }

    /**
     * Scans the folder listing from its end and returns the first image name found there. For the
     * listing [a.txt, b.jpg, c.png], this gives c.png. It returns null if the folder cannot be
     * read or holds no image.
     */
    private String findCoverImage(File dir) {
        String ret = null;
        File[] files = dir.listFiles();
        if (files == null) {
            return ret;
        }
        for (int i = files.length - 1; i >= 0; i--) {
            File f = files[i];
            if(ImageFileFilter.isImageFile(f.getName())) {
                ret = f.getAbsolutePath();
                break;
            }
        }

        return ret;
    }

    /**
     * Builds one AlbumInfo per distinct parent folder of the JPEG and PNG
     * images, newest folder first.
     */
    private ArrayList<AlbumInfo> queryAlbums() {
        ArrayList<AlbumInfo> ret = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        //只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{
                        MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        if (mCursor != null) {
            //读取图片
            if (mCursor.moveToLast()) {
                ret = new ArrayList<>();
                // Holds the folders already added, so each folder yields one album. Rows are read
                // newest first, so a folder's place is set by its newest image: for /x/1.jpg,
                // /y/2.jpg, /x/3.jpg, the albums are x, then y.
                Set<String> added = new HashSet<>();
                do {
                    String path = mCursor.getString(0);
                    File f = new File(path);
                    File parent = f.getParentFile();
                    String parentPath = parent.getAbsolutePath();
                    if(!added.contains(parentPath)) {
                        // The count and cover come from listing the folder on disk, not from the
                        // MediaStore rows.
                        ret.add(new AlbumInfo(parentPath, countImages(parent), findCoverImage(parent)));
                        added.add(parentPath);
                    }
                } while (mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return ret;
    }

    /**
     * Returns full paths of the image files in the folder, walking the name listing from its end.
     * Gives null if the folder cannot be read or is empty, and an empty list if it holds no
     * images.
     */
    private ArrayList<String> listImagesIn(String dirName) {
        File dir = new File(dirName);
        String[] files = dir.list();
        if(files == null || files.length == 0) {
            return null;
        }
        ArrayList<String> ret = new ArrayList<>();
        for(int i = files.length - 1; i >=0; i--) {
            if(ImageFileFilter.isImageFile(files[i])) {
                ret.add(dirName + File.separator + files[i]);
            }
        }

        return ret;
    }

    private ArrayList<String> getSelectedPaths() {
        // The keys are grid positions; an empty array means nothing is recorded, and null is
        // returned.
        SparseBooleanArray checkedStates = this.photoAdapter.getCheckedStates();
        int size = checkedStates.size();
        if(size == 0) {
            return null;
        }
        ArrayList<String> ret = new ArrayList<>();
        // Positions are mapped onto imagePaths, the full-wall list; SparseBooleanArray.get gives
        // false for positions never recorded.
        for(int i = 0; i < imagePaths.size(); i++) {
            if(checkedStates.get(i)) {
                ret.add(imagePaths.get(i));
            }
        }
        return ret;
    }

    /**
     * Does nothing when either view is missing from the layout; otherwise it shows the drag view
     * as a full-width drawer.
     */
    protected void setupDrawer(final int drawerLayoutId, final int dragViewId) {
        this.drawerLayout = (DrawerLayout) findViewById(drawerLayoutId);
        View dragView = findViewById(dragViewId);
        if (drawerLayout == null || dragView == null) {
            return;
        }
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // 设置抽屉滑动事件
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Swiping the panel shut closes the screen, with no exit animation.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        DrawerLayout.LayoutParams llp = (DrawerLayout.LayoutParams) dragView.getLayoutParams();
        // The drawer is made as wide as the screen, so the panel covers the whole display.
        llp.width = dm.widthPixels;
        dragView.setLayoutParams(llp);
        // Opened without animation, so the panel is already in place when the screen appears.
        drawerLayout.openDrawer(dragView, false);
    }

}
