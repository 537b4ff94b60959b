package com.veltetro.profilemail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.veltetro.profilemail.base.ApiUrls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/**
 * The README's start command (not a test: it asserts nothing, and the test command leaves it
 * out). Robolectric is the app's host; JUnit's runner is only its way in. First it does what
 * Android would do and Robolectric doesn't: it starts the stand-in server on a free port of
 * 127.0.0.1, names it in the base-URL setting, and puts Fresco's native loader in its test mode
 * (there is no library folder). Then Robolectric makes the manifest's application, and the
 * launcher activity opens as a tap on the app's icon opens it, or with a lightyear:// link (the
 * first argument) as an ACTION_VIEW intent. Each screen the app starts is followed until none
 * starts for two seconds; the last one's texts (and an open dialog's) are printed, and a PNG of it
 * is saved in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String LINK = "start.link";
    private static final long SETTLED_MS = 2000;

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty(LINK, args[0]);
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void host() throws java.io.IOException {
        StandInServer server = new StandInServer();
        server.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.getBaseUrl());
        SoLoader.setInTestMode();
        System.out.println("Stand-in server: " + server.getBaseUrl());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String link = System.getProperty(LINK, "");
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setComponent(intent.getComponent());
        }
        ActivityController<? extends Activity> screen = open(intent);
        for (long quiet = System.currentTimeMillis() + SETTLED_MS; System.currentTimeMillis() < quiet; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) continue;
            if (next.getComponent() == null) {
                System.out.println("Leaves the app: " + next);
                continue;
            }
            screen.pause();
            ActivityController<? extends Activity> started = open(next);
            screen.stop();
            if (screen.get().isFinishing()) screen.destroy();
            screen = started;
            quiet = System.currentTimeMillis() + SETTLED_MS;
        }
        Activity shown = screen.get();
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean withDialog = dialog != null && dialog.isShowing() && activityOf(dialog.getContext()) == shown;
        if (withDialog) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        save(root, withDialog ? dialog : null, new File("target/start.png"));
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Opens " + type.getName() + (intent.getData() != null ? " " + intent.getData() : ""));
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The texts (or, in an empty field, the hints) that are on the screen. */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) System.out.println("  " + text.getText());
            else if (text.getHint() != null && text.getHint().length() > 0) System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    /** The screen as its user sees it: the activity's window, and an open dialog's over it, dimmed behind. */
    private static void save(View root, Dialog dialog, File file) throws java.io.IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawARGB((int) (params.dimAmount * 255), 0, 0, 0);
            }
            View window = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
