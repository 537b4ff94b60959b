/*
 * Exercises the shared utilities directly under Robolectric, one piece per test: the id generator,
 * zip extraction, clip length and zodiac formatting, the switch view's touch handling, ROM
 * detection, the adapter's load-more trigger and the keyboard height watcher. Before any test
 * runs, the class hook touches StandIn.SERVER once. SystemRoot redirects the system root folder
 * only in the test whose Config names it. That test sets the static dir before ClientInfo reads
 * build.prop from it.
 */
package com.veltetro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MotionEvent;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.ZipUtils;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.keyboard.KeyboardPopupWindow;
import com.veltetro.profilemail.data.Poi;
import com.veltetro.profilemail.ui.feed.adapter.PoiSelectAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.IdGenerator;

/** Rules of the shared utilities that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    /**
     * Runs once before all tests; the returned URL is discarded, so only the call's side effects
     * on the shared server matter.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Ids rise and stay unique, also past 1024 in one millisecond. */
    @Test
    public void idsRiseAndStayUnique() {
        // The set catches a repeated id even when the rising check passes, and 5000 calls go well
        // past the 1024 ids the doc names for one millisecond.
        Set<Long> seen = new HashSet<>();
        // Starting at 0 means the very first id must already be positive.
        long last = 0;
        for (int i = 0; i < 5000; i++) {
            long id = IdGenerator.generateId();
            assertTrue(id > last);
            assertTrue(seen.add(id));
            last = id;
        }
    }

    /** Files in folders come out under the target; an entry that climbs out of it is skipped. */
    @Test
    public void unzipKeepsFoldersAndStaysInside() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File zip = new File(dir, "res.zip");
        // The archive holds one nested entry and one named "../escaped.txt"; resolved against
        // target (dir/unzipped) that name lands at dir/escaped.txt, beside target.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("emoji/smile/1.png"));
            out.write("one".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("out".getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(dir, "unzipped");
        ZipUtils.unzip(RuntimeEnvironment.getApplication(), zip, target);
        // Reading the file back from under target shows unzip created the emoji/smile folders for
        // the nested entry.
        assertEquals("one", new String(Files.readAllBytes(new File(target, "emoji/smile/1.png").toPath()), StandardCharsets.UTF_8));
        // Checked in dir, the folder that "../" from target points to.
        assertFalse(new File(dir, "escaped.txt").exists());
    }

    /** A recorded clip's length reads as minutes and two-digit seconds. */
    @Test
    public void clipLengthHasTwoDigitSeconds() {
        // 65 seconds is one minute and five seconds; the seconds come out padded as 05, not 5.
        assertEquals("1:05", app.util.CommonUtils.formatTime(65));
    }

    /** A birthday on a sign's first day gets that sign: April 20 Taurus, October 23 Libra, November 22 Scorpio. */
    @Test
    public void zodiacSignStartsOnItsDay() {
        // Arguments are month then day, and each date sits exactly on a boundary, so a sign from
        // the preceding month means the first day was counted to the wrong side.
        assertEquals("金牛座", com.veltetro.base.util.CommonUtils.getConstellation(4, 20));
        assertEquals("天秤座", com.veltetro.base.util.CommonUtils.getConstellation(10, 23));
        assertEquals("天蝎座", com.veltetro.base.util.CommonUtils.getConstellation(11, 22));
    }

    /** A tap turns the switch on; with a listener that doesn't answer, a tap leaves it off, turning. */
    @Test
    public void switchFollowsTaps() {
        IosSwitchView view = new IosSwitchView(RuntimeEnvironment.getApplication());
        // Laying the view out at 120 by 60 gives it a size, so the tap at (10, 10) falls inside
        // it.
        view.layout(0, 0, 120, 60);
        tap(view);
        assertTrue(view.isOpened());
        IosSwitchView deaf = new IosSwitchView(RuntimeEnvironment.getApplication());
        deaf.layout(0, 0, 120, 60);
        // Both callbacks do nothing, so the listener never answers; the assertion below needs the
        // view to stay off after the tap.
        deaf.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOn(IosSwitchView v) {
            }

            @Override
            public void onTurnedOff(IosSwitchView v) {
            }
        });
        tap(deaf);
        assertFalse(deaf.isOpened());
    }

    /**
     * A down and an up at the same point and time form one tap. The two seconds of main-looper
     * idling then run the delayed work the view posted before the caller asserts.
     */
    private static void tap(IosSwitchView view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The system folder, put where a test can write its build.prop. */
    @Implements(Environment.class)
    public static class SystemRoot extends ShadowEnvironment {
        /**
         * Static and never reset; while null, the shadow returns the usual /system path.
         */
        static File dir;

        @Implementation
        protected static File getRootDirectory() {
            return dir != null ? dir : new File("/system");
        }
    }

    /** The ROM comes from build.prop keys, the first detector in the list winning; without the file, the display string. */
    @Test
    @Config(shadows = SystemRoot.class)
    public void romFromBuildProperties() throws Exception {
        // The folder lives under the app's files directory, so the test can write build.prop there
        // without system access.
        SystemRoot.dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "system");
        SystemRoot.dir.mkdirs();
        File prop = new File(SystemRoot.dir, "build.prop");
        // With both detectors' keys present, the expected string takes the incremental version
        // V12.5.1, not the name V12. So the detector reading those keys is checked before the one
        // keyed on ro.build.version.emui.
        Files.write(prop.toPath(), "ro.build.version.emui=EmotionUI_10\nro.miui.ui.version.name=V12\nro.build.version.incremental=V12.5.1\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("MIUI+V12.5.1:android:" + Build.VERSION.RELEASE, ClientInfo.getAppOS());
        // Rewriting the file with only the emui key leaves one detector to match, and its value is
        // used as written.
        Files.write(prop.toPath(), "ro.build.version.emui=EmotionUI_10\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("HUAWEI+EmotionUI_10:android:" + Build.VERSION.RELEASE, ClientInfo.getAppOS());
        // With the file gone, getAppOS falls back to the URL-encoded display string; only that
        // prefix and ":android:" are checked.
        prop.delete();
        assertTrue(ClientInfo.getAppOS().startsWith(java.net.URLEncoder.encode(Build.DISPLAY, "utf-8") + ":android:"));
    }

    /** A load that ends inside onLoadMore leaves load-more armed: when the end of the list shows again, it fires again. */
    @Test
    public void loadMoreFiresAgainAfterALoadEndedAtOnce() {
        // A real activity gives the list a window to attach to, and setContentView below attaches
        // it.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        // The one-element arrays let the lambda bump the count and reach the adapter, which is
        // assigned only after the lambda is built. The callback ends each load at once with
        // resetLoading, inside onLoadMore itself.
        int[] loads = {0};
        PoiSelectAdapter[] places = new PoiSelectAdapter[1];
        places[0] = new PoiSelectAdapter(screen, list, () -> {
            loads[0]++;
            places[0].resetLoading();
        });
        list.setAdapter(places[0]);
        screen.setContentView(list);
        // Measuring and laying out at 1000 by 2000 shows every row. The end of the still-empty
        // list is therefore visible, and the first load fires.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, loads[0]);
        Poi pier = com.veltetro.base.util.GsonUtils.getGson().fromJson("{\"name\":\"Pier\"}", Poi.class);
        // Two copies of one parsed place are enough; the next layout shows the end of the list
        // again, and the count moving from 1 to 2 proves load-more was re-armed.
        places[0].setPois(Arrays.asList(pier, pier));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, loads[0]);
    }

    /** With a navigation bar below the app and no keyboard up, the keyboard's height reads 0. */
    @Test
    public void keyboardHeightIsZeroAboveNavigationBar() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Display display = screen.getWindowManager().getDefaultDisplay();
        Point app = new Point();
        display.getSize(app);
        // The real display is made 96 pixels taller than the app's area, the gap a navigation bar
        // leaves; the watcher must not read that gap as a keyboard.
        shadowOf(display).setRealHeight(app.y + 96);
        KeyboardPopupWindow watcher = new KeyboardPopupWindow(screen);
        // The value -1 marks a listener that never ran, so the final check needs the watcher to
        // report once, with 0.
        int[] height = {-1};
        watcher.setListener((h, orientation) -> height[0] = h);
        watcher.show();
        ShadowLooper.idleMainLooper();
        assertEquals(0, height[0]);
    }
}
