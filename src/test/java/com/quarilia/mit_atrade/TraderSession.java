package com.quarilia.mit_atrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the jobs that need a logged-in trader (tcontract's job tests): starts the app as
 * AppStart does, binds the app's own trade service for the screens that bind it, logs in through
 * AtyLogin (reading the check code it drew), and makes deals with the trade requests the order
 * screens send (2401 publish, 2402 take), from which the stand-in makes delivery contracts.
 */
public final class TraderSession {

    private final SocketService trade;
    private final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();

    private TraderSession(SocketService trade) {
        this.trade = trade;
    }

    /** Starts the app against the stand-ins (already started) and logs in as the trader. */
    public static TraderSession start(String trader, String password) throws Exception {
        AppStart.Landing landing = AppStart.start(60000);
        if (!AppStart.isHome(landing.screen)) {
            throw new AssertionError("app did not reach home: " + landing.screen);
        }
        Application app = RuntimeEnvironment.getApplication();
        // a new process: no trade connection and no session key of an earlier run's login
        TradeBackService.running = false;
        ATradeApp.sessionKey = null;
        TradeBackService service = Robolectric.buildService(TradeBackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TradeBackService.class),
                service.onBind(new Intent(app, TradeBackService.class)));
        final TraderSession session = new TraderSession(SocketService.ISocketServiceStub.asInterface(service.onBind(null)));
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                if (message != null) {
                    for (Object o : JSON.parseArray(message)) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> m = (Map<String, Object>) o;
                        synchronized (session.replies) {
                            session.replies.add(m);
                        }
                    }
                }
            }
        }, new IntentFilter("com.quarilia.message_TRADE_ACTION"));
        session.login(trader, password);
        return session;
    }

    /** Logs in through AtyLogin as the person does: account, password, the check code, agree, login. */
    public void login(String trader, String password) throws Exception {
        ActivityController<AtyLogin> controller = Robolectric.buildActivity(AtyLogin.class, new Intent()).setup();
        AtyLogin login = controller.get();
        final String code = (String) waitFor(login, "checkCode", 10000);
        ((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(trader);
        ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
        ((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.chk_agree)).setChecked(true);
        ATradeApp.token = null;
        login.findViewById(R.id.trade_btn_login).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && AtyHome.class.getName().equals(next.getComponent().getClassName())) {
                controller.pause().stop().destroy();
                idle();
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("login as " + trader + " did not reach home; toast: " + ShadowToast.getTextOfLatestToast()
                + "; dialogs: " + dialogTexts() + "; token " + ATradeApp.token + "; logged in " + ATradeApp.isLoggedIn
                + "; service running " + TradeBackService.running);
    }

    private static Object waitFor(Object owner, String fieldName, long millis) throws Exception {
        Field field = owner.getClass().getDeclaredField(fieldName);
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
        throw new AssertionError(fieldName + " never set");
    }

    /**
     * A deal between the two seed traders on ware 0101 (listing, price 3000, 10 t): the other
     * trader publishes, this one takes; mySide is this trader's side (B buys, S sells). Ends
     * logged in as this trader. Returns the take's reply text.
     */
    public String deal(String me, String myPassword, String other, String otherPassword, String mySide) throws Exception {
        login(other, otherPassword);
        Map<String, Object> publish = new HashMap<String, Object>();
        publish.put("ADAPTER", "2401");
        publish.put("TRADERID", other);
        publish.put("TRADPWD", otherPassword);
        publish.put("ORDERTYPE", "A");
        publish.put("WAREID", "0101");
        publish.put("BUYORSAL", "B".equals(mySide) ? "S" : "B");
        publish.put("PRICE", 300000);
        publish.put("ORDVOLUME", 100000);
        publish.put("IPADDRESS", "192.168.15.170");
        Map<String, Object> reply = request(publish);
        Matcher m = Pattern.compile("委托号：(\\d+)").matcher(String.valueOf(reply.get("MSG")));
        if (!m.find()) {
            throw new AssertionError("publish refused: " + reply);
        }
        login(me, myPassword);
        Map<String, Object> take = new HashMap<String, Object>();
        take.put("ADAPTER", "2402");
        take.put("TRADERID", me);
        take.put("TRADPWD", myPassword);
        take.put("WAREID", "0101");
        take.put("BUYORSAL", mySide);
        take.put("PRICE", 300000);
        take.put("ORDVOLUME", 100000);
        take.put("PUTMODE", "B");
        take.put("OPPORDDATE", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date()));
        take.put("OPPORDNO", m.group(1));
        take.put("IPADDRESS", "192.168.15.170");
        reply = request(take);
        if (!"00000".equals(reply.get("STATE"))) {
            throw new AssertionError("take refused: " + reply);
        }
        return String.valueOf(reply.get("MSG"));
    }

    /** Sends a trade request through the app's trade service and waits for the reply of its code. */
    public Map<String, Object> request(Map<String, Object> params) throws Exception {
        String adapter = String.valueOf(params.get("ADAPTER"));
        synchronized (replies) {
            replies.clear();
        }
        trade.sendRequest(JSON.toJSONString(params));
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            synchronized (replies) {
                for (Map<String, Object> r : replies) {
                    if (adapter.equals(r.get("ADAPTER"))) {
                        return r;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply to " + adapter);
    }

    /** Runs the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drives the main looper (background tasks run on their own threads) until the text shows. */
    public static boolean waitForText(Activity activity, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            for (String t : AppStart.visibleTexts(activity.getWindow().getDecorView())) {
                if (t.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits for a shown dialog holding the text. */
    public static Dialog waitForDialog(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (d.isShowing()) {
                    for (String t : AppStart.visibleTexts(d.getWindow().getDecorView())) {
                        if (t.contains(text)) {
                            return d;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + text + "; dialogs: " + dialogTexts() + "; toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The texts of the dialogs showing now. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<String>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                texts.addAll(AppStart.visibleTexts(d.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** Waits for a toast holding the text. */
    public static boolean waitForToast(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            String shown = ShadowToast.getTextOfLatestToast();
            if (shown != null && shown.contains(text)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits for the activity to start another one and builds it from the intent it started. */
    public static Activity next(Activity from, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return build(type, intent);
            }
            Thread.sleep(50);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started nothing; toast: " + ShadowToast.getTextOfLatestToast()
                + "; dialogs: " + dialogTexts());
    }

    private static final List<ActivityController<?>> SCREENS = new ArrayList<ActivityController<?>>();

    /** Opens a screen (created, started, resumed); closeScreens ends it. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(controller);
        return controller.get();
    }

    /**
     * Pauses and destroys the screens this run opened, so that none stays registered (the local
     * broadcast manager outlives a test) and answers the next test's replies.
     */
    public static void closeScreens() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            try {
                SCREENS.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the screen itself
            }
        }
        SCREENS.clear();
    }

    /** Drives the main looper for a while. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(30);
        }
    }

    /** The texts shown on the activity. */
    public static List<String> texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The text of a TextView of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
