package com.quarilia.mit_atrade.invoice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServers;

/**
 * Invoice information as trader 1001: added on AtyInvoiceAddAdr from the list AtyInvoiceAdr,
 * which then lists it, and deleted from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest {

    private StubServers stubs;

    @Before
    public void logIn() throws Exception {
        stubs = StubServers.start();
        TradeDesk.open("1001", "111111");
    }

    @After
    public void stop() throws Exception {
        TradeDesk.close();
        stubs.close();
    }

    /** Adds invoice information of the name from the list, as the user does, and opens the list again. */
    private static AtyInvoiceAdr add(AtyInvoiceAdr list, String name) throws Exception {
        list.findViewById(R.id.btn_add_new_invoice).performClick();
        AtyInvoiceAddAdr add = TradeDesk.show(AtyInvoiceAddAdr.class, TradeDesk.waitForStart(list, 5000));
        ((EditText) add.findViewById(R.id.edit_rname)).setText(name);
        ((EditText) add.findViewById(R.id.edit_checkid)).setText("91310000123456789X");
        ((EditText) add.findViewById(R.id.edit_person)).setText("王五");
        ((EditText) add.findViewById(R.id.edit_movetel)).setText("13700000000");
        ((EditText) add.findViewById(R.id.edit_address)).setText("上海市宝山区友谊路1号");
        add.findViewById(R.id.btn_add_new_address).performClick();
        assertNotNull(TradeDesk.waitForDialog("操作成功！", 10000));
        return TradeDesk.show(AtyInvoiceAdr.class, new Intent());
    }

    /** Two entries added are listed; the delete of one (MT1122) reloads the list with the other alone. */
    @Test
    public void addedInvoiceInformationIsListedAndDeleted() throws Exception {
        AtyInvoiceAdr list = add(TradeDesk.show(AtyInvoiceAdr.class, new Intent()), "华东钢贸有限公司");
        list = add(list, "华东钢贸上海分公司");
        assertNotNull(TradeDesk.waitForRow(list, "华东钢贸上海分公司", 5000));
        TradeDesk.waitForRow(list, "华东钢贸有限公司", 5000).findViewById(R.id.tv_icon_delete).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (TradeDesk.rowWith(list.getWindow().getDecorView(), "华东钢贸有限公司") != null
                && System.currentTimeMillis() < end) {
            TradeDesk.settle(100);
        }
        assertNull(TradeDesk.rowWith(list.getWindow().getDecorView(), "华东钢贸有限公司"));
        assertNotNull(TradeDesk.rowWith(list.getWindow().getDecorView(), "华东钢贸上海分公司"));
    }

    /** The type and default chosen on the add screen stay when the user leaves the app and comes back. */
    @Test
    public void addScreenKeepsTheChosenTypeAndDefaultAfterLeavingTheApp() throws Exception {
        ActivityController<AtyInvoiceAddAdr> controller = Robolectric.buildActivity(AtyInvoiceAddAdr.class,
                new Intent(RuntimeEnvironment.getApplication(), AtyInvoiceAddAdr.class)).setup();
        AtyInvoiceAddAdr add = controller.get();
        ((RadioButton) add.findViewById(R.id.rbtn_back_buy_money)).setChecked(true);
        ((ToggleButton) add.findViewById(R.id.tbtn_is_default)).setChecked(true);
        controller.pause().resume();
        assertTrue(((RadioButton) add.findViewById(R.id.rbtn_back_buy_money)).isChecked());
        assertTrue(((ToggleButton) add.findViewById(R.id.tbtn_is_default)).isChecked());
        controller.pause().stop().destroy();
    }
}
