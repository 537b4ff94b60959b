/*
 * Drives the camera capture screen, the album pickers, the video trimmer and the video preview
 * under Robolectric, and checks what each hands back to the screen that opened it. Screens are
 * chained by reading the intent a caller started, building the next activity from that intent, and
 * feeding its result back with receiveResult. Shared setup comes from device(), which grants
 * permissions and registers a back camera, and from albumPicture(), which writes a PNG and
 * publishes it through the Album provider under the MediaStore authority. Album keeps its single
 * row in static fields, so each test that needs an album sets them before it opens a picker.
 */
package com.veltetro.profilemail.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.graphics.Rect;
import android.widget.GridView;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.media.MediaFormat;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.veltetro.base.ui.crop.CropImageActivity;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.ui.feed.FeedToolSelectActivity;
import com.veltetro.video.trimer.trim.VideoTrimmerActivity;
import com.veltetro.profilemail.ui.mail.TemplateFragment1;
import com.veltetro.profilemail.ui.mail.WriteLetterActivity;

import java.io.File;
import java.io.FileOutputStream;

import me.nereo.multi_image_selector.MISImageBrowserActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Capturing with the camera screen and picking pictures, as the screens that ask open them. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Runs once before any test of the class, so the first access to StandIn.SERVER happens before
     * the tests run.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** The device's back camera and the grants the screens ask for. */
    static void device() {
        // The grants go to the application object, so every screen built later already holds
        // camera, microphone and storage permission.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,                 Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as back-facing, so a screen that looks for the back camera through
        // ShadowCamera finds it.
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void longPressRecordsVideo() throws Exception {
        device();
        // As the feed writer opens it for a video post.
        Intent open = new Intent(CCApplication.getInstance(), MedaiCaptureActivity.class).putExtra("SELECTED_TYPE_PARAM", 3);
        // The screen is built after device(), so setup() already sees the back camera and the
        // grants.
        MedaiCaptureActivity capture = Robolectric.buildActivity(MedaiCaptureActivity.class, open).setup().get();
        View start = capture.findViewById(R.id.start_btn);
        org.wysaid.view.CameraRecordGLSurfaceView camera = capture.findViewById(R.id.myGLSurfaceView);
        View result = capture.findViewById(R.id.result_below);
        ImageView shown = capture.findViewById(R.id.result_img);
        // A photo first, then Retake.
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event comes 100 ms after the down in event time; the recording below differs in
        // that it lifts at 2500 ms, and only after isRecording has turned true.
        start.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        AudioJobsTest.await(() -> result.getVisibility() == View.VISIBLE);
        // Keeps the photo's Bitmap object, so the check below can tell by reference that a new
        // bitmap replaced it.
        Bitmap photo = ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap();
        capture.findViewById(R.id.retake).performClick();
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Waits for recording to start before lifting, so the up event ends a recording that is
        // already running.
        AudioJobsTest.await(camera::isRecording);
        start.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 10, 10, 0));
        // Also waiting for isRecording to turn false makes sure the recording has stopped, not
        // only that the panel shows.
        AudioJobsTest.await(() -> result.getVisibility() == View.VISIBLE && !camera.isRecording());
        // The result shows a frame of the video, not the photo before it.
        assertTrue(((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap() != photo);

        // The screen was opened with type 3, but it returns type 2 together with an .mp4 path.
        capture.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent back = shadowOf(capture).getResultIntent();
        assertEquals(2, back.getIntExtra("SELECTED_TYPE_PARAM", 0));
        assertTrue(back.getStringExtra("SELECTED_FILE_PATH_PARAM").endsWith(".mp4"));
    }

    @Test
    public void tapTakesPhoto() throws Exception {
        device();
        // As the profile editor asks for a photo from the camera.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the started intent is reused, to build the capture screen the way the caller would
        // start it; request code 3012 travels in open.requestCode.
        Navigator.captureImage(caller, 3012);
        ShadowActivity.IntentForResult open = shadowOf(caller).getNextStartedActivityForResult();
        MedaiCaptureActivity capture = Robolectric.buildActivity(MedaiCaptureActivity.class, open.intent).setup().get();
        View start = capture.findViewById(R.id.start_btn);
        View result = capture.findViewById(R.id.result_below);
        ImageView photo = capture.findViewById(R.id.result_img);
        View camera = capture.findViewById(R.id.myGLSurfaceView);
        // Two shots: after the first, Retake must put the screen back into a state where a tap
        // captures again.
        for (int shot = 0; shot < 2; shot++) {
            start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            start.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
            // Once the result shows, the photo must be shown, hold a drawable, and have area on
            // screen; getGlobalVisibleRect returns true only when part of the view is visible.
            AudioJobsTest.await(() -> result.getVisibility() == View.VISIBLE);
            // The photo is seen above Retake, Save and Done.
            assertTrue(photo.isShown() && photo.getDrawable() != null && photo.getGlobalVisibleRect(new Rect()));
            if (shot == 0) { // Retake: the live view comes back over the last photo
                capture.findViewById(R.id.retake).performClick();
                // In a ViewGroup, a child with a higher index draws later, so a live view placed
                // after the photo covers the last shot.
                assertTrue(camera.isShown() && ((ViewGroup) camera.getParent()).indexOfChild(camera) > ((ViewGroup) camera.getParent()).indexOfChild(photo));
            }
        }

        capture.findViewById(R.id.confirm).performClick();
        // Waits for the screen to finish instead of checking at once, so a finish that comes after
        // background work is still seen.
        AudioJobsTest.await(capture::isFinishing);
        Intent back = shadowOf(capture).getResultIntent();
        assertEquals(1, back.getIntExtra("SELECTED_TYPE_PARAM", 0));
        // Type 1 marks a photo, and a non-empty file shows the shot was written to the returned
        // path.
        assertTrue(new File(back.getStringExtra("SELECTED_FILE_PATH_PARAM")).length() > 0);
    }

    @Test
    public void pickPhotoForLetter() throws Exception {
        StandIn.signIn("13800000022", "Ann");
        device();
        // The album: one picture on the device, as MediaStore lists it.
        File picture = albumPicture("album.png", 130, 100, 1L);

        // The letter's photo slot opens the picker; a tap on the picture picks it.
        WriteLetterActivity writer = Robolectric.buildActivity(WriteLetterActivity.class).setup().get();
        // Takes the first TemplateFragment1 that already has a view; get() fails the test if there
        // is none.
        Fragment template = writer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TemplateFragment1 && f.getView() != null).findFirst().get();
        template.getView().findViewById(R.id.letter_background).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(writer).getNextStartedActivityForResult();
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        // find walks the decor view depth-first and returns the first GridView, which here is the
        // album grid.
        GridView albumGrid = find(selector.getWindow().getDecorView());
        // The album list arrives after setup, so the test waits until the adapter holds its one
        // entry.
        AudioJobsTest.await(() -> albumGrid.getAdapter().getCount() == 1);
        // A measure and layout pass at 1080 by 1920 makes the GridView create its cells; without
        // it, getChildAt(0) would be null.
        albumGrid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        albumGrid.layout(0, 0, 1080, 1920);
        albumGrid.getChildAt(0).performClick();
        // A single pick finishes the selector with RESULT_OK at once, with no confirm step.
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // Delivers the selector's result to the writer under the original pick intent, as a return
        // from the picker would; this is what starts the cropper.
        shadowOf(writer).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        // The picture goes to the cropper, to be cut to the plate's shape before it is uploaded.
        Intent crop = shadowOf(writer).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper receives the picked file as a file Uri under crop_source.
        assertEquals(Uri.fromFile(picture), crop.getParcelableExtra("crop_source"));
    }

    /** Turned while open, the picker keeps its one grid of the album. */
    @Test
    public void pickerTurnedKeepsOneGrid() throws Exception {
        device();
        albumPicture("turn.png", 40, 40, 4L);
        org.robolectric.android.controller.ActivityController<MultiImageSelectorActivity> turn =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, new Intent()).setup();
        // recreate() replaces the activity with a new instance, as a rotation does; the check
        // below counts the fragments of the new instance.
        turn.recreate();
        assertEquals(1, turn.get().getSupportFragmentManager().getFragments().size());
        GridView albumGrid = find(turn.get().getWindow().getDecorView());
        // The grid of the new instance still loads the album's one picture.
        AudioJobsTest.await(() -> albumGrid.getAdapter().getCount() == 1);
    }

    @Test
    public void trimPickedVideo() throws Exception {
        device();
        // The album holds one video: its samples as the device's extractor reads them.
        File clip = new File(ImagePicker.getImageDirectory(), "clip.mp4");
        byte[] samples = new byte[3000];
        java.util.Arrays.fill(samples, (byte) 7);
        java.nio.file.Files.write(clip.toPath(), samples);
        // Setting rows to null leaves the images query empty, so the album lists only the video.
        Album.rows = null;
        // The values by position are the path, the file name, the byte length (3000) and id 2,
        // lined up with the columns a query asks for.
        Album.videos = new Object[]{clip.getPath(), clip.getName(), clip.length(), 2L};
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // Uri.parse of a bare path gives a Uri with no scheme; the extractor and player entries
        // below are keyed by data sources made from this same Uri.
        Uri uri = Uri.parse(clip.getPath());
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(CCApplication.getInstance(), uri, null),
                MediaFormat.createVideoFormat("video/avc", 320, 240), samples);
        // MediaInfo sets a 3000 ms duration with no preparation delay, so the player reports the
        // clip as three seconds long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CCApplication.getInstance(), uri), new ShadowMediaPlayer.MediaInfo(3000, 0));

        // The feed's picker: tick the video (after the five tool entries), done opens the trimmer.
        Navigator.openFeedToolSelect(CCApplication.getInstance(), null);
        Intent open = shadowOf(CCApplication.getInstance()).getNextStartedActivity();
        FeedToolSelectActivity picker = Robolectric.buildActivity(FeedToolSelectActivity.class, open).setup().get();
        GridView albumGrid = find(picker.getWindow().getDecorView());
        // Six entries in all: the five tool entries come first, which puts the video at position
        // 5.
        AudioJobsTest.await(() -> albumGrid.getAdapter().getCount() == 6);
        // The grid needs this layout pass to have cells; the click that follows goes to child 1 of
        // cell 5, which ticks the video instead of opening it.
        albumGrid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        albumGrid.layout(0, 0, 1080, 1920);
        ((ViewGroup) albumGrid.getChildAt(5)).getChildAt(1).performClick();
        // root is the first view inside the content frame; its first child's third child is
        // pressed next to go on to the trimmer.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        ShadowActivity.IntentForResult trim = shadowOf(picker).getNextStartedActivityForResult();
        // The trimmer is started for a result with request code 100.
        assertEquals(100, trim.requestCode);

        // The whole clip is kept: the trimmed copy holds all its samples and goes back to the picker.
        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, trim.intent).setup().get();
        // This id comes from the trimmer package's own R class, not the app's.
        ViewGroup trimmerView = trimmer.findViewById(com.veltetro.video.trimer.R.id.trimmer_view);
        ((ViewGroup) trimmerView.getChildAt(5)).getChildAt(1).performClick();
        AudioJobsTest.await(trimmer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        File out = new File(shadowOf(trimmer).getResultIntent().getStringExtra("video-file-path"));
        // With the whole clip kept, the output is as long as the 3000 registered sample bytes.
        assertEquals(samples.length, out.length());
    }

    @Test
    public void previewAndPickInBrowser() throws Exception {
        device();
        // Picture id 3, 60 by 40; albumPicture clears the video row, so this picture is the only
        // entry.
        File picture = albumPicture("browse.png", 60, 40, 3L);

        // In the feed's picker a tap on the picture (after the five tools) opens it in the browser.
        Navigator.openFeedToolSelect(CCApplication.getInstance(), null);
        FeedToolSelectActivity picker = Robolectric.buildActivity(FeedToolSelectActivity.class,
                shadowOf(CCApplication.getInstance()).getNextStartedActivity()).setup().get();
        GridView albumGrid = find(picker.getWindow().getDecorView());
        AudioJobsTest.await(() -> albumGrid.getAdapter().getCount() == 6);
        albumGrid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        albumGrid.layout(0, 0, 1080, 1920);
        // Clicking the whole cell, not its tick child, opens the picture in the browser instead of
        // ticking it.
        albumGrid.getChildAt(5).performClick();
        Intent browse = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MISImageBrowserActivity.class.getName(), browse.getComponent().getClassName());

        // Ticked in the browser and taken: the picker gets the picture's path.
        MISImageBrowserActivity browser = Robolectric.buildActivity(MISImageBrowserActivity.class, browse).setup().get();
        // mis_select ticks the shown picture and mis_select_count takes the selection; the result
        // must list exactly that one path under M_LIST.
        browser.findViewById(R.id.mis_select).performClick();
        browser.findViewById(R.id.mis_select_count).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(java.util.Collections.singletonList(picture.getPath()),
                shadowOf(browser).getResultIntent().getStringArrayListExtra("M_LIST"));
    }

    @Test
    public void previewVideoPlaysFullscreen() throws Exception {
        File clip = new File(ImagePicker.getImageDirectory(), "preview.mp4");
        // The file holds 2000 zero bytes; the playback length comes from the MediaInfo registered
        // next.
        java.nio.file.Files.write(clip.toPath(), new byte[2000]);
        // This data source is keyed by the bare path string, unlike the Uri-based one in
        // trimPickedVideo.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        // As a screen previews its attached video.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.veltetro.profilemail.base.CommonUtils.startVideoPreview(caller, clip.getPath());
        com.veltetro.profilemail.media.video.VideoPreViewActivity preview = Robolectric.buildActivity(
                com.veltetro.profilemail.media.video.VideoPreViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Waits until a current player is registered before reading its type and state.
        AudioJobsTest.await(() -> cn.jzvd.JZVideoPlayerManager.getCurrentJzvd() != null);
        cn.jzvd.JZVideoPlayer player = cn.jzvd.JZVideoPlayerManager.getCurrentJzvd();
        assertTrue(player instanceof com.veltetro.profilemail.media.video.GeneralVideoPlayer);
        assertEquals(cn.jzvd.JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, player.currentScreen);
        // The display hands its surface over: the three-second clip plays to its end.
        cn.jzvd.JZMediaManager.textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 320, 240);
        // The three-second clip plays to its end, and the player reaches
        // CURRENT_STATE_AUTO_COMPLETE.
        AudioJobsTest.await(() -> player.currentState == cn.jzvd.JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE);
        // A single back press from full screen must finish the preview.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }

    /** Writes a picture of the given size and makes it the album's one picture. */
    static File albumPicture(String name, int width, int height, long id) throws java.io.IOException {
        File picture = new File(ImagePicker.getImageDirectory(), name);
        Bitmap plain = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills every pixel red, so the PNG has real content and a non-zero length.
        plain.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality of 100 has no effect; the stream closes before
            // picture.length() is read, so the row gets the final size.
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The values line up by position with a query's columns: path, file name, byte length, id.
        // Clearing videos keeps a video from an earlier test out of this album.
        Album.rows = new Object[]{picture.getPath(), picture.getName(), picture.length(), id};
        Album.videos = null;
        // The provider reads the static fields at query time, so the values set just above are the
        // ones the pickers see.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        return picture;
    }

    /** The device's media store: the one picture or video of the album. */
    public static class Album extends ContentProvider {
        /**
         * Shared by every Album instance and every test; both helpers overwrite both fields before
         * registering the provider.
         */
        static Object[] rows;
        static Object[] videos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor takes the caller's own projection; MatrixCursor.addRow throws
            // IllegalArgumentException if the row's length differs from the number of columns.
            MatrixCursor c = new MatrixCursor(columns);
            // Only the exact external images Uri gets the picture row; every other Uri, videos
            // included, gets the video row.
            Object[] row = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? rows : videos;
            // A null field gives an empty cursor, so an album with only a picture lists no video,
            // and an album with only a video lists no picture.
            if (row != null) c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The album is read-only: getType, insert, delete and update report nothing and change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Searches depth-first in child order and returns the first GridView found, or null when the
     * tree has none.
     */
    static GridView find(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = find(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }
}
