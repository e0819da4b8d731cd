/*
 * Form screen for adding an invoice record or editing an existing one; the data is sent to
 * InvoiceApi on a background task. onCreate binds the views and listeners. onResume fills in
 * defaults once and, when the launching intent carries a SerializableMap under "map", loads that
 * record and switches the screen into edit mode. The submit button checks five text fields, then
 * runs AddAddressTask or EditAddressTask depending on whether that "map" was present. Each task
 * shows the loading dialog before its request and dismisses it afterwards. It then shows the
 * confirm dialog on state "000000", or a failure message through showAlertExit.
 */
package com.quarilia.mit_atrade.invoice;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加发票地址
 */
public class AtyInvoiceAddAdr extends AtyBase implements View.OnClickListener {

    private static final String TAG = AppLog.makeTag(AtyInvoiceAddAdr.class);

    /**
     * Found by id in onCreate rather than bound by ButterKnife; its clicks go to onClick, which
     * finishes the screen.
     */
    ImageButton backButton;
    /**
     * 操作成功提示
     */
    protected MessageDialog.AlertDialogBuilder confirmDialogBuilder;
    /**
     * Pixel size of the default display, read in onCreate; both stay 0 until then.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.edit_rname)
    EditText editRname;
    @BindView(R.id.edit_checkid)
    EditText editCheckid;
    @BindView(R.id.rbtn_back_buy_money)
    RadioButton rbtnBackBuyMoney;
    @BindView(R.id.rbtn_pay_sale_money)
    RadioButton rbtnPaySaleMoney;
    @BindView(R.id.edit_person)
    EditText editPerson;
    @BindView(R.id.edit_movetel)
    EditText editMovetel;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.tbtn_is_default)
    ToggleButton tbtnIsDefault;
    /**
     * 邮政编码
     */
    @BindView(R.id.edit_post_code)
    EditText editPostCode;
    @BindView(R.id.btn_add_new_address)
    Button btnAddNewAddress;
    /**
     * Looked up by findViewById on the same ids as addGoodsAddress and btnAddNewAddress, so each
     * pair refers to one view; the click listener is set through addNewAddressButton.
     */
    private LinearLayout addressLayout;
    @BindView(R.id.add_goods_address)
    LinearLayout addGoodsAddress;
    private Button addNewAddressButton;
    /**
     * Created in onCreate and not cancelable, so it stays up from a task's onPreExecute until its
     * onPostExecute dismisses it.
     */
    private LoadingDialog progressDialog;

    private PopupWindow popupWindow;
    // 是否默认
    String defaultFlag;
    // 发票类型
    String rtype;
    // 接收地址信息的bundle
    private Bundle extras = null;
    // 当前编辑的发票信息
    private Map<String, String> addressMap = null;
    // 表单是否已初始化
    private boolean formInitialized = false;

    /**
     * Each task is kept across clicks so its status can be checked. A click while one is running
     * is only logged, and a finished one is replaced because an AsyncTask instance can execute
     * only once.
     */
    private AddAddressTask addTask;
    private EditAddressTask editTask;

