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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AppStartAccess;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the job tests: starts the app as AppStart does (JQ, or SALE after usePattern),
 * gives the screens that bind the trade and quote services the app's own services (Robolectric
 * binds only what it is told), logs in through AtyLogin as a person does (reading the check code it
 * drew), drives the main looper while the background tasks answer, reads the texts the screens
 * show, and sends trade requests through the same bound trade service, e.g. the other trader's
 * listing a job acts on, or a deal between the two seed traders.
 */
public final class TradeDesk {

    public static final String TODAY = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

    /** Screens opened through show(), left by close() so their timers and polls stop. */
    private static final List<ActivityController<? extends Activity>> screens =
            new ArrayList<ActivityController<? extends Activity>>();

    /** The services of the last bind(); the next start ends them, as the host ends them with its process. */
    private static ServiceController<TradeBackService> tradeService;
    private static ServiceController<MarketBackService> quoteService;

    private final SocketService trade;
    private final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
    /** The screen the last login opened (AtyHome; the trade hub in SALE). */
    private Intent home;

    private TradeDesk(SocketService trade) {
        this.trade = trade;
    }

    /** Starts the app against the running stand-ins and logs in as the trader. */
    public static TradeDesk open(String trader, String password) throws Exception {
        startHome();
        TradeDesk desk = bind();
        desk.login(trader, password);
        return desk;
    }

    /** Starts the app from the launcher as a new process (no session, no service) and returns its home. */
    public static Activity startHome() throws Exception {
        if (tradeService != null) {
            tradeService.destroy();
            quoteService.destroy();
            tradeService = null;
        }
        // Robolectric keeps static fields between tests
        ATradeApp.sessionKey = null;
        ATradeApp.token = null;
        ATradeApp.isLoggedIn = false;
        TradeBackService.running = false;
        return AppStartAccess.startHome();
    }

    /**
     * Puts the pattern in place as ATradeApp.onCreate and TradeSession.getInstance derive it from
     * R.string.singlepattern/patterntype (for SALE "true"/"SALE": the pattern names, the pattern's
     * bottom menu and the single account entry keyed by the pattern). Call it before open or startHome.
     */
    public static void usePattern(ATradePattern.EnumPattern pattern) throws Exception {
        ATradeApp.pattern = ATradeApp.accountKey = ATradeApp.appContext = ATradeApp.currentPattern = pattern;
        TradeSession.getInstance();
        Field accounts = TradeSession.class.getDeclaredField("patternMap");
        accounts.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, UserAccount> map = (Map<String, UserAccount>) accounts.get(ATradeApp.settings);
        map.clear();
        map.put(pattern.toString(), new UserAccount());
    }

