/*
 * Checks the screen that the own-information entry of the account tab opens, against the seeded
 * server state. An owner account lands on PersonDetailActivity with its company's gateway,
 * alarm-system and count fields, and an operator account lands on NetCompayDetailActivity with the
 * operator's contact fields. Each test goes through openFromAccountTab, which signs in, starts
 * MainNewActivity, taps the fourth tab and then the person entry, and polls until one chosen field
 * shows an expected value. Only then are the other fields read. The third test changes the shared
 * server state before signing in, so the screen shows the changed gateway flag.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.State;

import com.talretix.alarm.BackendTest;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Own information from the account tab: the company's for an owner, the operator's for an operator. */
public class OwnInfoTest extends BackendTest {

    @Test
    public void ownerSeesCompanyInformation() throws Exception {
        // The company name is the field being waited on, so the plain reads below run only after
        // the screen has shown data for this account.
        Activity info = openFromAccountTab(OWNER, PASSWORD, R.id.company, "北京示范大厦");
        assertTrue(info instanceof PersonDetailActivity);
        assertEquals("365天", text(info, R.id.day));
        assertEquals("GW-0001", text(info, R.id.number));
        assertEquals("在线", text(info, R.id.netStatus));
        assertEquals("JB-QB-100", text(info, R.id.fasType));
        assertEquals("开", text(info, R.id.fasStatus));
        assertEquals("3", text(info, R.id.fasNum));
        // Only the tail is compared, so whatever the view puts before the location and alarm kind
        // does not affect the check.
        assertTrue(text(info, R.id.alarmDetail).endsWith("1号楼3层东侧走廊 火警"));
        assertEquals("1次", text(info, R.id.faultNumber));
        assertEquals("11次", text(info, R.id.allAlarmNum));
        assertEquals("2次", text(info, R.id.allFaultNum));
    }

    @Test
    public void operatorSeesOperatorInformation() throws Exception {
        Activity info = openFromAccountTab(OPERATOR, PASSWORD, R.id.operatorName, "示范消防物联网运营中心");
        assertTrue(info instanceof NetCompayDetailActivity);
        assertEquals("010-65000000", text(info, R.id.phoneNumber));
        assertEquals("北京市朝阳区示范路2号", text(info, R.id.address));
        assertEquals("3家", text(info, R.id.companyCount));
    }

    @Test
    public void onlyStateOneReadsOnlineOrOn() throws Exception {
        // Every company is set offline, not just the one this account belongs to, so the result
        // does not depend on which company record the account is linked to.
        for (State.Company c : server().state().companies) {
            c.gatewayOnline = false;
        }
        Activity info = openFromAccountTab("13700000003", PASSWORD, R.id.company, "上海示范商场");
        assertEquals("离线", text(info, R.id.netStatus));
        assertEquals("关", text(info, R.id.fasStatus));
    }

    /** Signs in, taps the own-information entry of the account tab and waits until the screen shows the field. */
    private static Activity openFromAccountTab(String user, String password, final int id, final String expected)
            throws Exception {
        signIn(user, password);
        MainNewActivity main = start(MainNewActivity.class, new Intent());
        main.findViewById(R.id.fourth).performClick();
        main.findViewById(R.id.person).performClick();
        // The callable is checked on each poll and passes only when the field at id reads exactly
        // expected; without this wait, the caller's assertions could read fields before they are
        // filled.
        final Activity info = startNext(main);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(info, id));
            }
        });
        return info;
    }
}