    /**
     * 显示确认对话框
     */
    protected final void showConfirmDialog(Context context, String content) {
        // The builder is created on first use and then reused; each call sets the title, message
        // and positive button again before creating and showing a new dialog.
        if (this.confirmDialogBuilder == null) {
            this.confirmDialogBuilder = new MessageDialog.AlertDialogBuilder(context);
        }
        // A fresh DialogExitListener for this activity handles the positive button of every dialog
        // shown.
        this.confirmDialogBuilder.setTitle("确认").setMessage(content).setPositiveButton("确定", new DialogExitListener(this));
        this.confirmDialogBuilder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Handles the back button, the submit button and cancel_btn; any other id falls through
        // the switch and does nothing.
        switch (v.getId()) {
            // 返回
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.btn_add_new_address:
                // 提交发票信息
                if (TextUtils.isEmpty(editRname.getText().toString().trim())
                        || TextUtils.isEmpty(editCheckid.getText().toString().trim())
                        || TextUtils.isEmpty(editPerson.getText().toString().trim())
                        || TextUtils.isEmpty(editMovetel.getText().toString().trim())
                        || TextUtils.isEmpty(editAddress.getText().toString().trim())) {
                    // If any of name, check id, person, mobile number or address is empty after
                    // trimming, the submit is dropped without any message to the user.
                    return;
                } else {
                    // Edit mode is chosen by the same test onResume used to load a record: extras
                    // exist and hold "map", which also means addressMap has been set.
                    if (extras != null && extras.containsKey("map")) {
                        // 修改发票信息
                        String rname = editRname.getText().toString().trim();
                        String checkid = editCheckid.getText().toString().trim();
                        String rtype1 = rtype;
                        String person = editPerson.getText().toString().trim();
                        String movetel = editMovetel.getText().toString().trim();
                        String address = editAddress.getText().toString().trim();
                        String defaultFlag1 = defaultFlag;
                        // The record's ID travels as args[7], the one argument EditAddressTask has
                        // beyond AddAddressTask.
                        String id = addressMap.get("ID");
                        if (editTask == null) {
                            editTask = new EditAddressTask();
                        }
                        // Offline, no task is started and only a network-error toast is shown.
                        if (TradeFormatUtils.isNetworkAvailable(this)) {
                            if (editTask.getStatus() == AsyncTask.Status.PENDING) {
                                // 只有当AsyncTask处于PENDING时执行
                                editTask.execute(new String[]{rname, checkid, rtype1, person, movetel, address, defaultFlag1, id});
                            } else if (editTask.getStatus() == AsyncTask.Status.RUNNING) {
                                // While the previous edit request runs, the new click is logged
                                // and discarded, so a double tap sends one request.
                                AppLog.log(TAG, "请稍后，正在请求...");
                            } else if (editTask.getStatus() == AsyncTask.Status.FINISHED) {
                                // A finished task cannot execute again, so a new instance takes
                                // its place and sends the current form values.
                                editTask = new EditAddressTask();
                                editTask.execute(new String[]{rname, checkid, rtype1, person, movetel, address, defaultFlag1, id});
                            }
                        } else {
                            ToastUtil.show(AtyInvoiceAddAdr.this, R.string.network_except);
                        }
                    } else {
                        // 添加发票信息
                        String rname = editRname.getText().toString().trim();
                        String checkid = editCheckid.getText().toString().trim();
                        String rtype1 = rtype;
                        String person = editPerson.getText().toString().trim();
                        String movetel = editMovetel.getText().toString().trim();
                        String address = editAddress.getText().toString().trim();
                        String defaultFlag1 = defaultFlag;
                        // Add mode passes seven values; their array positions are the indices
                        // sendAddRequest reads, so the order here and there must match.
                        if (addTask == null) {
                            addTask = new AddAddressTask();
                        }
                        if (TradeFormatUtils.isNetworkAvailable(this)) {
                            if (addTask.getStatus() == AsyncTask.Status.PENDING) {
                                // 只有当AsyncTask处于PENDING时执行
                                addTask.execute(new String[]{rname, checkid, rtype1, person, movetel, address, defaultFlag1});
                            } else if (addTask.getStatus() == AsyncTask.Status.RUNNING) {
                                AppLog.log(TAG, "请稍后，正在请求...");
                            } else if (addTask.getStatus() == AsyncTask.Status.FINISHED) {
                                addTask = new AddAddressTask();
                                addTask.execute(new String[]{rname, checkid, rtype1, person, movetel, address, defaultFlag1});
                            }
                        } else {
                            ToastUtil.show(AtyInvoiceAddAdr.this, R.string.network_except);
                        }
                    }
                }
                break;
            case R.id.cancel_btn:
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 19 the status bar is made translucent and both system bars are tinted with
        // top_bg.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.top_bg);
            // From API 21 the translucent flag is cleared again and the layout is drawn under a
            // transparent status bar instead.
            if (Build.VERSION.SDK_INT >= 21) {
                final Window win = getWindow();
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it.
        setContentView(R.layout.activity_add_invoice_adr);
        ButterKnife.bind(this);

        // backButton and the next few lookups use findViewById directly; txtTitle is found again
        // on the same id ButterKnife already bound.
        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // 获取屏幕宽高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        addressLayout = (LinearLayout) findViewById(R.id.add_goods_address);
        addNewAddressButton = (Button) findViewById(R.id.btn_add_new_address);
        addNewAddressButton.setOnClickListener(this);
        // These checked-change listeners are in place before onResume calls setChecked, so state
        // changes made there reach them too.
        rbtnBackBuyMoney.setOnCheckedChangeListener(new InvoiceTypeZeroListener(this));
        rbtnPaySaleMoney.setOnCheckedChangeListener(new InvoiceTypeOneListener(this));
        tbtnIsDefault.setOnCheckedChangeListener(new InvoiceSwitchListener(this));
        // One loading dialog is shared by both tasks; it is made non-cancelable so it cannot be
        // dismissed while a request is in flight.
        progressDialog = LoadingDialog.create(AtyInvoiceAddAdr.this);
        LoadingDialog.setMessage("请稍候……");
        progressDialog.setCancelable(false);
    }

    /**
     * Sends a new invoice record through InvoiceApi.createAddress on a background thread and
     * reports the outcome on the UI thread.
     */
    private final class AddAddressTask extends AsyncTask {
        /**
         * args holds, in order, name, check id, type, person, mobile, address and default flag;
         * the firm ID is added from the user account in ATradeApp.settings.
         */
        private Map<String, Object> sendAddRequest(String... args) {
            Map<String, Object> returnMap = new HashMap<String, Object>();
            Map<String, Object> invoiceAddAdrMap = new HashMap<String, Object>();
            try {
                invoiceAddAdrMap.put("BFIRMID", ATradeApp.settings.getUserAccount().getFirmId());
                invoiceAddAdrMap.put("RNAME", args[0]);
                invoiceAddAdrMap.put("CHECKID", args[1]);
                invoiceAddAdrMap.put("RTYPE", args[2]);
                invoiceAddAdrMap.put("PERSON", args[3]);
                invoiceAddAdrMap.put("MOVETEL", args[4]);
                invoiceAddAdrMap.put("ADDRESS", args[5]);
                invoiceAddAdrMap.put("ISDEFAULT", args[6]);
                returnMap = new InvoiceApi().createAddress(invoiceAddAdrMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnMap;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            // The String[] given to execute is itself the varargs array, so the cast to String[]
            // holds and the values reach sendAddRequest unchanged.
            return sendAddRequest((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> returnMap = (Map<String, Object>) result;

            super.onPostExecute(returnMap);

            // The loading dialog is dismissed before any result dialog is shown.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String msg = "";

            Log.e(TAG, "增加发票地址响应：" + returnMap.toString());
            // An empty map means failure, and STATE equal to "000000" means success. Any other
            // STATE shows MSG when present and a generic failure text otherwise; for example
            // {STATE="100001", MSG="x"} shows "x".
            if (returnMap.size() > 0) {
                if (returnMap.containsKey("STATE")) {
                    // Calling equals on the literal keeps a null or non-String STATE from matching
                    // success.
                    if ("000000".equals(returnMap.get("STATE"))) {
                        // 操作成功
                        showConfirmDialog(AtyInvoiceAddAdr.this, "操作成功！");
                    } else if (returnMap.containsKey("MSG")) {
                        msg = returnMap.get("MSG").toString();
                        showAlertExit(AtyInvoiceAddAdr.this, msg);
                    } else {
                        showAlertExit(AtyInvoiceAddAdr.this, "操作失败");
                    }
                } else {
                    showAlertExit(AtyInvoiceAddAdr.this, "操作失败");
                }
            } else {
                showAlertExit(AtyInvoiceAddAdr.this, "操作失败");
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up for the whole
            // request.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Same flow as AddAddressTask, but sends through InvoiceApi.updateAddress with the record ID
     * and uses edit-specific messages.
     */
    private final class EditAddressTask extends AsyncTask {
        private Map<String, Object> sendEditRequest(String... args) {
            Map<String, Object> returnMap = new HashMap<String, Object>();
            Map<String, Object> invoiceEditAdrMap = new HashMap<String, Object>();
            try {
                invoiceEditAdrMap.put("BFIRMID", ATradeApp.settings.getUserAccount().getFirmId());
                invoiceEditAdrMap.put("RNAME", args[0]);
                invoiceEditAdrMap.put("CHECKID", args[1]);
                invoiceEditAdrMap.put("RTYPE", args[2]);
                invoiceEditAdrMap.put("PERSON", args[3]);
                invoiceEditAdrMap.put("MOVETEL", args[4]);
                invoiceEditAdrMap.put("ADDRESS", args[5]);
                invoiceEditAdrMap.put("ISDEFAULT", args[6]);
                // args[7] is the ID taken from addressMap in onClick.
                invoiceEditAdrMap.put("ID", args[7]);
                returnMap = new InvoiceApi().updateAddress(invoiceEditAdrMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnMap;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return sendEditRequest((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> returnMap = (Map<String, Object>) result;
            super.onPostExecute(returnMap);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String msg = "";

            Log.e(TAG, "修改发票信息响应：" + returnMap.toString());
            if (returnMap.size() > 0) {
                if (returnMap.containsKey("STATE")) {
                    // Same outcome rules as the add task: only STATE "000000" counts as success.
                    if ("000000".equals(returnMap.get("STATE"))) {
                        // 操作成功
                        showConfirmDialog(AtyInvoiceAddAdr.this, "修改发票信息成功！");
                    } else if (returnMap.containsKey("MSG")) {
                        msg = returnMap.get("MSG").toString();
                        showAlertExit(AtyInvoiceAddAdr.this, msg);
                    } else {
                        showAlertExit(AtyInvoiceAddAdr.this, "修改发票信息失败");
                    }
                } else {
                    showAlertExit(AtyInvoiceAddAdr.this, "修改发票信息失败");
                }
            } else {
                showAlertExit(AtyInvoiceAddAdr.this, "修改发票信息失败");
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * On the first resume the form defaults are applied first: type "1" with the pay-sale button
     * checked, and not default. When the intent carries a "map", the stored record then
     * overwrites the fields. Later resumes keep the user's edits.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (formInitialized) {
            return;
        }
        formInitialized = true;
        rbtnPaySaleMoney.setChecked(true);
        rtype = "1";
        tbtnIsDefault.setChecked(false);
        defaultFlag = "0";
        // extras is null when the intent carries none; the screen then stays in add mode and
        // onClick takes the add branch.
        extras = AtyInvoiceAddAdr.this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("map")) {
                txtTitle.setText("编辑发票信息");
                // The "map" extra must be a SerializableMap; the cast fails otherwise.
                addressMap = ((SerializableMap) extras.get("map")).getMap();
                AppLog.log(TAG, "编辑发票信息---" + addressMap.toString());
                editRname.setText(addressMap.get("RNAME"));
                editCheckid.setText(addressMap.get("CHECKID"));
                // Only RTYPE "1" selects the pay-sale button. "0", any other value or a missing
                // key selects the back-buy button with type "0".
                if ("1".equals(addressMap.get("RTYPE"))) {
                    rbtnPaySaleMoney.setChecked(true);
                    rtype = "1";
                } else {
                    rbtnBackBuyMoney.setChecked(true);
                    rtype = "0";
                }
                editPerson.setText(addressMap.get("PERSON"));
                editMovetel.setText(addressMap.get("MOVETEL"));
                editAddress.setText(addressMap.get("ADDRESS"));
                // ISDEFAULT works the same way: only "1" turns the toggle on.
                if ("1".equals(addressMap.get("ISDEFAULT"))) {
                    tbtnIsDefault.setChecked(true);
                    defaultFlag = "1";
                } else {
                    tbtnIsDefault.setChecked(false);
                    defaultFlag = "0";
                }
            }
        }
    }
}