    /** Makes the app's own trade and quote services answer the screens that bind them; collects the trade replies. */
    public static TradeDesk bind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ATradeApp.marketDataMap.clear();
        tradeService = Robolectric.buildService(TradeBackService.class).create();
        TradeBackService service = tradeService.get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, TradeBackService.class),
                new ComponentName(app, TradeBackService.class), service.onBind(new Intent(app, TradeBackService.class)));
        Field address = MarketBackService.class.getDeclaredField("serverAddress");
        address.setAccessible(true);
        address.set(null, ATradeApp.marketServerAddress);
        quoteService = Robolectric.buildService(MarketBackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MarketBackService.class),
                new ComponentName(app, MarketBackService.class),
                quoteService.get().onBind(new Intent(app, MarketBackService.class)));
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
        return desk;
    }

    /** Opens a screen as the app starts it (create, start, resume, visible). */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** Opens the screen an intent names. */
    public static Activity show(Intent intent) throws ClassNotFoundException {
        return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens the screen the activity starts next (waiting for its tasks), as the host does. */
    public static Activity next(Activity from, long millis) throws Exception {
        Intent intent = waitForStart(from, millis);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing; toast: " + latestToast());
        }
        return show(intent);
    }

    /** Opens the screen the last login opened (AtyHome; the trade hub in SALE). */
    public Activity showHome() throws Exception {
        return show(home);
    }

    /**
     * Leaves every screen opened through show(), the newest first, as the user backing out does,
     * and runs what they posted (ButterKnife's click listeners take clicks again only once the
     * main looper has run what the last click posted).
     */
    public static void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            leave(screens.get(i));
        }
        screens.clear();
        try {
            idle();
        } catch (RuntimeException e) {
            // a late reply handed to a screen already left
        }
    }

    private static void leave(ActivityController<? extends Activity> controller) {
        try {
            // Android keeps a receiver per context; Robolectric one per app, so the shared connectivity
            // receiver of the bottom-menu screens is registered again for each screen that unregisters it
            if (controller.get() instanceof AtyFragmentBaseMenu && AtyFragmentBaseMenu.connectivityReceiver != null) {
                controller.get().registerReceiver(AtyFragmentBaseMenu.connectivityReceiver, new IntentFilter());
            }
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // a screen that is already gone
        }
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

    /** Opens AtyLogin and fills it in: account, password, the check code it drew, agreement ticked. */
    public static AtyLogin fillLogin(String trader, String password) throws Exception {
        AtyLogin login = show(AtyLogin.class, new Intent());
        String code = (String) waitForField(login, "checkCode", 10000);
        ((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(trader);
        ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
        ((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.chk_agree)).setChecked(true);
        return login;
    }

    /** Logs in through AtyLogin (fillLogin, then login) and waits for the screen it opens (see showHome). */
    public void login(String trader, String password) throws Exception {
        AtyLogin login = fillLogin(trader, password);
        ActivityController<? extends Activity> controller = screens.remove(screens.size() - 1);
        ATradeApp.token = null;
        login.findViewById(R.id.trade_btn_login).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(login).getNextStartedActivity();
            String name = next == null || next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (name.equals(AtyHome.class.getName()) || name.equals(SaleAtyFragmentTransaction.class.getName())) {
                home = next;
                leave(controller);
                settle(300);
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("login as " + trader + " did not reach home: " + latestToast() + " running="
                + TradeBackService.running + " replies=" + replies);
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
        Matcher m = Pattern.compile("委托号：(\\d+)").matcher(String.valueOf(reply.get("MSG")));
        if (!"00000".equals(reply.get("STATE")) || !m.find()) {
            throw new AssertionError("publish refused: " + reply);
        }
        return m.group(1);
    }

    /** Takes (2402, delist) part of today's listing ordNo as the logged-in trader; returns the reply's text. */
    public String take(String trader, String password, String wareId, String side, int price, int volume,
            String ordNo) throws Exception {
        Map<String, Object> take = new HashMap<String, Object>();
        take.put("ADAPTER", "2402");
        take.put("TRADERID", trader);
        take.put("TRADPWD", password);
        take.put("WAREID", wareId);
        take.put("BUYORSAL", side);
        take.put("PRICE", price * 100);
        take.put("ORDVOLUME", volume * 10000);
        take.put("PUTMODE", "B");
        take.put("OPPORDDATE", TODAY);
        take.put("OPPORDNO", ordNo);
        take.put("IPADDRESS", "127.0.0.1");
        Map<String, Object> reply = request(take);
        if (!"00000".equals(reply.get("STATE"))) {
            throw new AssertionError("take refused: " + reply);
        }
        return String.valueOf(reply.get("MSG"));
    }

    /**
     * A deal between the two seed traders on ware 0101 (listing, price 3000, 10 t): the other
     * trader publishes, this one takes; mySide is this trader's side (B buys, S sells). Ends
     * logged in as this trader. Returns the take's reply text.
     */
    public String deal(String me, String myPassword, String other, String otherPassword, String mySide) throws Exception {
        login(other, otherPassword);
        String ordNo = publish(other, otherPassword, "0101", "A", "B".equals(mySide) ? "S" : "B", 3000, 10, "1");
        login(me, myPassword);
        return take(me, myPassword, "0101", mySide, 3000, 10, ordNo);
    }

    /** Places an order as the SALE/JQ order pages send it: an MT1009 token, then the order (MTXHFS). */
    public static void placeOrder(String trader, String password, String wareId, String price, String num,
            String side) {
        Map<String, String> order = new HashMap<String, String>();
        order.put("TOKEN", String.valueOf(new CommonAdapter().queryMt1009().get("TOKEN")));
        order.put("TRADERID", trader);
        order.put("TRADEPWD", password);
        order.put("WAREID", wareId);
        order.put("PRICE", price);
        order.put("NUM", num);
        order.put("BUYORSAL", side);
        order.put("BAILTYPE", "0");
        Map<String, Object> placed = new SaleApiClient().submitOrder(order);
        if (!"0".equals(placed.get("STATE"))) {
            throw new AssertionError("order refused: " + placed);
        }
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

    /** Drives the main looper for a while (background tasks run on their own threads). */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(30);
        }
    }

    /** The texts a person sees in the view: every shown TextView with text or a hint (AppStart's reading). */
    public static List<String> texts(View root) {
        return AppStartAccess.visibleTexts(root);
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

    /** As waitForText, on the whole screen. */
    public static boolean waitForText(Activity screen, String text, long millis) throws InterruptedException {
        return waitForText(screen.getWindow().getDecorView(), text, millis);
    }

    public static boolean hasText(View root, String text) {
        for (String t : texts(root)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the view that shows the text (or its nearest clickable parent). */
    public static void clickText(View root, String text) {
        View view = viewWith(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView (button, edit) that shows the text, or its hint while empty; null if none. */
    public static View viewWith(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            TextView t = (TextView) root;
            CharSequence shown = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (shown != null && shown.toString().trim().equals(text)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = viewWith(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** Drives the main looper until a dialog showing the text is up (the newest such); returns it, or null. */
    public static Dialog waitForDialog(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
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
            while (v.getParent() instanceof View && !(v.getParent() instanceof ListView)) {
                v = (View) v.getParent();
            }
            return v.getParent() instanceof ListView ? v : null;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) root;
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

    /** The texts of the list row of the activity that shows the text (see waitForRow); fails with the screen's texts if none. */
    public static List<String> rowTexts(Activity activity, String text, long millis) throws InterruptedException {
        View row = waitForRow(activity, text, millis);
        if (row == null) {
            throw new AssertionError("no row with \"" + text + "\" in " + texts(activity.getWindow().getDecorView()));
        }
        return texts(row);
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
}
