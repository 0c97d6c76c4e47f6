/*
 * Registering an account with the province and company pickers, then signing in with it.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talretix.alarm.beans.Company;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.State;

public class RegisterTest extends AccountTest {

    /**
     * Must not match any seeded user, so registration has to create a record; the second test uses
     * OWNER to reach the duplicate-name case.
     */
    private static final String NEW_USER = "13500000005";

    @Test
    public void registerWithProvinceAndCompanyThenSignIn() throws Exception {
        // Twelve companies in province 11, together with that province's seeded ones, fill 14
        // picker rows: a page of 10, then 4 more.
        addCompanies(12);
        LoginActivity login = loginOn(0);
        login.findViewById(R.id.rightText).performClick();
        RegisterActivity register = startNext(login);
        finishRequests();

        register.findViewById(R.id.select_province).performClick();
        // The intent the register screen sends is replayed by hand into SelectProvinceActivity:
        // first offline, which must give an empty list, then online, where two provinces arrive.
        Intent request = nextStarted(register);
        offline();
        ListView none = list(start(SelectProvinceActivity.class, request));
        finishRequests();
        assertEquals(0, none.getCount());
        online();
        SelectProvinceActivity provinces = start(SelectProvinceActivity.class, request);
        finishRequests();
        ListView list = list(provinces);
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(0);
        // The picker's result is passed back to the register screen, whose province field then
        // reads 北京市.
        answer(register, provinces);
        assertEquals("北京市", text(register, R.id.select_province));

        register.findViewById(R.id.select_company).performClick();
        request = nextStarted(register);
        // The company picker gets the province to filter by; 北京市 is id 11, the provinceId set on
        // every company addCompanies creates.
        assertEquals("11", request.getStringExtra("provinceId"));
        SelectCompanyActivity companies = start(SelectCompanyActivity.class, request);
        finishRequests();
        list = list(companies);
        assertEquals(10, list.getCount());
        // A first page of 10, then a page fetched after a failed pull brings the list to 14;
        // 上海示范商场 is absent because only province 11 is listed.
        pullAfterAFailedPull(list, true);
        finishRequests();
        assertEquals(14, list.getCount());
        assertFalse(names(list).contains("上海示范商场"));
        pull(list, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
        // Searching 示范 within province 11 narrows the list to the single matching name.
        type(companies, R.id.edit, "示范");
        companies.findViewById(R.id.search).performClick();
        finishRequests();
        assertEquals("[北京示范大厦]", names(list).toString());
        shadowOf(list).performItemClick(0);
        answer(register, companies);
        assertEquals("北京示范大厦", text(register, R.id.select_company));

        // fill types latestCode into the code field, so the verification code is the one the
        // server issued most recently.
        fill(register, NEW_USER, "abc123", "abc123");
        ((CheckBox) register.findViewById(R.id.zhengce)).setChecked(true);
        register.findViewById(R.id.register).performClick();
        waitFinished(register);
        // The new user is taken as the last element of users; its companyId bj0001 and provinceId
        // 11 come from the two picks above.
        State.User user = server().state().users.get(server().state().users.size() - 1);
        assertEquals(NEW_USER, user.userName);
        assertEquals("bj0001", user.companyId);
        assertEquals("11", user.provinceId);

        // The login screen from the start of the test is reused, and a successful sign-in shows up
        // as MainNewActivity being launched.
        type(login, R.id.userName, NEW_USER);
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(MainNewActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void registerNeedsThePolicyMatchingPasswordsTheCodeAndANewName() throws Exception {
        // The screen starts while offline, then code_image is tapped once the network is back, so
        // the code typed later comes from a request made online.
        offline();
        RegisterActivity register = start(RegisterActivity.class, null);
        finishRequests();
        online();
        register.findViewById(R.id.code_image).performClick();
        finishRequests();
        // Counted before any attempt, so the last line can show that none of the rejected
        // submissions added a user.
        int users = server().state().users.size();
        register.findViewById(R.id.zhengceTv).performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        // Checks are reached in this order: policy box unchecked, mismatched passwords, wrong
        // code, offline, duplicate name. Each later case needs the earlier ones to pass.
        fill(register, OWNER, "abc123", "abc123");
        register.findViewById(R.id.register).performClick();
        assertEquals("请阅读并勾选隐私政策！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.zhengce)).setChecked(true);
        fill(register, OWNER, "abc123", "abc124");
        register.findViewById(R.id.register).performClick();
        assertEquals("输入密码不一致!", ShadowToast.getTextOfLatestToast());

        fill(register, OWNER, "abc123", "abc123");
        wrongCode(register, R.id.register);
        offline();
        register.findViewById(R.id.register).performClick();
        finishRequests();
        online();
        // latestCode is read again here rather than reused from the earlier fill, which came
        // before the wrong-code and offline attempts.
        type(register, R.id.code, latestCode());
        register.findViewById(R.id.register).performClick();
        // OWNER already exists, so the server's reply is the already-registered toast, the screen
        // stays open and the user count is unchanged.
        waitToast("该用户名已注册");
        assertFalse(register.isFinishing());
        assertEquals(users, server().state().users.size());
    }

    /**
     * Fills every register field, always with the newest verification code.
     */
    private static void fill(Activity register, String name, String password, String again) {
        type(register, R.id.userName, name);
        type(register, R.id.password, password);
        type(register, R.id.confirm_password, again);
        type(register, R.id.code, latestCode());
    }

    /**
     * Adds count companies to the shared server state, with ids bjt1 to bjtN, names 北京测试单位1 onward
     * and province 11.
     */
    private static void addCompanies(int count) {
        for (int i = 1; i <= count; i++) {
            State.Company c = new State.Company();
            c.companyId = "bjt" + i;
            c.companyName = "北京测试单位" + i;
            c.provinceId = "11";
            server().state().companies.add(c);
        }
    }

    /**
     * Reads names from the adapter's items rather than from row views, so rows that were never
     * laid out are included.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((Company) list.getItemAtPosition(i)).getCompanyName());
        }
        return names;
    }
}
