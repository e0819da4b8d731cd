/*
 * Shows the details of one market order: the order map passed in the launching intent under
 * "DATAS" becomes name/value rows in a list, followed by a footer of attachment images loaded from
 * the server. The rows come from showData, which picks the property definitions of the ware's
 * model from the app-wide ATradeApp tables, sorts them and formats each value by its code and
 * input type. It uses getModelProperty and getDictionaryItems to turn stored codes into display
 * names. The fields orderData, wareId and modelProperties are shared state filled during onCreate
 * and read by those helpers, so the lookups work only after showData has set them. While the
 * screen is in the foreground it listens for local socket push broadcasts and keeps the market
 * service started and bound.
 */
package com.quarilia.mit_atrade.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商城品种详细信息页面
 */

public class AtyMarketWareInfo extends AtyBase {
    private static final String logTag = "AtyMarketWareInfo";
    /**
     * The order as received, keyed by field code; showData removes some keys from this same map,
     * so afterwards it no longer holds every field of the intent data.
     */
    Map<String, String> orderData;
    /**
     * Rows backing the list adapter, each a map with NAME and VAL; long text fields also carry
     * DETAILS.
     */
    List<Map<String, String>> detailRows;
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.lv_order_details)
    ListView lvOrderDetails;

    private SimpleAdapter detailAdapter;
    /**
     * Set by showData only when the order's WAREID is known in ATradeApp.wareInfoMap;
     * getDictionaryItems filters the per-ware lists by it.
     */
    private String wareId;
    private BitmapUtils bitmapUtils;
    /**
     * Property definitions of the ware's model, appended and sorted by showData; onCreate clears
     * the list first so no row is repeated.
     */
    private List<ModelProperty> modelProperties;
    private PushReceiver pushReceiver;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter receiverFilter;
    private Intent serviceIntent;
    /**
     * Holds a reference to this activity and is passed to bindService in onResume and to
     * unbindService in onPause.
     */
    private ServiceConnection serviceConnection = new WareInfoServiceConnection(this);
    SocketService socketService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_ware_info);
        ButterKnife.bind(this);
        //透明状态栏
        setTransparentStatusBar();
        //初始化
        modelProperties = new ArrayList<>();
        bitmapUtils = new BitmapUtils(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        pushReceiver = new PushReceiver();
        serviceIntent = new Intent(this, MarketBackService.class);
        receiverFilter = new IntentFilter();
        // Only these two socket actions reach pushReceiver, and PushReceiver acts on the data
        // action alone, so heart beats are received but ignored.
        receiverFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        receiverFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        detailRows = new ArrayList<>();
        //接收参数
        if (this.getIntent() != null) {
            modelProperties.clear();
            // The launching intent must carry a SerializableMap under "DATAS"; its map becomes
            // orderData, the single source for every row and image.
            SerializableMap serializableMap = (SerializableMap) this.getIntent().getExtras().get("DATAS");
            orderData = serializableMap.getMap();
            AppLog.log(logTag, "挂单详情：" + orderData.toString());
            // showData reads both its argument and the orderData field; here they are the same
            // map, so the keys it removes vanish from both.
            detailRows = showData(orderData);
            //内容列表
            detailAdapter = new SimpleAdapter(this, detailRows,
                    R.layout.deal_order_list_item, new String[]{"NAME", "VAL"},
                    new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
            // The adapter binds only NAME and VAL into each row's two text views; DETAILS stays in
            // the row map without being displayed.
            lvOrderDetails.setAdapter(detailAdapter);
            lvOrderDetails.setOnItemClickListener(new WareDetailItemClickListener(this));

            //凭证容器
            LayoutInflater mInflater = LayoutInflater.from(this);
            // The inflated root is itself the LinearLayout that receives one view per attachment,
            // and it later becomes the list footer.
            View mFrameLayout = mInflater.inflate(R.layout.image_list_container, null);
            LinearLayout imageContainer = (LinearLayout) mFrameLayout;
            imageContainer.removeAllViews();
            //凭证
            if (orderData.containsKey("IMAGES")) {
                // IMAGES holds one file name or several joined by commas. For example,
                // "a.jpg,b.jpg" splits into two entries and gives two image views, while "a.jpg"
                // takes the single-image branch below.
                if (orderData.get("IMAGES").contains(",")) {
                    String[] images = orderData.get("IMAGES").split(",");
                    for (int i = 0; i < images.length; i++) {
                        View mView = LayoutInflater.from(this).inflate(R.layout.frame_layout_image_delete, null);
                        // Each image is read through the server's upload endpoint, addressed by
                        // the order's FIRMID and ORDDATE, the fixed MODULE value and the file
                        // name, and BitmapUtils loads it into the view.
                        String url = ATradeApp.serverUrl + "/midservice/upload/gp_read" +
                                "?type=view" +
                                "&ORDERKEY=" + orderData.get("FIRMID") +
                                "&DATE=" + orderData.get("ORDDATE") +
                                "&MODULE=2007" +
                                "&file_name=" + images[i];
                        bitmapUtils.display(mView.findViewById(R.id.img_attachment), url);
                        //隐藏删除按钮
                        mView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                        imageContainer.addView(mView);
                    }
                } else {
                    View mView = LayoutInflater.from(this).inflate(R.layout.frame_layout_image_delete, null);
                    bitmapUtils.display(mView.findViewById(R.id.img_attachment),
                            ATradeApp.serverUrl + "/midservice/upload/gp_read" +
                                    "?type=view" +
                                    "&ORDERKEY=" + orderData.get("FIRMID") +
                                    "&DATE=" + orderData.get("ORDDATE") +
                                    "&MODULE=2007" +
                                    "&file_name=" + orderData.get("IMAGES"));
                    //隐藏删除按钮
                    mView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                    imageContainer.addView(mView);
                }
            }
            // The footer is added even without IMAGES, as an empty container below the rows.
            lvOrderDetails.addFooterView(imageContainer);
        }
    }

    @Override
    protected void onPause() {
        // Unbinding and unregistering here mirror the registration and binding in onResume, so
        // each foreground period holds one binding and one receiver registration.
        super.onPause();
        //取消绑定服务
        unbindService(serviceConnection);
        //注销广播
        broadcastManager.unregisterReceiver(pushReceiver);
    }

    @Override
    protected void onResume() {
        // The service is both started and bound: starting keeps it running after onPause unbinds,
        // while binding connects it through WareInfoServiceConnection.
        super.onResume();
        //注册广播
        broadcastManager.registerReceiver(pushReceiver, receiverFilter);
        //开启服务
        this.startService(serviceIntent);
        //绑定Socket服务
        this.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @OnClick(R.id.ibtnBack)
    public void onViewClicked() {
        this.onBackPressed();
    }

    /**
     * Turns a stored code into display text. With an external reference, the dictionary list from
     * getDictionaryItems is searched for an item whose ID equals the code, and its NAME is
     * returned; a miss returns the code unchanged. Without one, the option list keyed by model id
     * followed by property id (model "M1" and property "P3" give "M1P3") is searched by SELCODE,
     * and SHOWNAME is returned; a miss there yields an empty string.
     */
    private String getModelProperty(ModelProperty mp, String str) {
        if (mp.getExtRef() != null && !"".equals(mp.getExtRef())) {
            List<Map<String, Object>> items = getDictionaryItems(mp.getExtRef());
            for (Map m : items) {
                if (str.equals(m.get("ID"))) {
                    str = m.get("NAME").toString();
                    break;
                }
            }
        } else {
            List<Map<String, Object>> items = loadModelItems(mp.getModelId() + mp.getProId());
            String showName = "";
            for (Map m : items) {
                if (str.equals(m.get("SELCODE"))) {
                    showName = m.get("SHOWNAME").toString();
                    break;
                }
            }
            str = showName;
        }
        return str;
    }

    /**
     * 读取模板选择字段
     */
    private static List<Map<String, Object>> loadModelItems(String proModelId) {
        // Unwraps each SerializableMap stored for the key into its object map; an unknown key
        // gives an empty list, so the caller's search finds nothing.
        List<Map<String, Object>> items = new ArrayList<>();
        if (ATradeApp.modelOptionMap.containsKey(proModelId)) {
            List<SerializableMap> list = ATradeApp.modelOptionMap.get(proModelId);
            for (int i = 0; i < list.size(); i++)
                items.add(list.get(i).getMapObj());
        }
        return items;
    }

    /**
     * Builds the display rows. Nothing is produced unless WAREID is present and known in
     * ATradeApp.wareInfoMap; the ware's MODLEID then selects the matching definitions from
     * ATradeApp.modelPropertyList. Rows start with the ware code and ware name, followed by one
     * row for each sorted property whose code the order contains, so properties without a value
     * are skipped.
     */
    private List<Map<String, String>> showData(Map<String, String> map) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        if (map.containsKey("WAREID")) {
            if (ATradeApp.wareInfoMap.containsKey(map.get("WAREID"))) {
                //品种id
                wareId = map.get("WAREID");
                //获取品种对应的模板
                String modelId = ATradeApp.wareInfoMap.get(map.get("WAREID")).get("MODLEID");
                for (int i = 0; i < ATradeApp.modelPropertyList.size(); i++) {
                    if (modelId.equals(ATradeApp.modelPropertyList.get(i).getModelId())) {
                        modelProperties.add(ATradeApp.modelPropertyList.get(i));
                    }
                }
                //按sortid 排序
                if (modelProperties.size() > 0) {
                    // The rows follow this sorted order of properties, so the list order depends
                    // on it.
                    ListSorter.sortModelProperties(modelProperties);

                    //获取模板属性
                    if (orderData.containsKey("ISUNITARY")) {
                        // For a unitary order the three quantity fields are removed before rows
                        // are built, which hides their property rows because the loop below adds
                        // only codes still present.
                        if ("Y".equals(orderData.get("ISUNITARY"))) {
                            orderData.remove("MINVOLUME");
                            orderData.remove("VOLUMEADDUNIT");
                            orderData.remove("ONCENUM");
                        }
                    }

                    //品种代码
                    Map<String, String> hashMap = new HashMap<String, String>();
                    if (map.containsKey("WAREID")) {
                        hashMap.put("NAME", "品种代码");
                        hashMap.put("VAL", map.get("WAREID"));
                        data.add(hashMap);
                    }

                    //品种名称
                    Map<String, String> hashMap1 = new HashMap<String, String>();
                    if (map.containsKey("WARENAME")) {
                        hashMap1.put("NAME", "品种名称");
                        hashMap1.put("VAL", map.get("WARENAME"));
                        data.add(hashMap1);
                    }

                    //添加属性到页面
                    for (int i = 0; i < modelProperties.size(); i++) {
                        //绑定页面显示的值
                        if (orderData.containsKey(modelProperties.get(i).getProCode())) {
                            // Four codes (SETADDRESS, AREA, BASEPOINT, PROV) are tested first and
                            // shown as stored, even if their input type would route them to a
                            // lookup. Other properties are formatted by input type: 2 through
                            // getModelProperty, 8 truncated, 6 as yes/no, and anything else raw.
                            Map<String, String> map1 = new HashMap<String, String>();
                            //属性名称
                            map1.put("NAME", modelProperties.get(i).getProName());
                            //属性值
                            if ("SETADDRESS".equals(modelProperties.get(i).getProCode())) {
                                //交收地址
                                map1.put("VAL", orderData.get(modelProperties.get(i).getProCode()));
                            } else if ("AREA".equals(modelProperties.get(i).getProCode())) {
                                //经销区域
                                map1.put("VAL", orderData.get(modelProperties.get(i).getProCode()));
                            } else if ("BASEPOINT".equals(modelProperties.get(i).getProCode())) {
                                //基准点
                                map1.put("VAL", orderData.get(modelProperties.get(i).getProCode()));
                            } else if ("PROV".equals(modelProperties.get(i).getProCode())) {
                                //省份
                                map1.put("VAL", orderData.get(modelProperties.get(i).getProCode()));
                            } else if (modelProperties.get(i).getInputType() == 2) {
                                //模板选择
                                map1.put("VAL", getModelProperty(modelProperties.get(i),
                                        orderData.get(modelProperties.get(i).getProCode())));
                            } else if (modelProperties.get(i).getInputType() == 8) {
                                // 文本域特殊处理
                                String text = orderData.get(modelProperties.get(i).getProCode());
                                // A 20-character text, for example, shows its first 15 characters
                                // followed by "...", while the full text is kept under DETAILS for
                                // the row.
                                if (text.length() > 15) {
                                    map1.put("VAL", text.substring(0, 15) + "...");
                                } else {
                                    map1.put("VAL", text);
                                }
                                map1.put("DETAILS", text);
                            } else if (modelProperties.get(i).getInputType() == 6) {
                                //判断 单选框
                                if ("Y".equals(orderData.get(modelProperties.get(i).getProCode()))) {
                                    map1.put("VAL", "是");
                                } else {
                                    map1.put("VAL", "否");
                                }
                            } else {
                                map1.put("VAL", orderData.get(modelProperties.get(i).getProCode()));
                            }
                            data.add(map1);
                        }
                    }
                } else {
                    // With no property definitions for the model, the user is told so and no rows
                    // are produced.
                    ToastUtil.show(this, "当前所选品种模板为空！");
                }
            }
        }
        // An order without WAREID, or with one unknown to wareInfoMap, reaches here with an empty
        // list and no message.
        return data;
    }

    /**
     * 弹窗显示完整文本
     */
    void showDetailsPopup(View anchor, String details) {
        // Shows the full text in a full-screen popup at the bottom of the anchor's window. The
        // edit field is filled and made non-focusable so it only displays. The cancel button is
        // hidden, and the OK button is relabelled 关闭 and wired to PopupDismissListener with this
        // window.
        View popupView = getLayoutInflater().inflate(R.layout.popup_edit_remark, null);
        // setAlpha takes 0 to 255, so 100 leaves the popup background about 39% opaque.
        popupView.getBackground().setAlpha(100);
        EditText editText = (EditText) popupView.findViewById(R.id.editText);
        ((Button) popupView.findViewById(R.id.bt_cancel)).setVisibility(View.GONE);
        Button okButton = (Button) popupView.findViewById(R.id.bt_ok);
        okButton.setText("关闭");
        PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(false);
        // Making the window focusable lets it receive key input while shown.
        window.setFocusable(true);
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        editText.setText(details);
        editText.setFocusable(false);
        okButton.setOnClickListener(new PopupDismissListener(this, window));
        window.update();
    }

    /**
     * 根据属性类型获取对应的选择项
     */
    private List<Map<String, Object>> getDictionaryItems(String extRef) {
        // Collects the dictionary entries for an external reference from the app-wide lists. The
        // unit, warehouse, area and province lists are narrowed to the current wareId, and BLOCK
        // takes every block. BASEPOINT and PROVINCE also need an AREA in the order, matched
        // against each entry's PARENTID. AREA and PROVINCE entries without a NAME are left out,
        // and an unrecognised reference yields an empty list, which makes getModelProperty return
        // the code unchanged.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if ("PRICEUNIT".equals(extRef)) {
            //结算单位
            for (int i = 0; i < ATradeApp.priceUnitList.size(); i++) {
                if (wareId.equals(ATradeApp.priceUnitList.get(i).get("WAREID"))) {
                    list.add(ATradeApp.priceUnitList.get(i));
                }
            }
        } else if ("QUALITYUNIT".equals(extRef)) {
            //质量单位
            for (int i = 0; i < ATradeApp.qualityUnitList.size(); i++) {
                if (wareId.equals(ATradeApp.qualityUnitList.get(i).get("WAREID"))) {
                    list.add(ATradeApp.qualityUnitList.get(i));
                }
            }
        } else if ("BLOCK".equals(extRef)) {
            //板块
            list.addAll(ATradeApp.blockList);
        } else if ("WAREHOUSE".equals(extRef)) {
            //交收地点
            for (int i = 0; i < ATradeApp.warehouseList.size(); i++) {
                if (wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID"))) {
                    list.add(ATradeApp.warehouseList.get(i));
                }
            }
            AppLog.log(logTag, "交收地点集合：" + list.size());
        } else if ("AREA".equals(extRef)) {
            //经销区域
            for (int i = 0; i < ATradeApp.areaList.size(); i++) {
                if (wareId.equals(ATradeApp.areaList.get(i).get("WAREID")) && ATradeApp.areaList.get(i).get("NAME") != null) {
                    list.add(ATradeApp.areaList.get(i));
                }
            }
        } else if ("BASEPOINT".equals(extRef)) {
            //基准点 通过 经销区域 筛选
            if (orderData.containsKey("AREA")) {
                for (int i = 0; i < ATradeApp.basePointList.size(); i++) {
                    if (orderData.get("AREA").equals(ATradeApp.basePointList.get(i).get("PARENTID"))) {
                        list.add(ATradeApp.basePointList.get(i));
                    }
                }
            }
        } else if ("PROVINCE".equals(extRef)) {
            //判断是否已选购 省区域选择
            if (orderData.containsKey("AREA")) {
                for (int i = 0; i < ATradeApp.provinceList.size(); i++) {
                    if (wareId.equals(ATradeApp.provinceList.get(i).get("WAREID")) &&
                            orderData.get("AREA").equals(ATradeApp.provinceList.get(i).get("PARENTID")) &&
                            ATradeApp.provinceList.get(i).get("NAME") != null) {
                        list.add(ATradeApp.provinceList.get(i));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //====================================Socket推送消息广播接收器 START=================================//
    private final class PushReceiver extends BroadcastReceiver {
        /**
         * Acts only on SOCKET_PUSH_DATA_ACTION with a non-null "message" extra. The message text
         * is parsed as a JSON array and, when not empty, its first element as an object. Parse
         * errors are caught and logged with the raw message.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            //解析收到的数据
            if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                AppLog.log(logTag, "###@@@$$$@@@###UI层收到商城挂单属性响应数据");
                if (intent.getSerializableExtra("message") != null) {
                    String mSocketResponse;
                    try {
                        mSocketResponse = intent.getSerializableExtra("message").toString();
                        JSONArray mJsonArray = JSON.parseArray(mSocketResponse);
                        if (mJsonArray.size() > 0) {
                            JSON.parseObject(mJsonArray.get(0).toString());
                        }
                        AppLog.log(logTag, "###@@@$$$@@@###UI层收到商城挂单属性推送响应数据，刷新列表完毕");
                    } catch (Exception e) {
                        AppLog.log(logTag, "解析商城挂单属性响应数据发生异常"
                                + intent.getSerializableExtra("message").toString());
                    }
                }
            }
        }
    }
    //====================================Socket推送消息广播接收器 END=================================//

}
