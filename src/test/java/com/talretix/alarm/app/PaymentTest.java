/*
 * Drives the online-payment screens against the seeded server state. The first test reads the two
 * duration rows and creates two orders: one with the selection the screen starts with, one after
 * selecting the second row. Each click appends to server().state().orders in turn, with
 * payDurationFlag 1 and then 2. The order detail screen shows the second order and keeps it unpaid
 * after pay is pressed. The second test adds ten payment records for u1 and checks that the
 * history screen pages them: ten rows first, an eleventh after a pull, then the all-loaded toast.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.State;

import com.talretix.alarm.BackendTest;
import com.talretix.alarm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Online payment: durations and a new order, the order that the billing stand-in leaves unpaid, the payment records. */
public class PaymentTest extends BackendTest {

    @Test
    public void orderForChosenDurationIsCreatedAndStaysUnpaid() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, new Intent());
        main.findViewById(R.id.fourth).performClick();
        main.findViewById(R.id.pay_online).performClick();
        PaymentOnActivity pay = startNext(main);
        ListView list = waitRows(list(pay), 2);
        assertEquals("12个月", cell(list, 0, R.id.duration));
        assertEquals("300元", cell(list, 0, R.id.money));
        assertEquals("24个月", cell(list, 1, R.id.duration));
        assertEquals("560元", cell(list, 1, R.id.money));
        // Kept as a live reference: the assertions below read entries that the create clicks add
        // after this line.
        List<State.Order> orders = server().state().orders;

        pay.findViewById(R.id.creatOrder).performClick();
        // The first order uses the selection the screen starts with, which gives flag 1, the
        // 12-month row.
        String first = nextStarted(pay).getStringExtra("ID");
        assertEquals(orders.get(0).orderId, first);
        assertEquals("1", orders.get(0).payDurationFlag);

        // Selecting row 1 turns its duration text green, the visible sign of the selection that
        // the next order takes up as flag 2.
        list.performItemClick(row(list, 1), 1, 1);
        int green = pay.getResources().getColor(R.color.fontGreen);
        assertEquals(green, ((TextView) row(list, 1).findViewById(R.id.duration)).getCurrentTextColor());
        pay.findViewById(R.id.creatOrder).performClick();
        final OrderDetailActivity order = startNext(pay);
        final State.Order created = orders.get(1);
        assertEquals("2", created.payDurationFlag);
        // The detail screen fills in after it starts, so the poll waits for the created order's id
        // before the other fields are compared.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return created.orderId.equals(text(order, R.id.orderId));
            }
        });
        assertEquals("24个月", text(order, R.id.duration));
        assertEquals("560元", text(order, R.id.money));
        assertEquals("未支付", text(order, R.id.state));
        // The expected time goes through the same DateUtils formatting, so the check fixes no date
        // format or time zone of its own.
        assertEquals(DateUtils.getDateSecond(created.createTime), text(order, R.id.time));

        order.findViewById(R.id.pay).performClick();
        // After pay, the toast says the payment did not complete, and both the screen and the
        // server keep the order at unpaid, orderState 0.
        waitToast("支付未完成");
        assertEquals("未支付", text(order, R.id.state));
        assertEquals("0", created.orderState);
    }

    @Test
    public void paymentRecordsArePagedWithRemainingDays() throws Exception {
        signIn(OWNER, PASSWORD);
        // Times 1000 to 1009 are tiny epoch values, while the seed's own record, payments.get(0),
        // is expected at the top with its time and 300元. These ten therefore fill the rows after
        // it.
        for (int i = 0; i < 10; i++) {
            State.Payment p = new State.Payment();
            p.userId = "u1";
            p.paymentAmount = "560";
            p.paymentDuration = "24个月";
            p.paymentTime = 1000 + i;
            server().state().payments.add(p);
        }
        PaymentOnActivity pay = start(PaymentOnActivity.class, new Intent());
        pay.findViewById(R.id.rightText).performClick();
        PaymentHistoryListActivity history = startNext(pay);
        ListView list = waitRows(list(history), 10);
        assertEquals("剩余天数 ： 365天", text(history, R.id.day));
        View newest = row(list, 0);
        assertEquals("300元", text(newest.findViewById(R.id.money)));
        assertEquals("12个月", text(newest.findViewById(R.id.duration)));
        assertEquals(DateUtils.getDateDay(server().state().payments.get(0).paymentTime), text(newest.findViewById(R.id.payDay)));
        // Eleven records at ten a page: the first pull brings the eleventh, a 560元 row at index
        // 10, and the second finds nothing more and shows the all-loaded toast.
        pull(list, true);
        waitRows(list, 11);
        assertEquals("560元", cell(list, 10, R.id.money));
        pull(list, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
    }
}
