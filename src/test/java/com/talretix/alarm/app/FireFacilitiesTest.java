/*
 * Fire facilities: the owner's and the operator's equipment, equipment-alarm and RFID tabs and the
 * detail screens their rows open.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.State;

import com.google.gson.Gson;
import com.talretix.alarm.fragment.AlarmFacilitiesFragment;
import com.talretix.alarm.fragment.AlarmFacilitiesOperatorFragment;
import com.talretix.alarm.fragment.EquipmentFacilitiesFragment;
import com.talretix.alarm.fragment.EquipmentFacilitiesOperatorFragment;
import com.talretix.alarm.fragment.RfidManageListFragment;
import com.talretix.alarm.fragment.RfidManageListOperatorFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FireFacilitiesTest extends MonitoringTest {

    @Test
    public void ownerTabsAndTheirDetails() throws Exception {
        signIn(OWNER, PASSWORD);
        FireFacilitiesActivity screen = start(FireFacilitiesActivity.class, new Intent());
        ListView equipment = list(swipeTo(screen, 0, EquipmentFacilitiesFragment.class));
        waitRows(equipment, 2, R.id.alarmSystemName, "火灾自动报警系统");
        assertEquals("报警", cell(equipment, 0, R.id.alarmState));
        // The second equipment row shows its reading with the unit, the bare value and its high
        // alarm limit as separate cells.
        assertEquals("0.35MPa", cell(equipment, 1, R.id.actualState));
        assertEquals("0.35", cell(equipment, 1, R.id.actualStateValue));
        assertEquals("1.2", cell(equipment, 1, R.id.analogHighAlarmLimit));
        Activity detail = openRow(equipment, 1, R.id.company);
        assertEquals("地下1层水泵房", text(detail, R.id.floor));
        assertEquals("0.2", text(detail, R.id.bottomNum));
        assertEquals("报警", text(detail, R.id.alarmType));

        ListView alarms = list(swipeTo(screen, 1, AlarmFacilitiesFragment.class));
        waitRows(alarms, 10, R.id.type, "火警");
        pull(alarms, true);
        waitRows(alarms, 11, R.id.type, "火警");
        detail = openRow(alarms, 1, R.id.serialNumber);
        assertEquals("SN-0002", text(detail, R.id.serialNumber));
        assertEquals("0.12", text(detail, R.id.alarmValue));
        assertEquals("压力低", text(detail, R.id.alarmType));

        ListView tags = list(swipeTo(screen, 2, RfidManageListFragment.class));
        waitRows(tags, 2, R.id.name, "手提式干粉灭火器");
        assertEquals("1号楼1层大堂", cell(tags, 1, R.id.position));
        pull(tags, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
        detail = openRow(tags, 1, R.id.number);
        assertEquals("t2", text(detail, R.id.number));
        assertEquals("损坏", text(detail, R.id.status));
        assertEquals("王经理", text(detail, R.id.checkPerson));
    }

    @Test
    public void ownerTabsShownBeforeTheirViewsLoadAndAskAgainAfterAFailedPull() throws Exception {
        signIn(OWNER, PASSWORD);
        FireFacilitiesActivity screen = start(FireFacilitiesActivity.class, new Intent());
        ListView alarms = list(shownEarly(screen, new AlarmFacilitiesFragment()));
        ListView tags = list(shownEarly(screen, new RfidManageListFragment()));
        waitRows(alarms, 10, R.id.type, "火警");
        waitRows(tags, 2, R.id.name, "手提式干粉灭火器");
        offline();
        pull(alarms, true);
        pull(tags, false);
        online();
        pull(alarms, true);
        waitRows(alarms, 11, R.id.type, "火警");
        server().state().tags.remove(0);
        pull(tags, false);
        waitRows(tags, 1, R.id.name, "室内消火栓");
    }

    @Test
    public void ownerEquipmentAsksAgainForAFailedPageAndLoadsAgainOnARebuiltScreen() throws Exception {
        Gson gson = new Gson();
        for (int i = 0; i < 10; i++) {
            // A Gson round trip builds a separate copy of the first equipment, so giving it a new
            // id leaves the original untouched. With the two already present this makes twelve:
            // ten, then two after the retried page.
            State.Equipment e = gson.fromJson(gson.toJson(server().state().equipment.get(0)), State.Equipment.class);
            e.equipmentId = "x" + i;
            server().state().equipment.add(e);
        }
        signIn(OWNER, PASSWORD);
        ActivityController<FireFacilitiesActivity> screen = Robolectric.buildActivity(FireFacilitiesActivity.class, new Intent()).setup();
        ListView equipment = waitRows(list(swipeTo(screen.get(), 0, EquipmentFacilitiesFragment.class)), 10);
        pullAfterAFailedPull(equipment, true);
        waitRows(equipment, 12);
        // After recreate, the tab is swiped to again on the new activity and must load its first
        // ten anew.
        screen.recreate();
        waitRows(list(swipeTo(screen.get(), 0, EquipmentFacilitiesFragment.class)), 10);
    }

    @Test
    public void operatorTabsFollowThePickedCompany() throws Exception {
        signIn(OPERATOR, PASSWORD);
        FireFacilitiesOperatorActivity screen = start(FireFacilitiesOperatorActivity.class, new Intent());
        ListView equipment = list(swipeTo(screen, 0, EquipmentFacilitiesOperatorFragment.class));
        waitRows(equipment, 4, R.id.alarmSystemName, "火灾自动报警系统");
        pickCompany(screen, screen.findViewById(R.id.rightText), "上海示范商场");
        waitRows(equipment, 1, R.id.alarmSystemName, "消防水池");
        Activity detail = openRow(equipment, 0, R.id.company);
        assertEquals("上海示范商场", text(detail, R.id.company));

        ListView alarms = list(swipeTo(screen, 1, AlarmFacilitiesOperatorFragment.class));
        waitRows(alarms, 1, R.id.type, "液位低");
        detail = openRow(alarms, 0, R.id.serialNumber);
        assertEquals("SN-0004", text(detail, R.id.serialNumber));

        ListView tags = list(swipeTo(screen, 2, RfidManageListOperatorFragment.class));
        waitRows(tags, 1, R.id.name, "应急照明灯");
        detail = openRow(tags, 0, R.id.number);
        assertEquals("停用", text(detail, R.id.status));

        // Tabs left empty keep the picked company when they are shown again.
        List<State.Alarm> shAlarms = new ArrayList<>();
        for (State.Alarm a : server().state().alarms) if (a.companyId.equals("sh0001")) shAlarms.add(a);
        server().state().alarms.removeAll(shAlarms);
        // The test expects the tag at index 3 to be sh0001's only tag.
        State.Tag shTag = server().state().tags.remove(3);
        // With nothing left for sh0001, refreshes empty the tag and alarm tabs. After the data is
        // restored and the tabs are swiped away and back, refreshes must still ask for sh0001 and
        // show its one alarm and one tag, not every company's rows.
        pull(tags, false);
        waitRows(tags, 0, R.id.name, null);
        alarms = list(swipeTo(screen, 1, AlarmFacilitiesOperatorFragment.class));
        pull(alarms, false);
        waitRows(alarms, 0, R.id.type, null);
        swipeTo(screen, 0, EquipmentFacilitiesOperatorFragment.class);
        server().state().alarms.addAll(shAlarms);
        server().state().tags.add(shTag);
        pull(list(swipeTo(screen, 1, AlarmFacilitiesOperatorFragment.class)), false);
        waitRows(alarms, 1, R.id.type, "液位低");
        pull(list(swipeTo(screen, 2, RfidManageListOperatorFragment.class)), false);
        waitRows(tags, 1, R.id.name, "应急照明灯");
    }

    @Test
    public void operatorTabsShownBeforeTheirViewsLoadAndAskAgainAfterAFailedPull() throws Exception {
        signIn(OPERATOR, PASSWORD);
        FireFacilitiesOperatorActivity screen = start(FireFacilitiesOperatorActivity.class, new Intent());
        AlarmFacilitiesOperatorFragment alarmTab = new AlarmFacilitiesOperatorFragment();
        RfidManageListOperatorFragment tagTab = new RfidManageListOperatorFragment();
        ListView alarms = list(shownEarly(screen, alarmTab));
        ListView tags = list(shownEarly(screen, tagTab));
        // The early tabs get 1 and "0" directly and then load rows across companies: ten alarms on
        // the first page and four tags.
        alarmTab.upDateResources(1, "0");
        tagTab.upDateResources(1, "0");
        waitRows(alarms, 10, R.id.type, "火警");
        waitRows(tags, 4, R.id.name, "手提式干粉灭火器");
        offline();
        pull(alarms, true);
        pull(tags, false);
        online();
        pull(alarms, true);
        // Ten alarms from the first page plus four from the retried next page make fourteen.
        waitRows(alarms, 14, R.id.type, "火警");
        server().state().tags.remove(0);
        pull(tags, false);
        // After the first tag is removed, a refresh shows the remaining three.
        waitRows(tags, 3, R.id.name, "室内消火栓");
    }

}
