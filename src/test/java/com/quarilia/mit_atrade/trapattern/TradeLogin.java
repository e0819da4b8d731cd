package com.quarilia.mit_atrade.trapattern;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.AtyWelcome;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

/**
 * For the trade-pattern job tests: the program's start and its login as a user does them, against
 * the stand-in servers: the launcher up to its home screen, then AtyLogin as the bottom menu opens
 * it, with trader 1001/111111 and the check code the screen drew. The pattern is put in place the
 * way ATradeApp.onCreate derives it from the resources.
 */
public final class TradeLogin {

    private static ServiceController<TradeBackService> lastService;
    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private TradeLogin() {
    }

    /** Starts the app in the given pattern, logs in and returns the screen login leads to. */
    public static Activity login(ATradePattern.EnumPattern pattern) throws Exception {
        // Robolectric keeps static fields between tests; a new process starts without a session
        ATradeApp.sessionKey = null;
        ATradeApp.token = null;
        ATradeApp.isLoggedIn = false;
        usePattern(pattern);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity screen = open(Robolectric.buildActivity(AtyWelcome.class));
        screen = follow(screen, AtyHome.class, 60000);
        // the app's own TradeBackService answers the screens that bind it, as the host binds it
        Application app = RuntimeEnvironment.getApplication();
        if (lastService != null) {
            // the service of an earlier test in this JVM ends as the host ends it with its process
            lastService.destroy();
        }
        TradeBackService.running = false;
        lastService = Robolectric.buildService(TradeBackService.class).create();
        TradeBackService service = lastService.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TradeBackService.class),
                service.onBind(new Intent(app, TradeBackService.class)));
        Intent intent = new Intent(screen, AtyLogin.class);
        intent.putExtra("position", 1);
        AtyLogin login = (AtyLogin) open(Robolectric.buildActivity(AtyLogin.class, intent));
        Field checkCodeField = AtyLogin.class.getDeclaredField("checkCode");
        checkCodeField.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        while (checkCodeField.get(login) == null && System.currentTimeMillis() < end) {
            idle(50);
        }
        ((EditText) login.findViewById(R.id.trade_edit_login_account)).setText("1001");
        ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText("111111");
        ((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText((String) checkCodeField.get(login));
        ((CheckBox) login.findViewById(R.id.chk_agree)).setChecked(true);
        login.findViewById(R.id.trade_btn_login).performClick();
        return follow(login, null, 30000);
    }

    /**
     * Puts the pattern state in place as ATradeApp.onCreate and TradeSession.getInstance derive it
     * from R.string.singlepattern/patterntype: for SALE ("true"/"SALE") the pattern names and the
     * single account entry keyed "SALE".
     */
    public static void usePattern(ATradePattern.EnumPattern pattern) throws Exception {
        ATradeApp.pattern = ATradeApp.accountKey = ATradeApp.appContext = ATradeApp.currentPattern = pattern;
        if (ATradeApp.settings.getAccount(pattern) == null) {
            Field accounts = TradeSession.class.getDeclaredField("patternMap");
            accounts.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, UserAccount> map = (Map<String, UserAccount>) accounts.get(ATradeApp.settings);
            map.clear();
            map.put(pattern.toString(), new UserAccount());
        }
    }

    private static Activity open(ActivityController<? extends Activity> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /**
     * Ends what the test started, as the host ends it with the process: each screen built here
     * (newest first, so their timers and polls stop) and the trade service. Call it before the
     * stand-ins close, so nothing of this test shows in a later one.
     */
    public static void close() throws InterruptedException {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = screens.get(i);
            try {
                controller.pause();
            } catch (RuntimeException e) {
                // already paused
            }
            try {
                controller.stop().destroy();
            } catch (RuntimeException e) {
                // already stopped or finished by the app
            }
        }
        screens.clear();
        if (lastService != null) {
            lastService.destroy();
            lastService = null;
        }
        idle(100);
    }

    /**
     * Drives the main looper, building each screen the current one starts, until a screen of the
     * given type is on top (or, for null, until the first screen started), and returns it.
     */
    public static Activity follow(Activity screen, Class<? extends Activity> until, long timeoutMillis)
            throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screen = open(Robolectric.buildActivity(type, next));
                if (until == null || until.isInstance(screen)) {
                    return screen;
                }
                continue;
            }
            if (until != null && until.isInstance(screen)) {
                return screen;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + (until == null ? "next screen" : until.getSimpleName()) + " after "
                + screen.getClass().getSimpleName() + " (toast " + ShadowToast.getTextOfLatestToast() + "): " + texts(screen.getWindow().getDecorView()));
    }

    /** Drives the main looper for the given time, while background tasks answer. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Every item of every list (ListView, GridView) in a view tree, as text. */
    public static List<String> rows(View view) {
        List<String> rows = new ArrayList<String>();
        collectRows(view, rows);
        return rows;
    }

    private static void collectRows(View view, List<String> rows) {
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            Adapter adapter = ((AbsListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                rows.add(String.valueOf(adapter.getItem(i)));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectRows(group.getChildAt(i), rows);
            }
        }
    }

    /** Drives the looper until a list in the view tree holds an item with all the texts; returns it. */
    public static String waitForRow(View view, long millis, String... texts) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        List<String> rows;
        do {
            idle(50);
            rows = rows(view);
            for (String row : rows) {
                boolean all = true;
                for (String text : texts) {
                    all &= row.contains(text);
                }
                if (all) {
                    return row;
                }
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no row with " + java.util.Arrays.toString(texts) + " in " + rows + "; shown: "
                + texts(view));
    }

    /** Drives the looper until the text shows in the view tree (or a toast says it). */
    public static void waitForText(View view, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            idle(50);
            if (ShadowToast.showedToast(text)) {
                return;
            }
            for (String shown : texts(view)) {
                if (shown.contains(text)) {
                    return;
                }
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("\"" + text + "\" not shown (toast " + ShadowToast.getTextOfLatestToast() + "): "
                + texts(view));
    }

    /** Clicks the view that shows the text (or the nearest clickable parent of it). */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown in a view tree (text or hint of every visible TextView). */
    public static List<String> texts(View view) {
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
}
