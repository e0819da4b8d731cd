/*
 * Collects the remaining fields of a trade order on top of the map passed in by the previous
 * screen, then validates them and forwards the map to AtyConfirmOrder. Each field is chosen in its
 * own bottom popup: fixed choice lists, warehouses filtered by the order's WAREID, special rooms,
 * and wheel date pickers that write yyyyMMdd strings into activity fields. Attached images appear
 * at once and are uploaded by ImageUploadTask, which later writes the server file name back into
 * the matching imageList entry. Adding a firm depends on a local broadcast from the trade service,
 * handled by TradeMessageReceiver, which is registered in onResume and removed in onPause together
 * with the service binding.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter;
import com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter;
import com.quarilia.mit_atrade.trade.TradeRequester;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole order form as mutable fields used on the UI thread: popup listeners and wheel
 * callbacks write the selection fields, and the submit branch of onViewClicked reads them.
 * onCreate must run first, because it creates the dialog, the two lists, the receiver, the filter
 * and the service intent that onResume and the click handlers use.
 */
public class AtyAddOrderNext extends AtyBase {

    /**
     * Every view field below is filled by ButterKnife.bind in onCreate and is null before that
     * call.
     */
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.img_add_attachment)
    ImageView imgAddAttachment;
    @BindView(R.id.layout_image_list)
    LinearLayout layoutImageList;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.tv_base_point_select)
    TextView tvBasePointSelect;
    @BindView(R.id.tv_settle_type)
    TextView tvSettleType;
    @BindView(R.id.tv_begin_date)
    TextView tvBeginDate;
    @BindView(R.id.divider_begin_end_date)
    View dividerBeginEndDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.layout_begin_end_date)
    LinearLayout layoutBeginEndDate;
    @BindView(R.id.tv_valid_date)
    TextView tvValidDate;
    @BindView(R.id.divier_valid_date)
    View divierValidDate;
    @BindView(R.id.layout_valid_date)
    LinearLayout layoutValidDate;
    @BindView(R.id.edit_transfer_type)
    EditText editTransferType;
    @BindView(R.id.tv_settle_area)
    TextView tvSettleArea;
    @BindView(R.id.edit_produce_area)
    EditText editProduceArea;
    @BindView(R.id.tv_area_select)
    TextView tvAreaSelect;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.tv_room_select)
    TextView tvRoomSelect;
    @BindView(R.id.btn_add_firm)
    Button btnAddFirm;
    @BindView(R.id.edit_quality_index)
    EditText editQualityIndex;
    @BindView(R.id.layout_add_firm_list)
    LinearLayout layoutAddFirmList;
    @BindView(R.id.divider_add_firm_list)
    View dividerAddFirmList;
    @BindView(R.id.layout_firm_list)
    LinearLayout layoutFirmList;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Points at the text field of the most recently opened add-firm popup. TradeMessageReceiver
     * reads it when the reply arrives, so the name added is whatever that field holds at that
     * moment. Null until the add-firm popup has been opened once.
     */
    EditText firmNameInput;

    /** 进度对话框 */
    LoadingDialog progressDialog;

    /** 交易超时Task */
    TimerTask timeoutTask;
    /** 交易超时定时器 */
    Timer timeoutTimer;

    /**
     * Row lists for the selection popups, each row with "id" and "title" keys that match the
     * SimpleAdapter columns. Each list is replaced with a new one every time its popup opens.
     */
    List<Map<String, Object>> orderTypeItems;
    List<Map<String, Object>> settleTypeItems;
    List<Map<String, Object>> settleAreaItems;
    List<Map<String, Object>> specialRoomItems;

    /**
     * Date selections as yyyyMMdd strings written by updateDayWheel: dateType 0 fills
     * startDelvDate, 1 fills endDelvDate and 2 fills validDate. A null value stops the submit with
     * a toast wherever that date is required.
     */
    String validDate;
    /**
     * Selections read on submit; each one that is still null stops the submit with its own toast
     * before the screen is left.
     */
    String roomId;
    String orderType;
    String startDelvDate;
    String endDelvDate;
    String settleDateType;
    String settleAddress;

    /**
     * The order map taken from the "DATAS" extra, read again on every onResume. Submit adds its
     * keys to this map and passes it on under the same key.
     */
    Map<String, Object> orderData;

    /**
     * Each entry gets ID, ORDERKEY and IMAGE_PATH in addImage, plus FILE_NAME and DATE once its
     * upload succeeds. The limit of five entries is checked when the attach popup is opened.
     */
    List<Map<String, String>> imageList; // 图片列表
    /**
     * Each entry has a random ID and a FIRM_NAME and is added only after a granting reply from the
     * trade service. Serialized as FIRM_LIST on submit when not empty.
     */
    List<Map<String, String>> firmList;

    /***********************************************************************************************
     *******************************************   时间操作   *******************************************
     **********************************************************************************************/


    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    public static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    /** 交易监听，需要添加和移除 */
    private TradeMessageReceiver tradeMessageReceiver;
    /** 添加或移除Receiver需要的intent */
    private IntentFilter receiverFilter;

    /**
     * Local broadcasts stay inside the app process. The receiver is registered with this manager
     * in onResume and removed in onPause, so replies that arrive while the screen is paused are
     * not delivered here.
     */
    private LocalBroadcastManager broadcastManager;
    /** Trade 服务启动的Intent */
    private Intent serviceIntent;

    // 尝试次数.
    int retryCount = 5;

    final Handler handler = new OperationFailHandler(this);

    /**
     * Checks that the trade server accepts connections before the request is sent. doInBackground
     * runs on a worker thread and returns 0 when reachable and 1 otherwise; onPostExecute then
     * runs on the UI thread, where it can show toasts.
     */
    public final class ServerCheckTask extends AsyncTask {

        /**
         * The activity whose order and typed firm BuySellFlipRunnable sends.
         */
        final AtyAddOrderNext activity = AtyAddOrderNext.this;

        @Override
        protected final Object doInBackground(Object[] params) {
            // ATradeApp.tradeServerAddress must have the form host:port. The text before the first
            // colon is the host and the text after it must parse as an integer, so a value like
            // "host:9000" gives port 9000, while a value with no colon throws here on the worker
            // thread.
            boolean isReachable = AtyAddOrderNext.isHostReachable(ATradeApp.tradeServerAddress.split(":")[0], Integer.valueOf(ATradeApp.tradeServerAddress.split(":")[1]));
            if (isReachable) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            Integer returnedResult = (Integer) result;
            super.onPostExecute(returnedResult);

            // 0 means reachable; any other result only logs and shows a toast.
            if (returnedResult == 0) {
                AppLog.log("AtyAddOrderNext", "服务器可用");
                // The request runs on its own new thread, not inside this task, and only when the
                // service object is set; otherwise a long toast is shown and nothing is sent.
                if (tradeService != null) {
                    new Thread(new BuySellFlipRunnable(this)).start();
                } else {
                    Toast.makeText(AtyAddOrderNext.this, "iBackService is null", Toast.LENGTH_LONG).show();
                }
            } else {
                AppLog.log("AtyAddOrderNext", "服务器不可用");
                Toast.makeText(AtyAddOrderNext.this, "服务器不可用", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Read only by ServerCheckTask in this class, which shows a toast instead of sending while it
     * is null.
     */
    com.quarilia.mit_atrade.commons.socket.service.SocketService tradeService;
    /**
     * Replaced by a new TradeServiceConnection on every onResume and unbound in onPause, so each
     * bind is paired with exactly one unbind.
     */
    private ServiceConnection serviceConnection = null;

    /**
     * Returns the warehouses in ATradeApp.wareHouseList whose WAREID equals the order's WAREID, as
     * rows for the settle-area popup. orderData must be loaded and must hold a WAREID, otherwise
     * the equals call throws. If nothing matches, the list and the popup are empty.
     */
    private List<Map<String, Object>> buildWareHouseList() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        HashMap<String,Object> item ;
        for (int i = 0;i < ATradeApp.wareHouseList.size();i++){
            item = new HashMap<String, Object>();
            if (orderData.get("WAREID").equals(ATradeApp.wareHouseList.get(i).get("WAREID"))){
                // The WAREID goes into the id column and the HOUSENAME becomes the visible title.
                item.put("id", ATradeApp.wareHouseList.get(i).get("WAREID"));
                item.put("title", ATradeApp.wareHouseList.get(i).get("HOUSENAME"));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Opens a year, month and day wheel popup that starts at currentDate (yyyyMMdd) and stores the
     * chosen date through updateDayWheel into the field selected by dateType. onViewClicked passes
     * today's date for both delivery dates, so the picker opens on today and not on an earlier
     * choice.
     */
    private void showDatePicker(View view, String currentDate, final int dateType) {
        View wheelView = LayoutInflater.from(this).inflate(R.layout.single_select_date, null);
        TextView tvTitle = (TextView) wheelView.findViewById(R.id.tv_title);
        tvTitle.setText("选择日期");
        // 设置默认时间
        Calendar calendar = new GregorianCalendar();
        try {
            // A string that cannot be parsed leaves the calendar at the current time, so the
            // wheels open on today.
            calendar.setTime(dateFormat.parse(currentDate));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // 设置背景透明度
        wheelView.getBackground().setAlpha(100);
        // 创建并显示PopupWindow
        PopupWindow dateWindow = new PopupWindow(wheelView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        dateWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final WheelView month = (WheelView) wheelView.findViewById(R.id.month0);
        final WheelView year = (WheelView) wheelView.findViewById(R.id.year0);
        final WheelView day = (WheelView) wheelView.findViewById(R.id.day0);

        // One listener instance is attached to all three wheels and receives the dateType chosen
        // here.
        WheelDateConfirmListener listener = new WheelDateConfirmListener(this, year, month, day, dateType);

        // 月份月历
        int curMonth = calendar.get(Calendar.MONTH);
        // Calendar months are zero-based, so month index 0 shows "1", and curMonth is both the
        // starting wheel index and the highlighted position.
        String months[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        month.setViewAdapter(new StringWheelAdapter(this, months, curMonth));
        // 设置当前月份
        month.setCurrentItem(curMonth);
        month.addChangingListener(listener);

        // 年份
        int curYear = calendar.get(Calendar.YEAR);
        // The year wheel runs from the current year to five years later, six entries, with index 0
        // (the current year) highlighted. The selected index is the offset from the current year:
        // a date two years ahead selects index 2, and a year before the current one would give a
        // negative index.
        year.setViewAdapter(new NumberWheelAdapter(this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 5, 0));
        // 设置当前年份
        year.setCurrentItem(curYear - Calendar.getInstance().get(Calendar.YEAR));
        // Month and year are both positioned before updateDayWheel runs, because it reads their
        // current items to size the day wheel and to build the stored date string.
        year.addChangingListener(listener);

        // 更新日期
        updateDayWheel(year, month, day, dateType);
        // The day wheel is then moved to the parsed day; days are shown from 1, so day 15 is index
        // 14.
        day.addChangingListener(listener);
        // 设置当前日期
        day.setCurrentItem(calendar.get(Calendar.DATE) - 1);

        // 按钮事件处理
        Button btnOk = (Button) wheelView.findViewById(R.id.btn_ok);
        // The confirm button gets the popup, the date type and the tapped view.
        btnOk.setOnClickListener(new DatePickConfirmListener(this, dateWindow, dateType, view));

        // 点击空白处隐藏弹框
        dateWindow.setBackgroundDrawable(new BitmapDrawable());
        // The empty BitmapDrawable background set just before lets the window react to outside
        // touches and the back key on older platform versions; every popup in this class sets one.
        dateWindow.setOutsideTouchable(false);
        dateWindow.setFocusable(true);
        dateWindow.setAnimationStyle(R.style.PopupAnimation);
        // showAtLocation uses the passed view only to find its window; with a full-screen size and
        // Gravity.BOTTOM at offset 0,0 the popup covers the screen whichever view is passed.
        dateWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        dateWindow.update();
    }

    /** 删除图片并刷新图片列表 */
    void removeImage(Map<String, String> image) {
        // Removal matches by map equality and takes the first equal entry; every entry has its own
        // random ID, so exactly one image is dropped.
        imageList.remove(image);
        // The strip is rebuilt from imageList instead of removing a single view, so the thumbnails
        // always follow the list order.
        layoutImageList.removeAllViews();
        AppLog.log("AtyAddOrderNext", "mListImages.size()---" + imageList.size());
        for (int i = 0; i < imageList.size(); i++) {
            @SuppressLint("InflateParams") View viewAttachment = LayoutInflater.from(this).inflate(R.layout.frame_layout_image_delete, null);
            // Every rebuild decodes each remaining image again from its file path.
            Bitmap bitmap = BitmapFactory.decodeFile(imageList.get(i).get("IMAGE_PATH"));
            ImageView img = (ImageView) viewAttachment.findViewById(R.id.img_attachment);
            img.setImageBitmap(bitmap);
            // Each delete button carries its own entry as its tag, so a tap removes the right
            // image even after later rebuilds.
            viewAttachment.findViewById(R.id.btn_delete).setTag(imageList.get(i));
            viewAttachment.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    removeImage((Map<String, String>) v.getTag());
                }
            });
            layoutImageList.addView(viewAttachment);
        }
    }

    /**
     * Adds one picked image: records it in imageList, redraws the strip, then starts its upload.
     * The random ID links the later upload reply back to this entry, since the reply is matched by
     * ID and not by position.
     */
    private void addImage(String attachmentUrl) {
        Map<String, String> image = new HashMap<String, String>();
        String id = UUID.randomUUID().toString();
        image.put("ID", id);
        // ORDERKEY holds the firm ID of the account for the current ATradeApp.pattern.
        image.put("ORDERKEY", ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId());
        image.put("IMAGE_PATH", attachmentUrl);
        imageList.add(image);
        layoutImageList.removeAllViews();
        AppLog.log("AtyAddOrderNext", "mListImages.size()---" + imageList.size());
        for (int i = 0; i < imageList.size(); i++) {
            @SuppressLint("InflateParams") View viewAttachment = LayoutInflater.from(this).inflate(R.layout.frame_layout_image_delete, null);
            Bitmap bitmap = BitmapFactory.decodeFile(imageList.get(i).get("IMAGE_PATH"));
            ImageView img = (ImageView) viewAttachment.findViewById(R.id.img_attachment);
            img.setImageBitmap(bitmap);
            viewAttachment.findViewById(R.id.btn_delete).setTag(imageList.get(i));
            viewAttachment.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    removeImage((Map<String, String>) v.getTag());
                }
            });
            layoutImageList.addView(viewAttachment);
        }
        // The array order is {ID, path, firm ID}, the order ImageUploadTask reads its params in.
        // The upload starts after the thumbnail is shown, so the image appears first and is taken
        // away again if the upload throws.
        new ImageUploadTask().execute(new String[]{id, attachmentUrl, ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId()});
    }

    /** 网络是否可用 */
    static boolean isNetworkAvailable(Context context) {
        return TradeFormatUtils.isNetworkAvailable(context);
    }

    /**
     * Turns every entry of ATradeApp.specialRoomList into a popup row: ID becomes id, NAME becomes
     * title and TRADEFLAG is carried along, although the adapter shows only id and title. An empty
     * source list gives an empty popup.
     */
    private static List<Map<String, Object>> buildSpecialRoomList() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        HashMap<String,Object> item;
        for (int i = 0; i < ATradeApp.specialRoomList.size(); i++) {
            item = new HashMap<String, Object>();
            item.put("id", ATradeApp.specialRoomList.get(i).get("ID"));
            item.put("title", ATradeApp.specialRoomList.get(i).get("NAME"));
            item.put("tradeFlag", ATradeApp.specialRoomList.get(i).get("TRADEFLAG"));
            list.add(item);
        }
        return list;
    }

    /** 删除交易商并刷新交易商列表 */
    void removeFirm(Map<String, String> firm) {
        // Same pattern as removeImage: drop the entry by equality, then rebuild the whole firm
        // list with one tagged delete button per row.
        firmList.remove(firm);
        layoutFirmList.removeAllViews();
        AppLog.log("AtyAddOrderNext", "mListFirmName.size()---" + firmList.size());
        for (int i = 0; i < firmList.size(); i++) {
            @SuppressLint("InflateParams") View viewFirmName = LayoutInflater.from(this).inflate(R.layout.frame_layout_firm_name_delete, null);
            TextView txt = (TextView) viewFirmName.findViewById(R.id.tv_firm_name);
            txt.setText(firmList.get(i).get("FIRM_NAME"));
            // The row's own map is the tag, so a delete tap removes exactly that firm.
            viewFirmName.findViewById(R.id.btn_delete).setTag(firmList.get(i));
            viewFirmName.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    removeFirm((Map<String, String>) v.getTag());
                }
            });
            layoutFirmList.addView(viewFirmName);
        }
    }

    void showTip(String message) {
        ToastUtil.show(this, message);
    }

    void showProgressDialog() {
        // Showing only when hidden keeps repeated calls from stacking; dismissProgressDialog
        // checks the reverse case.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** 重置尝试次数 */
    int resetRetryCount() {
        // Returns the same value it stores, 5.
        retryCount = 5;
        return 5;
    }

    void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void showNetworkError() {
        ToastUtil.show(this, R.string.network_except);
    }

    /**
     * Resizes the day wheel to the length of the month chosen on the year and month wheels, keeps
     * the selected day inside that month, and writes the yyyyMMdd result into the field for
     * dateType. Only 0, 1 and 2 write a field; any other value only resizes the wheel.
     */
    final void updateDayWheel(WheelView year, WheelView month, WheelView day, int dateType) {

        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DATE);
        // The day is set to 1 before the year and month change so the month cannot roll over: on
        // the 31st, moving to February would otherwise land in March.
        calendar.set(Calendar.DATE, 1);
        // The year wheel index is an offset from the current year, matching the wheel adapter that
        // starts at the current year.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        // getActualMaximum counts leap years: February gives 29 in a leap year and 28 otherwise.
        int maxDays = calendar.getActualMaximum(Calendar.DATE);
        // The highlighted index is today-1, so today's day number is highlighted whichever month
        // is shown.
        day.setViewAdapter(new NumberWheelAdapter(this, 1, maxDays, today - 1));
        // 如果当前选择的日期，大于月份最大日期，则选择最大日期
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        // Clamp example: with index 30 (the 31st) selected and April chosen, maxDays is 30, so
        // curDay becomes 30 and index 29 is selected.
        day.setCurrentItem(curDay - 1, true);

        String monthStr;
        // Month indexes 0 to 8 stand for January to September and get a leading zero: index 8
        // gives "09", index 9 gives "10".
        if (month.getCurrentItem() < 9) {
            monthStr = "0" + (month.getCurrentItem() + 1);
        } else {
            monthStr = "" + (month.getCurrentItem() + 1);
        }
        String dayStr;
        if (curDay < 10) {
            dayStr = "0" + curDay;
        } else {
            dayStr = String.valueOf(curDay);
        }
        // Example: month index 1 and curDay 5 give the four-digit year followed by "0205".
        if (dateType == 0) {
            startDelvDate = calendar.get(Calendar.YEAR) + monthStr + dayStr;
        } else if (dateType == 1) {
            endDelvDate = calendar.get(Calendar.YEAR) + monthStr + dayStr;
        } else if (dateType == 2) {
            validDate = calendar.get(Calendar.YEAR) + monthStr + dayStr;
        }
    }

    /**
     * Request code 1 is handled as a gallery pick resolved to a file path, request code 2 as a
     * camera photo read from a fixed file. Other codes and cancelled results only reach the super
     * call at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The returned Uri is turned into a filesystem path through the MediaStore
                    // DATA column, because addImage and the upload work with file paths.
                    Uri uri = data.getData();
                    AppLog.log("AtyAddOrderNext", "相册选取图片：" + uri.toString());
                    // 声明图像字段
                    String imgFile[] = new String[]{MediaStore.Images.Media.DATA};
                    // 获取指定Uri的光标
                    Cursor cursor = getContentResolver().query(uri, imgFile, null, null, null);
                    // The first row is the picked image; the cursor is closed only after addImage
                    // has returned.
                    cursor.moveToFirst();
                    // 取得图片的路径
                    int index = cursor.getColumnIndex(imgFile[0]);
                    String imgPath = cursor.getString(index);
                    AppLog.log("AtyAddOrderNext", "相册选取图片地址：" + imgPath);
                    addImage(imgPath);
                    // 关闭光标对象
                    cursor.close();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // 拍照
                    File file = new File(Environment.getExternalStorageDirectory() + "/temp" + ".png");
                    // The camera result is read from temp.png at the root of external storage and
                    // renamed with a random UUID.
                    File photo = new File(Environment.getExternalStorageDirectory() + "/temp_" + UUID.randomUUID().toString() + ".png");
                    // The unique name lets the next photo reuse temp.png without overwriting a
                    // file already listed in imageList; if the rename fails, the temp.png path is
                    // kept.
                    if (file.renameTo(photo)) {
                        file = photo;
                    }
                    AppLog.log("AtyAddOrderNext", "拍照选取图片：" + file.getAbsolutePath());
                    addImage(file.getAbsolutePath());
                }
                break;
            default:
                break;
        }
        // super runs last for every request code, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the objects the rest of the screen relies on; the receiver, filter and service
     * intent made here are only registered and bound later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_next);
        ButterKnife.bind(this);
        setTransparentStatusBar();

        progressDialog = LoadingDialog.create(this);
        progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        // Not cancellable, so the back key does not close it; TradeMessageReceiver dismisses it
        // when a trade reply arrives.
        progressDialog.setCancelable(false);

        imageList = new ArrayList<Map<String, String>>();
        firmList = new ArrayList<Map<String, String>>();

        broadcastManager = LocalBroadcastManager.getInstance(this);
        tradeMessageReceiver = new TradeMessageReceiver();
        serviceIntent = new Intent(this, TradeBackService.class);
        receiverFilter = new IntentFilter();
        // TradeMessageReceiver checks for this same action string, so the filter and that check
        // must stay identical.
        receiverFilter.addAction("com.quarilia.message_TRADE_ACTION");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Undoes onResume: unbinds the connection created there and unregisters the receiver, so no
     * trade reply reaches a paused screen. Both calls depend on the matching calls in onResume
     * having run first.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLog.log("AtyAddOrderNext", "######onPause IS CALLED .");
        this.unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(tradeMessageReceiver);
    }

    /**
     * Reloads the order map, resets validDate and reconnects to the trade service on every resume,
     * including the return from the camera or the gallery.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        // The extras must contain a SerializableMap under "DATAS", or this throws.
        if (getIntent() != null)
            orderData = ((SerializableMap) getIntent().getExtras().get("DATAS")).getMapObj();
        // Each resume sets validDate back to today's yyyyMMdd, so the valid-date picker then opens
        // on today.
        validDate = dateFormat.format(new Date());

        /** 注册交易监听广播 */
        broadcastManager.registerReceiver(tradeMessageReceiver, receiverFilter);
        // A new connection is made for each bind, so the one unbound in onPause is the one bound
        // here; BIND_AUTO_CREATE starts TradeBackService if it is not already running.
        this.serviceConnection = new TradeServiceConnection(this);
        this.bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);    //绑定到启动的 BackService 服务
    }

    /**
     * One handler for all bound clicks: selection cases build a full-screen bottom popup, date
     * cases open wheel pickers, btn_add_firm asks for a firm name, and btn_submit validates and
     * moves on.
     */
    @OnClick({R.id.ibtnBack, R.id.tv_order_type, R.id.img_add_attachment, R.id.tv_settle_type, R.id.tv_begin_date,
            R.id.tv_end_date, R.id.edit_transfer_type, R.id.tv_settle_area, R.id.tv_valid_date, R.id.tv_room_select,
            R.id.edit_produce_area, R.id.edit_quality_index, R.id.btn_add_firm, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.tv_order_type:
                View wt = LayoutInflater.from(AtyAddOrderNext.this).inflate(R.layout.popup_buy_or_sal_select, null);
                wt.getBackground().setAlpha(100); //设置背景半透明
                TextView tw_problem_select_title = (TextView) wt.findViewById(R.id.tw_problem_select_title);
                tw_problem_select_title.setVisibility(View.VISIBLE);
                tw_problem_select_title.setText("请选择委托模式");
                // Created unfocusable and switched to focusable below, so it takes touch and key
                // events while shown.
                final PopupWindow orderTypeWindow = new PopupWindow(wt, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
                orderTypeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    //防止虚拟软键盘被弹出菜单遮住
                // Two fixed rows, rebuilt each time the popup opens; the id column shows "A" or
                // "B" beside each title.
                orderTypeItems = new ArrayList<Map<String, Object>>();
                Map<String, Object> orderTypeItem;
                orderTypeItem = new HashMap<String, Object>();
                orderTypeItem.put("id", "A");
                orderTypeItem.put("title", "挂牌");
                orderTypeItems.add(orderTypeItem);
                orderTypeItem = new HashMap<String, Object>();
                orderTypeItem.put("id", "B");
                orderTypeItem.put("title", "竞价");
                orderTypeItems.add(orderTypeItem);

                SimpleAdapter orderTypeSimpleAdapter = new SimpleAdapter(this, orderTypeItems,
                        R.layout.tw_problem_list_item,
                        new String[]{"id", "title"},
                        new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
                ListView orderTypeListView = (ListView) wt.findViewById(R.id.lview_problem_list);
                orderTypeListView.setAdapter(orderTypeSimpleAdapter);
                orderTypeListView.setOnItemClickListener(new OrderTypeItemClickListener(AtyAddOrderNext.this, orderTypeWindow));
                Button orderTypeWindowcancel = (Button) wt.findViewById(R.id.btn_cancel);
                orderTypeWindowcancel.setOnClickListener(new OrderTypeDismissListener(AtyAddOrderNext.this, orderTypeWindow));
                orderTypeWindow.setBackgroundDrawable(new BitmapDrawable());
                orderTypeWindow.setOutsideTouchable(false); //设置点击空白处隐藏弹框
                orderTypeWindow.setFocusable(true);
                // The anchor is the settle-type view, but it only supplies the window; the popup
                // fills the screen either way.
                orderTypeWindow.showAtLocation((View) findViewById(R.id.tv_settle_type), Gravity.BOTTOM, 0, 0);
                orderTypeWindow.update();
                break;

            case R.id.img_add_attachment:
                // The five-image limit is checked here, before the chooser opens; addImage itself
                // does not check it.
                if (imageList.size() < 5) {
                    //显示弹框
                    View wview = LayoutInflater.from(AtyAddOrderNext.this).inflate(R.layout.upload_img_layout, null);
                    wview.getBackground().setAlpha(100); //设置背景半透明
                    final PopupWindow wheelWindow = new PopupWindow(wview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
                    wheelWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    //防止虚拟软键盘被弹出菜单遮住

                    // 设置按钮监听
                    Button btnCamera = (Button) wview.findViewById(R.id.btn_from_camera);
                    btnCamera.setOnClickListener(new CameraListener(this, wheelWindow));
                    Button btnAlbum = (Button) wview.findViewById(R.id.btn_from_album);
                    btnAlbum.setOnClickListener(new AlbumListener(this, wheelWindow));
                    Button btnCancel = (Button) wview.findViewById(R.id.btn_cancel);
                    btnCancel.setOnClickListener(new WheelPopupDismissListener(this, wheelWindow));

                    // 设置弹框背景
                    wheelWindow.setBackgroundDrawable(new BitmapDrawable());
                    wheelWindow.setOutsideTouchable(false); //设置点击空白处隐藏弹框
                    // 从底部向上弹出的动画效果
                    wheelWindow.setAnimationStyle(R.style.PopupAnimation);
                    wheelWindow.showAtLocation((View) findViewById(R.id.img_add_attachment), Gravity.BOTTOM, 0, 0);
                    wheelWindow.update();
                } else {
                    ToastUtil.show(this, "最多上传5张图片");
                }
                break;
            case R.id.tv_settle_type:
                View wv = LayoutInflater.from(AtyAddOrderNext.this).inflate(R.layout.popup_buy_or_sal_select, null);
                wv.getBackground().setAlpha(100); //设置背景半透明
                TextView twProblemSelectTitle = (TextView) wv.findViewById(R.id.tw_problem_select_title);
                twProblemSelectTitle.setVisibility(View.VISIBLE);
                twProblemSelectTitle.setText("请选择交收日期类型");
                final PopupWindow settleTypeWindow = new PopupWindow(wv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
                settleTypeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    //防止虚拟软键盘被弹出菜单遮住
                // Two fixed settlement date types with ids "1" and "2", rebuilt each time the
                // popup opens.
                settleTypeItems = new ArrayList<Map<String, Object>>();
                Map<String, Object> settleTypeItem;
                settleTypeItem = new HashMap<String, Object>();
                settleTypeItem.put("id", "1");
                settleTypeItem.put("title", "指定起止阶段");
                settleTypeItems.add(settleTypeItem);
                settleTypeItem = new HashMap<String, Object>();
                settleTypeItem.put("id", "2");
                settleTypeItem.put("title", "成交后顺延");
                settleTypeItems.add(settleTypeItem);

                SimpleAdapter sellSettleSimpleAdapter = new SimpleAdapter(this, settleTypeItems,
                        R.layout.tw_problem_list_item,
                        new String[]{"id", "title"},
                        new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
                ListView settleTypeListView = (ListView) wv.findViewById(R.id.lview_problem_list);
                settleTypeListView.setAdapter(sellSettleSimpleAdapter);
                settleTypeListView.setOnItemClickListener(new SettleTypeItemClickListener(AtyAddOrderNext.this, settleTypeWindow));
                Button settleTypeWindowcancel = (Button) wv.findViewById(R.id.btn_cancel);
                settleTypeWindowcancel.setOnClickListener(new SettleTypeDismissListener(AtyAddOrderNext.this, settleTypeWindow));
                settleTypeWindow.setBackgroundDrawable(new BitmapDrawable());
                settleTypeWindow.setOutsideTouchable(false); //设置点击空白处隐藏弹框
                settleTypeWindow.setFocusable(true);
                settleTypeWindow.showAtLocation((View) findViewById(R.id.tv_settle_type), Gravity.BOTTOM, 0, 0);
                settleTypeWindow.update();
                break;
            case R.id.tv_begin_date:
                // Both delivery-date pickers open on today; dateType 0 or 1 decides which field
                // updateDayWheel fills.
                showDatePicker(view, dateFormat.format(new Date()), 0);
                break;
            case R.id.tv_end_date:
                showDatePicker(view, dateFormat.format(new Date()), 1);
                break;
            case R.id.tv_settle_area:
                View settleAreav = LayoutInflater.from(AtyAddOrderNext.this).inflate(R.layout.popup_buy_or_sal_select, null);
                settleAreav.getBackground().setAlpha(100); //设置背景半透明
                TextView settleAreaTitle = (TextView) settleAreav.findViewById(R.id.tw_problem_select_title);
                settleAreaTitle.setVisibility(View.VISIBLE);
                settleAreaTitle.setText("请选择交收地");
                final PopupWindow settleAreaWindow = new PopupWindow(settleAreav, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
                settleAreaWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    //防止虚拟软键盘被弹出菜单遮住
                // Only warehouses whose WAREID matches the order are offered, as built by
                // buildWareHouseList.
                settleAreaItems = buildWareHouseList();
                SimpleAdapter settleAreaAdapter = new SimpleAdapter(this, settleAreaItems,
                        R.layout.tw_problem_list_item,
                        new String[]{"id", "title"},
                        new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
                ListView lview_problem_list = (ListView) settleAreav.findViewById(R.id.lview_problem_list);
                lview_problem_list.setAdapter(settleAreaAdapter);
                lview_problem_list.setOnItemClickListener(new SettleAreaItemClickListener(AtyAddOrderNext.this, settleAreaWindow));
                Button settleAreaSWindowCancel = (Button) settleAreav.findViewById(R.id.btn_cancel);
                settleAreaSWindowCancel.setOnClickListener(new SettleAreaDismissListener(AtyAddOrderNext.this, settleAreaWindow));
                settleAreaWindow.setBackgroundDrawable(new BitmapDrawable());
                settleAreaWindow.setOutsideTouchable(false); //设置点击空白处隐藏弹框
                settleAreaWindow.setFocusable(true);
                settleAreaWindow.showAtLocation((View) findViewById(R.id.tv_settle_area), Gravity.BOTTOM, 0, 0);
                settleAreaWindow.update();
                break;
            // Inline variant of showDatePicker for dateType 2. It opens on the current validDate
            // instead of today, uses a stronger background alpha and its own listener classes.
            case R.id.tv_valid_date:
                View wheelView = LayoutInflater.from(this).inflate(R.layout.single_select_date, null);
                // 设置默认时间
                Calendar calendar = new GregorianCalendar();
                try {
                    // validDate is set in onResume, so it is normally a yyyyMMdd string here; a
                    // value that cannot be parsed leaves the calendar at now.
                    calendar.setTime(dateFormat.parse(validDate));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // 设置背景透明度
                wheelView.getBackground().setAlpha(150);
                // 创建并显示PopupWindow
                final PopupWindow dateWindow = new PopupWindow(wheelView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
                dateWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                final WheelView month = (WheelView) wheelView.findViewById(R.id.month0);
                final WheelView year = (WheelView) wheelView.findViewById(R.id.year0);
                final WheelView day = (WheelView) wheelView.findViewById(R.id.day0);

                // WheelValidConfirmListener is not given a date type; the updateDayWheel call
                // below passes 2, which writes validDate.
                WheelValidConfirmListener listener = new WheelValidConfirmListener(this, year, month, day);

                // 月份月历
                int nowMonth = calendar.get(Calendar.MONTH);
                String ms[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
                month.setViewAdapter(new StringWheelAdapter(this, ms, nowMonth));
                // 设置当前月份
                month.setCurrentItem(nowMonth);
                month.addChangingListener(listener);

                // 年份
                int nowYear = calendar.get(Calendar.YEAR);
                // Same six-year range as showDatePicker, so a validDate before the current year
                // would give a negative year index.
                year.setViewAdapter(new NumberWheelAdapter(this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 5, 0));
                // 设置当前年份
                year.setCurrentItem(nowYear - Calendar.getInstance().get(Calendar.YEAR));
                year.addChangingListener(listener);

                // 更新日期
                updateDayWheel(year, month, day, 2);
                // validDate has already been rewritten from the wheel positions by the
                // updateDayWheel call just above, before the user confirms anything.
                day.addChangingListener(listener);
                // 设置当前日期
                day.setCurrentItem(calendar.get(Calendar.DATE) - 1);

                // 按钮事件处理
                Button btnOk = (Button) wheelView.findViewById(R.id.btn_ok);
                // ValidDateConfirmListener receives only the popup.
                btnOk.setOnClickListener(new ValidDateConfirmListener(this, dateWindow));

                // 点击空白处隐藏弹框
                dateWindow.setBackgroundDrawable(new BitmapDrawable());
                dateWindow.setOutsideTouchable(false);
                dateWindow.setAnimationStyle(R.style.PopupAnimation);
                // Anchored to tvValidDate; unlike the other popups, this one is never set
                // focusable.
                dateWindow.showAtLocation(tvValidDate, Gravity.BOTTOM, 0, 0);
                dateWindow.update();
                break;
            case R.id.tv_room_select:
                View wvs = LayoutInflater.from(AtyAddOrderNext.this).inflate(R.layout.popup_buy_or_sal_select, null);
                wvs.getBackground().setAlpha(100); //设置背景半透明
                TextView roomTitle = (TextView) wvs.findViewById(R.id.tw_problem_select_title);
                roomTitle.setVisibility(View.VISIBLE);
                roomTitle.setText("请选择专场编号");
                final PopupWindow roomWindow = new PopupWindow(wvs, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
                roomWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    //防止虚拟软键盘被弹出菜单遮住
                // Every special room is offered, with no filtering.
                specialRoomItems = buildSpecialRoomList();
                SimpleAdapter roomAdapter = new SimpleAdapter(this, specialRoomItems,
                        R.layout.tw_problem_list_item,
                        new String[]{"id", "title"},
                        new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
                ListView specialRoomListView = (ListView) wvs.findViewById(R.id.lview_problem_list);
                specialRoomListView.setAdapter(roomAdapter);
                specialRoomListView.setOnItemClickListener(new RoomItemClickListener(AtyAddOrderNext.this, roomWindow));
                Button roomCancel = (Button) wvs.findViewById(R.id.btn_cancel);
                roomCancel.setOnClickListener(new RoomDismissListener(AtyAddOrderNext.this, roomWindow));
                roomWindow.setBackgroundDrawable(new BitmapDrawable());
                roomWindow.setOutsideTouchable(false); //设置点击空白处隐藏弹框
                roomWindow.setFocusable(true);
                roomWindow.showAtLocation((View) findViewById(R.id.tv_settle_area), Gravity.BOTTOM, 0, 0);
                roomWindow.update();
                break;
            case R.id.btn_add_firm:
                View dateV = LayoutInflater.from(this).inflate(R.layout.popup_add_firm_name, null);
                // Kept in a field because the name is read later, in TradeMessageReceiver, when
                // the trade service answers.
                firmNameInput = (EditText) dateV.findViewById(R.id.edt_input_firm_name);
                // 设置背景透明度
                dateV.getBackground().setAlpha(100);
                // 创建并显示PopupWindow
                final PopupWindow datePop = new PopupWindow(dateV, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
                datePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // 按钮事件处理
                Button btnSubmit = (Button) dateV.findViewById(R.id.btn_ok);
                // SubmitClickListener receives this popup.
                btnSubmit.setOnClickListener(new SubmitClickListener(this, datePop));
                Button btnCancel = (Button) dateV.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new DatePopupDismissListener(this, datePop));
                // 点击空白处隐藏弹框
                datePop.setBackgroundDrawable(new BitmapDrawable());
                datePop.setOutsideTouchable(false);
                datePop.setFocusable(true);
                datePop.showAtLocation((View) findViewById(R.id.btn_submit), Gravity.BOTTOM, 0, 0);
                datePop.update();
                break;
            case R.id.btn_submit:
                // Checks run in a fixed order and stop at the first missing value with a toast.
                // Keys put by earlier checks stay in orderData even when a later check stops the
                // submit.
                if (validDate == null) {
                    ToastUtil.show(this, "请选择挂牌有效期！");
                    return;
                } else {
                    // The Java literal "\\/" is a backslash followed by a slash; the yyyyMMdd
                    // strings from updateDayWheel contain no such pair, so they reach
                    // parseIntOrZero unchanged.
                    orderData.put("VALIDDATE", NumberFormatUtils.parseIntOrZero(validDate.replace("\\/", "")));
                }
                if (roomId == null) {
                    ToastUtil.show(this, "请选择专场编号！");
                    return;
                } else {
                    orderData.put("ROOMID", roomId);
                }
                if (settleDateType == null) {
                    ToastUtil.show(this, "请选择交收日期类型！");
                    return;
                } else {
                    orderData.put("SETDATETYPE", settleDateType);
                }
                // Which dates are needed depends on settleDateType: "0" needs only the end date,
                // "1" needs start and end, and "2" needs a day count typed into editTransferType.
                // Any other value adds none of these keys.
                if ("0".equals(settleDateType)) {
                    if (endDelvDate == null) {
                        ToastUtil.show(this, "请选择截止日期！");
                        return;
                    } else {
                        orderData.put("ENDDELVDATE", NumberFormatUtils.parseIntOrZero((endDelvDate).replace("\\/", "")));
                    }
                } else if ("1".equals(settleDateType)) {
                    if (startDelvDate == null) {
                        ToastUtil.show(this, "请选择交货开始日期！");
                        return;
                    } else {
                        orderData.put("STARTDELVDATE", NumberFormatUtils.parseIntOrZero((startDelvDate).replace("\\/", "")));
                    }
                    if (endDelvDate == null) {
                        ToastUtil.show(this, "请选择截止日期！");
                        return;
                    } else {
                        orderData.put("ENDDELVDATE", NumberFormatUtils.parseIntOrZero((endDelvDate).replace("\\/", "")));
                    }
                } else if ("2".equals(settleDateType)) {
                    // Input made only of spaces counts as empty because of the trim.
                    if (TextUtils.isEmpty(editTransferType.getText().toString().trim())) {
                        ToastUtil.show(this, "请选择交货天数！");
                        return;
                    } else {
                        orderData.put("DELVDAYS", NumberFormatUtils.parseIntOrZero(editTransferType.getText().toString().trim()));
                    }
                }
                if (settleAddress == null) {
                    ToastUtil.show(this, "请选择交收地点！");
                    return;
                } else {
                    orderData.put("SETADDRESS",settleAddress);
                }
                if (orderType == null) {
                    ToastUtil.show(this, "请选择委托模式！");
                    return;
                } else {
                    orderData.put("ORDERTYPE", orderType);
                }
                orderData.put("IPADDRESS", "192.168.15.170");

                // Put as an empty string on every submit; chosen firms are put separately under
                // FIRM_LIST.
                orderData.put("CANPICKFIRMS", "");
                // Both lists are serialized to JSON array strings with fastjson, and each key is
                // added only when its list is not empty.
                if (imageList.size() > 0) {
                    orderData.put("LOCAL_IMAGES", JSONArray.toJSONString(imageList));
                }
                if (firmList.size() > 0) {
                    orderData.put("FIRM_LIST", JSONArray.toJSONString(firmList));
                }
                AppLog.log("AtyAddOrderNext", "最终生成参数：" + orderData.toString());

                // The completed map is wrapped in a SerializableMap under the same "DATAS" key
                // this screen reads, and AtyConfirmOrder is started; this activity is not finished
                // and stays on the back stack.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMapObj(orderData);
                bundle.putSerializable("DATAS", serializableMap);
                intent.putExtras(bundle);
                intent.setClass(this, AtyConfirmOrder.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the item at selectedPosition. getItem stores the index before calling super
     * because configureTextView is not given an index. This relies on super.getItem calling
     * configureTextView while it builds that same item's view.
     */
    private final class StringWheelAdapter extends ArrayWheelAdapter<String> {
        // 当前位置
        int currentPosition;
        /**
         * The wheel index to highlight, fixed at construction; highlighting follows the index, not
         * the displayed text.
         */
        int selectedPosition;

        public StringWheelAdapter(Context context, String[] monthNumbers, int selectedPosition) {
            super(context, monthNumbers);
            this.selectedPosition = selectedPosition;
            initTextStyle();
        }

        @Override
        public final View getItem(int index, View v, ViewGroup parent) {
            this.currentPosition = index;
            return super.getItem(index, v, parent);
        }

        @Override
        protected final void configureTextView(TextView txtItem) {
            super.configureTextView(txtItem);
            if (currentPosition == selectedPosition) {
                txtItem.setTextColor(0xFF0000F0);
            }
            // Every item, highlighted or not, is set to sans-serif.
            txtItem.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Numeric counterpart of StringWheelAdapter that uses the same index trick. selectedPosition
     * counts from minValue, so on a day wheel starting at 1, position 14 highlights day 15.
     */
    private final class NumberWheelAdapter extends NumericWheelAdapter {
        // 当前位置
        int currentPosition;
        int selectedPosition;

        public NumberWheelAdapter(Context context, int minValue, int maxValue, int selectedPosition) {
            super(context, minValue, maxValue);
            this.selectedPosition = selectedPosition;
            initTextStyle();
        }

        @Override
        public final View getItem(int index, View v, ViewGroup parent) {
            this.currentPosition = index;
            return super.getItem(index, v, parent);
        }

        @Override
        protected final void configureTextView(TextView txtItem) {
            super.configureTextView(txtItem);
            if (currentPosition == selectedPosition) {
                txtItem.setTextColor(0xFF0000F0);
            }
            txtItem.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Handles the trade broadcast that answers an add-firm request. It dismisses the progress
     * dialog and cancels the timeout. On a positive HASPOWER reply it appends the typed firm name
     * to firmList. timeoutTask and timeoutTimer are cancelled only if they are set.
     */
    final class TradeMessageReceiver extends BroadcastReceiver {
        final AtyAddOrderNext activity = AtyAddOrderNext.this;

        @SuppressWarnings("unchecked")
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the trade action is handled; onResume registers the receiver with the same
            // action.
            if (intent.getAction().equals("com.quarilia.message_TRADE_ACTION")) {
                /** 关闭进度对话框 */
                if (progressDialog.isShowing()) {
                    // Every trade reply, success or failure, ends the wait: the dialog is closed
                    // and any pending timeout work is cancelled before the message is read.
                    progressDialog.dismiss();
                }

                /** 取消交易超时定时器和任务 */
                if (timeoutTask != null)
                    timeoutTask.cancel();
                if (timeoutTimer != null)
                    timeoutTimer.cancel();
                // Cleared because a cancelled java.util.Timer cannot schedule again; a later
                // request must create a new one.
                timeoutTimer = null;

                if (intent.hasExtra("message")) {
                    // The "message" extra is a JSON array of maps, and each map is handled as a
                    // separate reply.
                    List<Map<String, Object>> list = (List) JSONArray.parseArray(intent.getStringExtra("message"), Object.class);
                    for (Map<String, Object> data : list) {
                        AppLog.log("AtyAddOrderNext", "添加交易商收到响应：" + data.toString());
                        // Only replies with this ADAPTER value are treated as an add-firm result;
                        // other adapters are logged and skipped. A matching adapter whose STATE
                        // differs shows its MSG, if there is one.
                        if (data.containsKey("ADAPTER") && "243F".equals(data.get("ADAPTER"))) {
                            if (data.containsKey("STATE") && "00000".equals(data.get("STATE"))) {
                                if (data.containsKey("DATAS")) {
                                    // DATAS is itself a JSON string holding a list. Only the first
                                    // element's HASPOWER is read, so an empty list throws at
                                    // get(0).
                                    String tjkRightsStatus = (String) data.get("DATAS");
                                    List<Map<String, String>> ts = JSON.parseObject(tjkRightsStatus, new TypeReference<List<Map<String, String>>>() {
                                    });
                                    String kRights = (ts.get(0)).get("HASPOWER");
                                    if ("Y".equals(kRights)) {
                                        Map<String, String> firmMap = new HashMap<String, String>();
                                        firmMap.put("ID", UUID.randomUUID().toString());
                                        // The name is read from the popup's field at reply time,
                                        // not from anything in the reply.
                                        firmMap.put("FIRM_NAME", firmNameInput.getText().toString());
                                        firmList.add(firmMap);
                                        // The redraw is the same rebuild that removeFirm performs.
                                        layoutFirmList.removeAllViews();
                                        AppLog.log("AtyAddOrderNext", "mListFirmName.size()---" + firmList.size());
                                        for (int i = 0; i < firmList.size(); i++) {
                                            @SuppressLint("InflateParams") View viewFirmName = LayoutInflater.from(AtyAddOrderNext.this).inflate(R.layout.frame_layout_firm_name_delete, null);
                                            TextView txt = (TextView) viewFirmName.findViewById(R.id.tv_firm_name);
                                            txt.setText(firmList.get(i).get("FIRM_NAME"));
                                            viewFirmName.findViewById(R.id.btn_delete).setTag(firmList.get(i));
                                            viewFirmName.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    removeFirm((Map<String, String>) v.getTag());
                                                }
                                            });
                                            layoutFirmList.addView(viewFirmName);
                                        }
                                    } else {
                                        ToastUtil.show(AtyAddOrderNext.this, "该交易商号权限不足");
                                    }
                                }
                            } else {
                                if (data.containsKey("MSG")) {
                                    ToastUtil.show(AtyAddOrderNext.this, (String) data.get("MSG"));
                                }
                            }
                        } else {
                            AppLog.log("AtyAddOrderNext", "添加交易商收到其他响应" + data.toString());
                        }
                    }
                } else {
                    // A reply without a "message" extra is reported to the user as a failed firm
                    // addition.
                    Toast.makeText(AtyAddOrderNext.this, "添加交易商失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Uploads one image off the UI thread. The params are {image ID, file path, firm key}, in the
     * order addImage builds them. If the request throws before returning, the empty map is passed
     * on and onPostExecute shows a network error and removes that image.
     */
    private final class ImageUploadTask extends AsyncTask {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask orders these two calls,
         * so the value written on the worker thread is visible on the UI thread.
         */
        String imageId;

        @Override
        protected final Object doInBackground(Object[] arrays) {
            // Starts empty and is still empty if the request throws before assigning, which
            // onPostExecute reads as a network failure.
            Map<String, Object> data = new HashMap<String, Object>();
            String[] params = (String[]) arrays;
            imageId = params[0];
            Map<String, Object> dataParams = new HashMap<String, Object>();
            dataParams.put("FILE_PATH", params[1]);
            dataParams.put("FIRMID", params[2]);
            try {
                TradeRequester tradeRequester = new TradeRequester();
                data = tradeRequester.uploadImage(dataParams);
                // The image ID is added to the reply so onPostExecute can match it to its
                // imageList entry.
                data.put("ID", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object result) {
            // A non-empty map means the request returned; an empty map means it threw before
            // returning.
            Map<String, Object> data = (Map<String, Object>) result;
            //处理返回数据
            if (data.size() > 0) {
                // A reply without STATE is ignored, and the image keeps no FILE_NAME.
                if (data.containsKey("STATE")) {
                    AppLog.log("AtyAddOrderNext", "上传图片响应结果：" + data.toString());
                    // On success DATAS is parsed as a JSON object and its file_name is stored. Any
                    // other STATE shows MSG if present, and the image stays in the list.
                    if ("000000".equals(data.get("STATE"))) {
                        // 保存文件名
                        try {
                            JSONObject json = new JSONObject(data.get("DATAS").toString());
                            // JSONObject.get throws JSONException when file_name is missing, and
                            // the catch below then skips the update.
                            if (json.get("file_name") != null) {
                                for (int i = 0; i < imageList.size(); i++) {
                                    // Matched by ID and not by index, because images can be added
                                    // or removed while the upload runs; if the image was already
                                    // deleted, nothing is updated.
                                    if ((data.get("ID").toString()).equals(imageList.get(i).get("ID"))) {
                                        imageList.get(i).put("FILE_NAME", json.get("file_name").toString());
                                        // DATE records ATradeApp.tradeDate as it is when the reply
                                        // arrives.
                                        imageList.get(i).put("DATE", ATradeApp.tradeDate);
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (data.containsKey("MSG")) {
                            ToastUtil.show(AtyAddOrderNext.this, (data.get("MSG").toString()));
                        }
                    }
                }
            } else {
                // The failed image is taken out of the list and the strip; if the user already
                // deleted it, no entry matches and only the error toast is shown.
                showNetworkError();
                for (int i = 0; i < imageList.size(); i++) {
                    if (imageId.equals(imageList.get(i).get("ID"))) {
                        removeImage(imageList.get(i));
                        break;
                    }
                }
            }
            super.onPostExecute(data);
        }
    }
}
