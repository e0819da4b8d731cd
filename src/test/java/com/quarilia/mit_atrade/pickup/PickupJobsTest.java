/*
 * Drives the pick-up address list and its add screen under Robolectric against stub servers,
 * logging in as trader 1001 before the test and leaving screens, then stopping the servers, after
 * it. The test adds an address through the add screen, confirms the success dialog, and then opens
 * the list again to find the new name and address on it.
 */
package com.quarilia.mit_atrade.pickup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServers;

/** Pick-up (delivery) addresses, opened as the bill-of-lading screen opens the list. */
@RunWith(RobolectricTestRunner.class)
public class PickupJobsTest {

    private StubServers stubs;

    @Before
    public void logIn() throws Exception {
        stubs = StubServers.start();
        TradeDesk.open("1001", "111111");
    }

    @After
    public void stop() throws Exception {
        // Screens are left before the servers close, so their timers and polls stop while the
        // servers still answer.
        TradeDesk.close();
        stubs.close();
    }

    private static Activity list() {
        return TradeDesk.show(AtyPickUpReceiveAdr.class,
                new Intent(RuntimeEnvironment.getApplication(), AtyPickUpReceiveAdr.class));
    }

    @Test
    public void addedAddressIsListed() throws Exception {
        Activity list = list();
        // Drives the main looper for about a second so the list's own loading runs before the add
        // button is clicked.
        TradeDesk.settle(1000);
        list.findViewById(R.id.btn_add_new_receive_adr).performClick();
        Activity add = TradeDesk.next(list, 5000);
        assertTrue(add instanceof AtyPickUpAddReceiveAdr);
        ((EditText) add.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) add.findViewById(R.id.edit_mobile)).setText("13800001111");
        ((EditText) add.findViewById(R.id.edit_address_details)).setText("浦东新区世纪大道100号");
        add.findViewById(R.id.btn_add_new_address).performClick();
        Dialog done = TradeDesk.waitForDialog("增加交收地址成功", 10000);
        done.findViewById(R.id.message_positive).performClick();
        // Confirming the dialog must finish the add screen, not just dismiss the dialog.
        assertTrue(add.isFinishing());
        // A new list screen is built, so it loads the addresses again rather than relying on the
        // first one refreshing.
        Activity again = list();
        assertTrue(TradeDesk.waitForText(again, "张三", 10000));
        assertTrue(TradeDesk.waitForText(again, "浦东新区世纪大道100号", 1000));
    }
}
