/*
 * Process-wide Application that keeps the app's shared state in static fields, so every screen
 * reads and writes the same caches, service addresses, session values and flags without passing
 * them around. onCreate must run before any screen uses them. It creates the caches empty, points
 * several groups of names at one shared object, reads the trading pattern (JQ or SALE) and number
 * settings from string resources, and starts the crash handler, location listener and socket
 * helper. openPattern and enterHome branch on that pattern to choose the next screen. exitApp
 * finishes every activity passed to registerActivity, and LocationReceiver copies each location
 * fix into the static coordinate and address fields.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.quarilia.mit_atrade.commons.util.CrashHandler;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.market.AtyTabMarket;
import com.quarilia.mit_atrade.net.socket.sdk.HelpSocket;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ATradeApp extends Application {

    // 百度定位缓存的经度与地址
    public static String                              longitude;
    public static String                              address;
    /**
     * Created empty in onCreate. The same list object is also reached as blockList, marketTabs and
     * specialRoomList, so adding to or clearing any one of these names changes all four.
     */
    public static ArrayList<Map<String, String>>      mapList;
    public static Map<String, String>                 toActivityMap;
    public static Map<String, Map<String, String>>    quoteMenuDataMap;
    public static Map<String, Map<String, String>>    favourableDataMap;
    public static Map<String, Map<String, String>>    bannerDataMap;
    public static Map<String, String>                 vipMap;
    public static Map<String, String>                 loginInfoMap;
    public static String                              cliName;
    public static Map<String, String>                 deviceBindInfo;
    public static Map<String, String>                 paramMap;
    public static Map<String, Map<String, String>>    resRepMap;
    public static Map<String, String>                 fgMap;
    public static Map<String, List<SerializableMap>>  allQuotePageListMap;
    public static String                              cliMbl;
    public static String                              cliNo;
    public static String[]                            optionalCodes;
    public static Map<String, List<SerializableMap>>  ABSPageListMap;
    public static Map<String, List<SerializableMap>>  CommodityPageListMap;
    public static Map<String, List<SerializableMap>>  MetalPageListMap;
    public static Map<String, List<SerializableMap>>  optionalPageListMap;
    public static Map<String, List<SerializableMap>>  rankPageListMap;
    public static int                                 hostPort;
    public static Map<String, Map<String, String>>    productInfoMap;
    public static Map<String, String>                 pushInfoMap;
    public static Map<String, String>                 tradeRuleMap;
    public static List<Map<String, Object>>           holdList;
    public static Map<String, String>                 holdSumMap;
    public static List<Map<String, Object>>           orderList;
    public static Map<String, String>                 orderSumMap;
    public static List<Map<String, Object>>           dealList;
    public static Map<String, String>                 dealSumMap;
    public static List<Map<String, Object>>           fundFlowList;
    public static Map<String, String>                 fundFlowSumMap;
    public static List<Map<String, Object>>           transferList;
    public static Map<String, String>                 transferSumMap;
    public static List<Map<String, Object>>           deliveryList;
    public static Map<String, String>                 deliverySumMap;
    public static List<Map<String, Object>>           historyOrderList;
    public static Map<String, String>                 historyOrderSumMap;
    public static List<Map<String, Object>>           historyDealList;
    public static Map<String, String>                 historyDealSumMap;
    public static List<Map<String, Object>>           pickupList;
    public static List<Map<String, Object>>           rechargeList;
    public static List<Map<String, Object>>           withdrawList;
    public static List<Map<String, Object>>           rankList;
    public static List<Map>                           quoteRowList;
    public static List<Map<String, String>>           noticeList;
    public static Map<String, Map<String, String>>    saleQuoteDataMap;
    public static Map<String, List<SerializableMap>>  searchPageListMap;
    public static Map<String, List<SerializableMap>>  holdPageListMap;
    public static Map<String, List<SerializableMap>>  orderPageListMap;
    public static Map<String, List<SerializableMap>>  dealPageListMap;
    public static Map<String, List<SerializableMap>>  historyPageListMap;
    public static Map<String, String>                 userSettingMap;
    public static Map<String, String>                 typeCodeAndName;
    public static List<Map<String, String>>           bankList;
    public static Map<String, String>                 bankInfoMap;
    public static Map<String, String>                 transferResultMap;
    public static String                              sessionid;
    public static Map<String, Map<String, String>>    numKLMapJson;
    public static List<Map<String, String>>           listDeviceLogin;
    public static String                              aboutToPushName;
    public static Map<String, List<SerializableMap>>  saleQuotePageListMap;
    public static Map<String, String>                 bankQueryMap;
    public static Map<String, String>                 accountInfoMap;
    public static List<Map<String, String>>           listDeviceLogout;
    public static Map<String, String>                 bankLoginMap;
    public static List<Map<String, String>>           sonAcctNoList;
    public static Map<String, String>                 fundInfoMap;
    public static Map<String, List<SerializableMap>>  saleOptionalPageListMap;
    public static Map<String, String>                 productNameMap;
    public static Map<String, String>                 productUnitMap;
    public static Map<String, Integer>                codeDigitsMap;
    /**
     * onCreate also exposes this list as modelListBa, so both names read the same entries.
     */
    public static List<ModelProperty>                 modelPropertyList;
    public static Map<String, List<SerializableMap>>  productPageListMap;
    public static String                              aboutToPushCode;
    public static String                              isNeedActivate;
    public static String                              finCod;
    public static String                              prdNo;
    public static Map<String, Map<String, String>>    menuDataMap;
    public static List<Map<String, String>>           bannerList;
    /**
     * Set near the start of onCreate, so getInstance returns null if it is called before the
     * Application is created.
     */
    private static ATradeApp instance;
    public static String                              hostDomain;
    public static String                              appVersion;
    public static String                              hostIp;
    public static String                              fgBankserType;
    public static String                              fgCmmnMthd;
    public static String                              defaultBakserName;
    public static String                              allRequestInitParamString;
    public static String                              allRequestParamString;
    /**
     * Boxed and left null until onCreate sets it to false; unboxing it before then throws a
     * NullPointerException.
     */
    public static Boolean                             debugFlag;
    /**
     * Parsed from a string resource in onCreate and zero until then.
     */
    public static int                                 decimalPlaces;
    public static boolean                             sessionIdflag;
    /**
     * The single TradeSession returned by TradeSession.getInstance(), assigned in onCreate.
     * enterHome and AtyBaseMenu dereference it, so onCreate must have run first.
     */
    public static TradeSession                        settings;
    // 百度定位缓存的纬度
    public static String                              latitude;

    /**
     * Starts as JQ and is recomputed in onCreate from resources. openPattern acts only when the
     * value is JQ or SALE.
     */
    public static ATradePattern.EnumPattern pattern        = ATradePattern.EnumPattern.JQ;

    // 服务地址：AtyWelcome 探测完成后写入。serverUrl、baseUrl、picServerUrl、combinedServerUrl
    // 取中间件地址，serverAddress 取交易地址，marketServerAddress 取行情地址（"主机:端口"）
    public static String serverUrl;
    public static String baseUrl;
    public static String picServerUrl;
    public static String combinedServerUrl;
    public static String midServiceUrl;
    public static String noticeServiceUrl;
    public static String serverAddress;
    public static String tradeServerAddress;
    public static String quoteServerAddress;
    public static String marketServerAddress;
    public static String host;
    /**
     * Initialised to an empty string rather than null, so it can be compared or concatenated
     * before a value is stored.
     */
    public static String marketUserCode        = "";

    // 交易登录后的会话信息
    public static String token;
    public static String sessionKey;
    public static String firmId;
    public static String settleDate;
    public static String randNum;
    public static String tradeDate;
    // 用户类型 0-4，登录应答的 USERTYPE；其余三个名称与之同值
    public static String userType;
    public static String accountType;
    public static String userStatus;
    public static String tradeAuthority;
    /**
     * The primitive flags here start false and stay false until code assigns them; nothing in this
     * class sets isLoggedIn.
     */
    public static boolean isLoggedIn;
    public static boolean param40205Enabled;
    public static boolean param40206Enabled;
    public static boolean flagBk;
    public static Object loginSession;
    public static Object cachedSession;
    public static Object tradeInfo;
    public static Map<String, String> tradeInfoMap;
    // 以下名称在 onCreate 中指向 settings 与 pattern
    public static TradeSession accountStore;
    public static TradeSession userStore;
    public static TradeSession tradeSession;
    public static TradeSession tradePattern;
    /**
     * These three hold the pattern value copied once in onCreate, so a later assignment to pattern
     * does not update them. The four TradeSession names above, by contrast, all keep pointing at
     * the one settings object.
     */
    public static ATradePattern.EnumPattern accountKey;
    public static ATradePattern.EnumPattern appContext;
    public static ATradePattern.EnumPattern currentPattern;
    // 日期选择轮的起始年份
    public static int baseYear  = 2015;
    /**
     * Copied from baseYear when the class initialises; changing baseYear afterwards does not move
     * startYear.
     */
    public static int startYear = baseYear;
    // 自选品种，空串时订阅全部行情
    public static String favoriteWares = "";

    // 挂牌基础信息（AtyWelcome 加载）。同一份数据在各页面中用不同名称读取，onCreate 让这些名称指向同一对象
    public static List<Map<String, String>>             wareKindList;
    public static List<Map<String, String>>             channelList;
    public static Map<String, String>                   wareKindNames;
    public static Map<String, String>                   wareKindMap;
    public static Map<String, Map<String, String>>      wareInfoMap;
    public static Map<String, Map<String, String>>      wareParams;
    public static List<Map<String, Object>>             wareList;
    public static List<Map<String, Object>>             wareFlagList;
    public static Map<String, String>                   wareNames;
    public static Map<String, String>                   wareNameMap;
    public static Map<String, String>                   wareIdNames;
    public static Map<String, List<SerializableMap>>    wareListByKind;
    public static Map<String, List<SerializableMap>>    waresByKind;
    public static Map<String, List<SerializableMap>>    waresByCate;
    public static Map<String, List<SerializableMap>>    wareMapByCate;
    public static Map<String, List<SerializableMap>>    wareListMap;
    public static Map<String, List<SerializableMap>>    wareMap;
    public static Map<String, String>                   wareKindIdMap;
    public static Map<String, String>                   wareKindByWareId;
    public static Map<String, String>                   wareKinds;
    public static Map<String, String>                   wareKindNameMap;
    public static Map<String, String>                   wareCategoryMap;
    public static Map<String, Integer>                  priceDecimalDigits;
    public static Map<String, Integer>                  priceDecimalMap;
    public static Map<String, Integer>                  priceScaleMap;
    public static Map<String, String>                   orderModesByKind;
    public static Map<String, String>                   wareKindOrderModes;
    public static Map<String, String>                   wareKindModeMap;
    public static List<Map<String, Object>>             priceUnitList;
    public static Map<String, String>                   priceUnitNames;
    public static Map<String, String>                   priceUnitMap;
    public static List<Map<String, Object>>             measureUnitList;
    public static List<Map<String, Object>>             qualityUnitList;
    public static List<Map<String, Object>>             quantityUnitList;
    public static List<Map<String, Object>>             numberUnitList;
    public static Map<String, String>                   measureUnitNames;
    public static Map<String, String>                   quantityUnitMap;
    public static List<Map<String, Object>>             warehouseList;
    public static List<Map<String, Object>>             wareHouseList;
    public static Map<String, String>                   warehouseNames;
    public static List<Map<String, Object>>             geoList;
    public static Map<String, String>                   geoNames;
    public static List<Map<String, Object>>             modelList;
    public static Map<String, Map<String, String>>      modelMap;
    public static List<Map<String, String>>             modelItemList;
    public static List<ModelProperty>                   modelListBa;
    public static Map<String, List<SerializableMap>>    propertyDetailMap;
    public static Map<String, List<SerializableMap>>    modelOptionMap;
    public static Map<String, List<SerializableMap>>    modelOptionsMap;
    public static Map<String, List<SerializableMap>>    selectOptionMap;
    public static List<Map<String, Object>>             areaBasePointList;
    public static List<Map<String, Object>>             basePointList;
    public static List<Map<String, Object>>             areaList;
    public static List<Map<String, Object>>             provinceCityList;
    public static List<Map<String, Object>>             provinceList;
    public static List<Map<String, Object>>             guaranteeRightList;
    public static List<Map<String, Object>>             brandList;
    public static Map<String, String>                   brandNames;
    public static List<Map<String, Object>>             factoryList;
    public static Map<String, String>                   factoryNames;
    public static List<Map<String, Object>>             gradeList;
    public static Map<String, String>                   gradeNames;
    public static List<Map<String, Object>>             specList;
    public static Map<String, String>                   specNames;
    public static List<Map<String, String>>             deliveryRuleList;
    // 版块（专区）：管理后台的版块列表，也是首页菜单(mapList)、行情页签与挂牌专区
    public static List<Map<String, Object>>             blockList;
    public static List<Map<String, Object>>             marketTabs;
    public static List<Map<String, Object>>             specialRoomList;
    public static Map<String, String>                   roomNameMap;
    // 登录后可交易的版块
    public static List<String>                          blockIds;
    public static List<String>                          roomIdList;
    // 交易商担保方式（2452），登录前为 null
    public static List<Map>                             guaranteeModes;
    public static List<Map>                             wareGuaranteeList;
    public static List<Map>                             guaranteeTypeList;

    // 行情推送缓存
    public static Map<String, Map<String, String>>      marketDataMap;
    public static Map<String, Map<String, String>>      tradeDataMap;
    public static Map<String, Map<String, String>>      tradeOrders;
    public static Map<String, Map<String, String>>      marketWareMap;
    public static Map<Integer, String>                  marketFieldMap;
    public static Map<String, Map<String, String>>      cachedNestedMap;
    public static Map<String, Map<String, String>>      pushNestedMap;
    public static Map<Integer, String>                  fieldMap;
    public static Map<String, Map<String, String>>      nestedMapBh;
    public static Map<String, Map<String, String>>      quoteMap;
    public static Map<String, Map<String, String>>      bidQuotes;

    // 竞价与子账户
    public static Map<String, String>                   activeOrderFirms;
    public static Map<String, String>                   wareRoundTitles;
    public static List<Map<String, String>>             subAccountList;
    public static List<Map<String, String>>             listAs;
    public static Map<String, String>                   subAccountNames;

    public static String emptyString   = "";

    /**
     * openPattern reads needExit in JQ mode and needExitSale in SALE mode. When the flag is true,
     * the exit dialog opens instead of the market screen.
     */
    public static boolean needExit     = false;
    public static boolean needExitSale = false;
    public static boolean needExitSem  = false;

    /**
     * These defaults are assigned at class initialisation, before onCreate, so they hold these
     * values even when read before the Application is created.
     */
    public static int    timeoutSeconds        = 15;
    public static int    pollCount             = 6;
    public static String marketCode            = null;
    public static boolean specialOptional      = false;
    public static String logintoken            = "";
    public static Boolean isHttps              = false;
    public static String cliId                 = "";
    /**
     * Stored as a string that starts at "-1" rather than null.
     */
    public static String mFreezbankId          = "-1";
    public static boolean optionalNumFlag      = false;
    public static boolean licenceFlagback      = false;
    /**
     * Created eagerly at class initialisation, unlike the caches that onCreate assigns.
     */
    public static List<String> durationList    = new ArrayList<String>();

    /**
     * Instance fields, reached through getInstance(). The location client, its listener and the
     * vibrator are all assigned in onCreate.
     */
    public LocationClient mLocationClient;
    public LocationReceiver mMyLocationListener;
    /**
     * Null unless some screen assigns it. LocationReceiver writes its text here only while it is
     * non-null.
     */
    public TextView addressView;
    public Vibrator vibrator;

    /**
     * Holds activities in the order registerActivity received them, and exitApp finishes them in
     * that same order.
     */
    private LinkedList<Activity> activityStack = new LinkedList<Activity>();

    /**
     * Returns the instance stored by onCreate, or null before onCreate has run.
     */
    public static ATradeApp getInstance() {
        return instance;
    }

    /**
     * 未处于需要退出确认的状态时返回行情页，否则弹出退出提示
     */
    public static void openPattern(Context context) {
        // The context must be an Activity, because both branches cast it either to finish it or to
        // show the dialog on it. If pattern is neither JQ nor SALE, the method does nothing.
        if (ATradePattern.EnumPattern.JQ.equals(pattern)) {
            if (!needExit) {
                Intent intent = new Intent();
                intent.setClass(context, AtyTabMarket.class);
                // With CLEAR_TOP, if the market screen is already in the task, the activities
                // above it are cleared instead of a second copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                // The calling activity stays open here; only the dialog is shown on it.
                ExitDialog.show((Activity) context);
            }
        } else if (ATradePattern.EnumPattern.SALE.equals(pattern)) {
            if (!needExitSale) {
                Intent intent = new Intent();
                intent.setClass(context, AtyMarket.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                ExitDialog.show((Activity) context);
            }
        }
    }

    /**
     * Records the current time as the last active time and the timeout length in settings. It then
     * replaces the calling Activity with the home screen for the current pattern: AtyHome in JQ
     * mode, SaleAtyFragmentTransaction in SALE mode.
     */
    public static void enterHome(Context context) {
        settings.setLastActiveTime(System.currentTimeMillis());
        String timeout = context.getResources().getString(R.string.timeout);
        // R.string.timeout must hold a decimal integer. For example, "30" gives
        // setTimeoutMinutes(30), while non-numeric text makes Integer.valueOf throw
        // NumberFormatException before any navigation happens.
        settings.setTimeoutMinutes(Integer.valueOf(timeout));

        Intent intent = new Intent();
        if (ATradePattern.EnumPattern.JQ.equals(pattern)) {
            intent.setClass(context, AtyHome.class);
        } else if (ATradePattern.EnumPattern.SALE.equals(pattern)) {
            intent.setClass(context, SaleAtyFragmentTransaction.class);
        }
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Appends without checking for duplicates, so an activity registered twice has finish called
     * on it twice by exitApp.
     */
    public final void registerActivity(Activity activity) {
        activityStack.add(activity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which the platform calls before onCreate, so classes kept in
        // secondary dex files can be loaded by the time onCreate uses them.
        MultiDex.install(this);
    }

    /**
     * Calls finish on every registered activity, then ends the process.
     */
    public final void exitApp() {
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext();) {
            Activity activity = it.next();
            activity.finish();
        }
        // Terminates the process with status 0 as soon as the finish calls return; all the static
        // state in this class is lost with it.
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The crash handler is set up before anything else, ahead of every cache creation and
        // resource read below.
        CrashHandler.getInstance().init(this);
        // Stored before the caches are created, so code that runs later in this method can already
        // reach the instance.
        instance = this;
        // Each cache from here on gets a fresh empty instance, so reading one after onCreate does
        // not yield null. Fields not assigned in this method, such as guaranteeModes or
        // quoteRowList, stay null.
        mapList = new ArrayList<>();
        toActivityMap = new HashMap<>();
        bankQueryMap = new HashMap<>();
        accountInfoMap = new HashMap<>();
        quoteMenuDataMap = new HashMap<>();
        favourableDataMap = new HashMap<>();
        bannerDataMap = new HashMap<>();
        menuDataMap = new HashMap<>();
        bannerList = new ArrayList<>();
        vipMap = new HashMap<>();
        loginInfoMap = new HashMap<>();
        deviceBindInfo = new HashMap<>();
        paramMap = new HashMap<>();
        resRepMap = new HashMap<>();
        fgMap = new HashMap<>();
        allQuotePageListMap = new HashMap<>();
        ABSPageListMap = new HashMap<>();
        CommodityPageListMap = new HashMap<>();
        MetalPageListMap = new HashMap<>();
        optionalPageListMap = new HashMap<>();
        rankPageListMap = new HashMap<>();
        searchPageListMap = new HashMap<>();
        holdPageListMap = new HashMap<>();
        orderPageListMap = new HashMap<>();
        dealPageListMap = new HashMap<>();
        historyPageListMap = new HashMap<>();
        userSettingMap = new HashMap<>();
        typeCodeAndName = new HashMap<>();
        bankList = new ArrayList<>();
        bankInfoMap = new HashMap<>();
        transferResultMap = new HashMap<>();
        // sessionid starts as the string "-1" rather than null.
        sessionid = "-1";
        numKLMapJson = new HashMap<>();
        listDeviceLogin = new ArrayList<>();
        listDeviceLogout = new ArrayList<>();
        bankLoginMap = new HashMap<>();
        saleQuotePageListMap = new HashMap<>();
        sonAcctNoList = new ArrayList<>();
        fundInfoMap = new HashMap<>();
        saleOptionalPageListMap = new HashMap<>();
        productNameMap = new HashMap<>();
        productUnitMap = new HashMap<>();
        codeDigitsMap = new HashMap<>();
        pushInfoMap = new HashMap<>();
        tradeRuleMap = new HashMap<>();
        holdList = new ArrayList<>();
        holdSumMap = new HashMap<>();
        orderList = new ArrayList<>();
        orderSumMap = new HashMap<>();
        dealList = new ArrayList<>();
        dealSumMap = new HashMap<>();
        fundFlowList = new ArrayList<>();
        fundFlowSumMap = new HashMap<>();
        transferList = new ArrayList<>();
        transferSumMap = new HashMap<>();
        deliveryList = new ArrayList<>();
        deliverySumMap = new HashMap<>();
        historyOrderList = new ArrayList<>();
        historyOrderSumMap = new HashMap<>();
        historyDealList = new ArrayList<>();
        historyDealSumMap = new HashMap<>();
        pickupList = new ArrayList<>();
        rechargeList = new ArrayList<>();
        withdrawList = new ArrayList<>();
        productInfoMap = new HashMap<>();
        noticeList = new ArrayList<>();
        saleQuoteDataMap = new HashMap<>();
        modelPropertyList = new ArrayList<>();
        productPageListMap = new HashMap<>();
        rankList = new ArrayList<>();
        tradeInfoMap = new HashMap<>();
        // A chained assignment evaluates right to left and stores the single new object in every
        // name of the chain. Here wareKindList and channelList are the same list, so a kind added
        // through one name shows up through the other. The lines below repeat this for each group
        // of names.
        wareKindList = channelList = new ArrayList<>();
        wareKindNames = wareKindMap = new HashMap<>();
        wareInfoMap = wareParams = new HashMap<>();
        wareList = wareFlagList = new ArrayList<>();
        wareNames = wareNameMap = wareIdNames = new HashMap<>();
        // Six names, one map: putting a list under key "k" through wareMap makes
        // waresByKind.get("k") return that same list.
        wareListByKind = waresByKind = waresByCate = wareMapByCate = wareListMap = wareMap = new HashMap<>();
        wareKindIdMap = wareKindByWareId = wareKinds = new HashMap<>();
        wareKindNameMap = wareCategoryMap = new HashMap<>();
        priceDecimalDigits = priceDecimalMap = priceScaleMap = new HashMap<>();
        orderModesByKind = wareKindOrderModes = wareKindModeMap = new HashMap<>();
        priceUnitList = new ArrayList<>();
        priceUnitNames = priceUnitMap = new HashMap<>();
        // All four unit lists are one ArrayList, while priceUnitList above is a separate list.
        measureUnitList = qualityUnitList = quantityUnitList = numberUnitList = new ArrayList<>();
        measureUnitNames = quantityUnitMap = new HashMap<>();
        warehouseList = wareHouseList = new ArrayList<>();
        warehouseNames = new HashMap<>();
        geoList = new ArrayList<>();
        geoNames = new HashMap<>();
        modelList = new ArrayList<>();
        modelMap = new HashMap<>();
        modelItemList = new ArrayList<>();
        // No new list is created here; modelListBa is another name for modelPropertyList, created
        // earlier in this method.
        modelListBa = modelPropertyList;
        propertyDetailMap = modelOptionMap = modelOptionsMap = selectOptionMap = new HashMap<>();
        areaBasePointList = basePointList = new ArrayList<>();
        areaList = new ArrayList<>();
        provinceCityList = provinceList = new ArrayList<>();
        guaranteeRightList = new ArrayList<>();
        brandList = new ArrayList<>();
        brandNames = new HashMap<>();
        factoryList = new ArrayList<>();
        factoryNames = new HashMap<>();
        gradeList = new ArrayList<>();
        gradeNames = new HashMap<>();
        specList = new ArrayList<>();
        specNames = new HashMap<>();
        deliveryRuleList = new ArrayList<>();
        // The raw List cast lets the three block names, declared with Map<String, Object>
        // elements, share mapList, whose element type is Map<String, String>.
        blockList = marketTabs = specialRoomList = (List) mapList;
        roomNameMap = new HashMap<>();
        blockIds = roomIdList = new ArrayList<>();
        marketDataMap = tradeDataMap = tradeOrders = new HashMap<>();
        marketWareMap = new HashMap<>();
        marketFieldMap = new HashMap<>();
        cachedNestedMap = new HashMap<>();
        pushNestedMap = new HashMap<>();
        fieldMap = new HashMap<>();
        nestedMapBh = quoteMap = new HashMap<>();
        bidQuotes = new HashMap<>();
        activeOrderFirms = new HashMap<>();
        wareRoundTitles = new HashMap<>();
        subAccountList = listAs = new ArrayList<>();
        subAccountNames = new HashMap<>();

        appVersion = "1.0.48.33";
        String debug = getString(R.string.debug);
        debugFlag = false;

        String strDecimalPlaces = getString(R.string.yzb_value_decimal_place_count);
        // The resource must hold a decimal integer. For example, "2" gives decimalPlaces 2, while
        // any other text makes parseInt throw and stops onCreate.
        decimalPlaces = Integer.parseInt(strDecimalPlaces);

        marketCode = getString(R.string.marketCode);

        // 是否使用单页的模式
        if ("true".equals(getString(R.string.singlepattern))) {
            // Example: singlepattern "true" with patterntype "SALE" gives SALE, and singlepattern
            // "true" with "JQ" gives JQ. Any singlepattern other than "true" gives JQ whatever
            // patterntype says.
            if (!"JQ".equals(getString(R.string.patterntype))) {
                pattern = ATradePattern.EnumPattern.SALE;
            } else {
                pattern = ATradePattern.EnumPattern.JQ;
            }
        } else {
            pattern = ATradePattern.EnumPattern.JQ;
        }

        settings = TradeSession.getInstance();
        // Four names for the single settings object and three copies of the pattern chosen above.
        // This must come after the pattern decision so the copies hold the final value.
        accountStore = userStore = tradeSession = tradePattern = settings;
        accountKey = appContext = currentPattern = pattern;

        // The app name from resources is stored in settings as its query text.
        settings.setQueryText(getString(R.string.app_name));
        
        // 机构自选股特别
        if ("true".equals(getResources().getString(R.string.is_sepcial_optional))) {
            // Only ever set to true here; when the resource is anything but "true", the field
            // keeps its false default.
            specialOptional = true;
        }

        /**
         * 百度定位
         * */
        mLocationClient = new LocationClient(this.getApplicationContext()); // 声明LocationClient类
        // The listener is an inner-class instance of this Application and writes into the static
        // fields declared above.
        mMyLocationListener = new LocationReceiver();
        // Registers the listener with the client, which reports each fix to it through
        // onReceiveLocation.
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

        // The vibrator service is fetched once and kept here, where screens can reach it through
        // getInstance().vibrator.
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // The socket helper is initialised last, after all the caches and settings above exist.
        HelpSocket.initialize(this, true);
    }

    /**
     * 缓存百度定位坐标和地址信息
     */
    public final class LocationReceiver implements BDLocationListener {
        @Override
        public final void onReceiveLocation(BDLocation location) {

            // 256 is only the starting capacity; the builder grows when the time, address and
            // description text is longer.
            StringBuilder sb = new StringBuilder(256);
            sb.append("当前时间：");
            sb.append(location.getTime());
            sb.append("\n纬度：");
            sb.append(location.getLatitude());
            // Latitude and longitude are overwritten on every fix with their decimal text; for
            // example, 31.2304 becomes "31.2304".
            latitude = "" + location.getLatitude();
            sb.append("\n经度：");
            sb.append(location.getLongitude());
            longitude = "" + location.getLongitude();
            // Only GPS and network fixes set the address. For any other location type, address
            // keeps the value from the last such fix, or null if there was none.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\n地址信息：");
                sb.append(location.getAddrStr());
                address = location.getAddrStr();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\n地址信息：");
                sb.append(location.getAddrStr());
                address = location.getAddrStr();
            }
            sb.append("\n位置描述：");
            sb.append(location.getLocationDescribe());

            // The text goes to addressView only when a screen has set it. An exception from
            // setText is printed and dropped, and the coordinates above are already stored by
            // then.
            if (addressView != null) {
                try {
                    addressView.setText(sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        // Only delegates to the platform; the static caches are not trimmed on low memory.
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Only delegates to the platform; nothing here clears the caches or unregisters the
        // location listener.
        super.onTerminate();
    }
}
