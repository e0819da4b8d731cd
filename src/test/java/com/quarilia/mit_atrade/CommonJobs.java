package com.quarilia.mit_atrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support for the common jobs (start-up, home, notices, session): the start as AppStart runs it,
 * the app's trade service bound the way the host binds it, the login screen filled in as a person
 * does, and a bounded drive of the main looper while the app's background tasks answer.
 */
public final class CommonJobs {

    private CommonJobs() {
    }

    /** Starts the app against the stand-ins (already started) and returns the home screen it reaches. */
    public static AtyHome startHome() throws Exception {
        // Robolectric keeps static fields between tests; a new process starts without a session
        ATradeApp.sessionKey = null;
        ATradeApp.token = null;
        ATradeApp.isLoggedIn = false;
        AppStart.Landing landing = AppStart.start(60000);
        if (!(landing.screen instanceof AtyHome)) {
            throw new AssertionError("app did not reach home: " + landing.screen);
        }
        return (AtyHome) landing.screen;
    }

    private static ServiceController<TradeBackService> tradeService;

    /** Makes the app's own TradeBackService answer the screens that bind it (stopTradeService ends it). */
    public static void bindTradeService() {
        Application app = RuntimeEnvironment.getApplication();
        TradeBackService.running = false;
        tradeService = Robolectric.buildService(TradeBackService.class).create();
        TradeBackService service = tradeService.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TradeBackService.class),
                service.onBind(new Intent(app, TradeBackService.class)));
    }

    /**
     * Ends the service of bindTradeService and the session, so that neither its connection nor the
     * session key (static, kept by Robolectric between tests) reaches the next test.
     */
    public static void stopTradeService() {
        if (tradeService != null) {
            tradeService.destroy();
            tradeService = null;
        }
        ATradeApp.sessionKey = null;
        ATradeApp.token = null;
        ATradeApp.isLoggedIn = false;
    }

    /** Opens AtyLogin and fills it in (account, password, the check code it drew, agreement ticked). */
    public static ActivityController<AtyLogin> openLogin(String account, String password) throws Exception {
        ActivityController<AtyLogin> controller = Robolectric.buildActivity(AtyLogin.class, new Intent()).setup();
        AtyLogin login = controller.get();
        String code = (String) waitForField(login, "checkCode", 10000);
        ((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
        ((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.chk_agree)).setChecked(true);
        return controller;
    }

    /** Logs in through AtyLogin and returns the screen it asks for when done (AtyHome in JQ). */
    public static Intent login(String account, String password) throws Exception {
        ActivityController<AtyLogin> controller = openLogin(account, password);
        controller.get().findViewById(R.id.trade_btn_login).performClick();
        Intent next = waitForStart(controller.get(), 20000);
        if (next == null || !AtyHome.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("login as " + account + " did not reach home: " + next);
        }
        controller.pause().stop();
        idle();
        return next;
    }

    /** Reads a field of the screen once its task has set it. */
    public static Object waitForField(Object owner, String name, long millis) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Object value = field.get(owner);
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(name + " never set");
    }

    /** The next screen the activity starts, waiting for its tasks; null if none in time. */
    public static Intent waitForStart(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(30);
        }
        return null;
    }

    /** Waits until the view shows the text; true if it did in time. */
    public static boolean waitForText(View root, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (shows(root, text)) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }

    /** Waits for a shown dialog (the latest one) holding the text; null if none in time. */
    public static Dialog waitForDialog(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
            Thread.sleep(30);
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        for (String t : texts(root)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> texts(View root) {
        return AppStart.visibleTexts(root);
    }

    /** Drives the main looper for a while. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(30);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
