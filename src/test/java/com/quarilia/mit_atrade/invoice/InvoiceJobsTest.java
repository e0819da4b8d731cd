package com.quarilia.mit_atrade.invoice;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/**
 * Invoice information as trader 1001 (J57): added on AtyInvoiceAddAdr from the list AtyInvoiceAdr,
 * which then lists it.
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

    @Test
    public void addedInvoiceInformationIsListed() throws Exception {
        AtyInvoiceAdr list = TradeDesk.show(AtyInvoiceAdr.class, new Intent());
        list.findViewById(R.id.btn_add_new_invoice).performClick();
        AtyInvoiceAddAdr add = TradeDesk.show(AtyInvoiceAddAdr.class, TradeDesk.waitForStart(list, 5000));
        ((EditText) add.findViewById(R.id.edit_rname)).setText("华东钢贸有限公司");
        ((EditText) add.findViewById(R.id.edit_checkid)).setText("91310000123456789X");
        ((EditText) add.findViewById(R.id.edit_person)).setText("王五");
        ((EditText) add.findViewById(R.id.edit_movetel)).setText("13700000000");
        ((EditText) add.findViewById(R.id.edit_address)).setText("上海市宝山区友谊路1号");
        add.findViewById(R.id.btn_add_new_address).performClick();
        assertNotNull(TradeDesk.waitForDialog("操作成功！", 10000));
        list = TradeDesk.show(AtyInvoiceAdr.class, new Intent());
        assertNotNull(TradeDesk.waitForRow(list, "华东钢贸有限公司", 5000));
    }
}
