package com.quarilia.mit_atrade;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServers;

/**
 * The program's start as its host runs it: ATradeApp (made by Robolectric from the manifest), then
 * the launcher AtyWelcome, driving the main looper and the background tasks until the app has
 * moved on to its home screen, or has settled on the welcome screen. Run it with
 * {@code mvn -B test -Dtest=AppStart}: it starts the stand-in servers (unless -Dstart.stubs=false),
 * prints the screen reached and its visible texts, and saves a picture of it to
 * target/start-screen.png (-Dstart.picture=FILE for another file).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Where a start ended: the screen on top and a dialog shown over it, if any. */
    static final class Landing {
        Activity screen;
        Dialog dialog;
    }

    @Test
    public void run() throws Exception {
        StubServers stubs = Boolean.parseBoolean(System.getProperty("start.stubs", "true")) ? StubServers.start() : null;
        try {
            Landing landing = start(60000);
            System.out.println("Screen reached: " + landing.screen.getClass().getName());
            for (String text : visibleTexts(landing.screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            if (landing.dialog != null) {
                System.out.println("Dialog shown:");
                for (String text : visibleTexts(landing.dialog.getWindow().getDecorView())) {
                    System.out.println("  " + text);
                }
            }
            File picture = new File(System.getProperty("start.picture", "target/start-screen.png"));
            savePicture(landing, picture);
            System.out.println("Picture: " + picture.getAbsolutePath());
        } finally {
            if (stubs != null) {
                stubs.close();
            }
        }
    }

    /**
     * Starts the launcher with the permissions granted, as the host answers the request, and
     * follows each screen it starts until a home screen shows or nothing has changed for a while.
     */
    static Landing start(long timeoutMillis) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Landing landing = new Landing();
        landing.screen = Robolectric.buildActivity(AtyWelcome.class).setup().get();
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(landing.screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                landing.screen = Robolectric.buildActivity(type, next).setup().get();
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                landing.dialog = dialog;
            }
            if (isHome(landing.screen) || landing.dialog != null) {
                // let the screen's own first requests answer before it is read
                settle(2000);
                break;
            }
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        landing.dialog = dialog != null && dialog.isShowing() ? dialog : null;
        return landing;
    }

    static boolean isHome(Activity screen) {
        return screen instanceof AtyHome
                || screen instanceof com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction;
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The texts a person sees: every shown TextView (buttons and edits too) with text or a hint. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void savePicture(Landing landing, File file) throws Exception {
        View root = landing.screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (landing.dialog != null) {
            View dialogRoot = landing.dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
