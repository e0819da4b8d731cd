package com.quarilia.mit_atrade.trade;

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
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AppStartAccess;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the listing-market job tests (tmarket): starts the app as AppStart does, gives
 * the screens that bind the trade and quote services the app's own services (Robolectric binds
 * only what it is told), logs in through AtyLogin as a person does (reading the check code it
 * drew), and sends trade requests through the same bound trade service, e.g. the other trader's
 * listing a job acts on.
 */
public final class TradeDesk {

    public static final String TODAY = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

    /** Screens opened through show(), left by close() so their timers and polls stop. */
    private static final List<ActivityController<? extends Activity>> screens =
            new ArrayList<ActivityController<? extends Activity>>();

    private final SocketService trade;
    private final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
    private Intent home;

    private TradeDesk(SocketService trade) {
        this.trade = trade;
    }

    /** Starts the app against the running stand-ins and logs in as the trader. */
    public static TradeDesk open(String trader, String password) throws Exception {
        AppStartAccess.startHome();
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process has no connection yet (the flag is static and outlives a test)
        TradeBackService.running = false;
        ATradeApp.sessionKey = null;
        ATradeApp.marketDataMap.clear();
        TradeBackService service = Robolectric.buildService(TradeBackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, TradeBackService.class),
                new ComponentName(app, TradeBackService.class), service.onBind(new Intent(app, TradeBackService.class)));
        Field address = MarketBackService.class.getDeclaredField("serverAddress");
        address.setAccessible(true);
        address.set(null, ATradeApp.marketServerAddress);
        MarketBackService quotes = Robolectric.buildService(MarketBackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MarketBackService.class),
                new ComponentName(app, MarketBackService.class), quotes.onBind(new Intent(app, MarketBackService.class)));
        final TradeDesk desk = new TradeDesk(SocketService.ISocketServiceStub.asInterface(service.onBind(null)));
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                if (message != null) {
                    for (Object o : JSON.parseArray(message)) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> m = (Map<String, Object>) o;
                        synchronized (desk.replies) {
                            desk.replies.add(m);
                        }
                    }
                }
            }
        }, new IntentFilter("com.quarilia.message_TRADE_ACTION"));
        desk.login(trader, password);
        return desk;
    }

    /** Opens a screen as the app starts it (create, start, resume, visible). */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** Leaves every screen opened through show(), the newest first, as the user backing out does. */
    public static void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that is already gone
            }
        }
        screens.clear();
    }

    /** The trade replies broadcast since the last request() (the screens' replies too). */
    public String seen() {
        synchronized (replies) {
            return replies.toString();
        }
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through AtyLogin: account, password, the check code it drew, agree, login. */
    public void login(String trader, String password) throws Exception {
        ActivityController<AtyLogin> controller = Robolectric.buildActivity(AtyLogin.class, new Intent()).setup();
        AtyLogin login = controller.get();
        Field field = AtyLogin.class.getDeclaredField("checkCode");
        field.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        while (field.get(login) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        ((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(trader);
        ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
        ((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText((String) field.get(login));
        ((CheckBox) login.findViewById(R.id.chk_agree)).setChecked(true);
        ATradeApp.token = null;
        login.findViewById(R.id.trade_btn_login).performClick();
        end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && (next.getComponent().getClassName().endsWith(".AtyHome")
                    || next.getComponent().getClassName().endsWith(".SaleAtyFragmentTransaction"))) {
                home = next;
                controller.pause().stop();
                settle(300);
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("login as " + trader + " did not reach home: " + ShadowToast.getTextOfLatestToast()
                + " backService=" + backServiceOf(login) + " running=" + TradeBackService.running + " trade=" + ATradeApp.tradeServerAddress + " replies=" + replies);
    }

    /**
     * Publishes a listing (2401) as the logged-in trader, with the fields the listing screens send
     * (price ×100, volume ×10000); returns the listing's order number.
     */
    public String publish(String trader, String password, String wareId, String orderType, String side, int price,
            int volume, String roomId) throws Exception {
        return publish(trader, password, wareId, orderType, side, price, volume, roomId, new HashMap<String, Object>());
    }

    /** As publish, with further listing fields (e.g. CANPICKFIRMS, the firms that may take it). */
    public String publish(String trader, String password, String wareId, String orderType, String side, int price,
            int volume, String roomId, Map<String, Object> fields) throws Exception {
        Map<String, Object> publish = new HashMap<String, Object>(fields);
        publish.put("ADAPTER", "2401");
        publish.put("TRADERID", trader);
        publish.put("TRADPWD", password);
        publish.put("ORDERTYPE", orderType);
        publish.put("WAREID", wareId);
        publish.put("BUYORSAL", side);
        publish.put("PRICE", price * 100);
        publish.put("ORDVOLUME", volume * 10000);
        publish.put("MINVOLUME", 10000);
        publish.put("ONCENUM", volume * 10000);
        publish.put("VOLUMEADDUNIT", 10000);
        publish.put("PUTMODE", "B");
        publish.put("PUNIT", "1");
        publish.put("QUNIT", "1");
        publish.put("SETMODE", "B");
        publish.put("SETADDRESS", "上海宝山钢材仓库");
        publish.put("ROOMID", roomId);
        publish.put("VALIDDATE", TODAY);
        publish.put("IPADDRESS", "127.0.0.1");
        Map<String, Object> reply = request(publish);
        String msg = String.valueOf(reply.get("MSG"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("委托号：(\\d+)").matcher(msg);
        if (!"00000".equals(reply.get("STATE")) || !m.find()) {
            throw new AssertionError("publish refused: " + reply);
        }
        return m.group(1);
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

    private static Object backServiceOf(AtyLogin login) throws Exception {
        Field f = AtyLogin.class.getDeclaredField("backService");
        f.setAccessible(true);
        return f.get(login);
    }

    /** Runs the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drives the main looper for a while (background tasks run on their own threads). */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(30);
        }
    }

    /** Drives the main looper until the text shows on the view, or the time is up. */
    public static boolean waitForText(View root, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (hasText(root, text)) {
                return true;
            }
            Thread.sleep(40);
        }
        return false;
    }

    public static boolean hasText(View root, String text) {
        for (String t : AppStartAccess.visibleTexts(root)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Drives the main looper until a toast with the text shows, or the time is up. */
    public static boolean waitForToast(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            String shown = ShadowToast.getTextOfLatestToast();
            if (shown != null && shown.contains(text) || ShadowToast.showedToast(text)) {
                return true;
            }
            for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                View v = t.getView();
                if (v != null && hasText(v, text)) {
                    return true;
                }
            }
            Thread.sleep(40);
        }
        return false;
    }

    /** Drives the main looper until a dialog showing the text is up; returns it, or null. */
    public static Dialog waitForDialog(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) {
                    return d;
                }
            }
            Thread.sleep(40);
        }
        return null;
    }

    /** Drives the main looper until the activity starts another one; returns its intent, or null. */
    public static Intent waitForStart(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(40);
        }
        return null;
    }

    /** The row of a list that shows the text, or null. */
    public static View rowWith(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View v = root;
            while (v.getParent() instanceof View && !(v.getParent() instanceof android.widget.ListView)) {
                v = (View) v.getParent();
            }
            return v.getParent() instanceof android.widget.ListView ? v : null;
        }
        if (root instanceof android.view.ViewGroup && root.getVisibility() == View.VISIBLE) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowWith(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drives the main looper until a list row of the activity shows the text; returns it, or null. */
    public static View waitForRow(Activity activity, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            View row = rowWith(activity.getWindow().getDecorView(), text);
            if (row != null) {
                return row;
            }
            Thread.sleep(40);
        }
        return null;
    }

    /** The content of the popup window shown last (the order screens ask for price and quantity in one). */
    public static View latestPopup() {
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null ? null : pop.getContentView();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Gives the screens that bind the push service (the JQ order pages) the app's BackGoService. */
    public static void bindPushService() {
        Application app = RuntimeEnvironment.getApplication();
        BackGoService push = Robolectric.buildService(BackGoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BackGoService.class),
                new ComponentName(app, BackGoService.class), push.onBind(null));
    }

    /**
     * Puts the pattern in place as ATradeApp.onCreate and TradeSession.getInstance derive it from
     * R.string.singlepattern/patterntype (for SALE "true"/"SALE": the pattern names and the single
     * account entry keyed by the pattern). Call it before open or startHome.
     */
    public static void usePattern(com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern pattern) throws Exception {
        ATradeApp.pattern = ATradeApp.accountKey = ATradeApp.appContext = ATradeApp.currentPattern = pattern;
        Field accounts = com.quarilia.mit_atrade.trapattern.common.entity.TradeSession.class.getDeclaredField("patternMap");
        accounts.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, com.quarilia.mit_atrade.trapattern.common.entity.UserAccount> map =
                (Map<String, com.quarilia.mit_atrade.trapattern.common.entity.UserAccount>) accounts.get(ATradeApp.settings);
        map.clear();
        map.put(pattern.toString(), new com.quarilia.mit_atrade.trapattern.common.entity.UserAccount());
    }

    /** Opens the screen the last login opened (AtyHome; the trade hub in SALE). */
    public Activity showHome() throws Exception {
        return show(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home);
    }

    /** Clicks the view that shows the text (or its nearest clickable parent). */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppStartAccess.visibleTexts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView whose text is the text, or null. */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
