/*
 * Faults: the owner's and the operator's fault lists (and the fault fragment), and a row's detail
 * with its floor plan, marker, contact and call.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talretix.alarm.fragment.ThirdFragment2;

import org.junit.Test;

import backend.State;

import java.util.Collections;
import java.util.List;

public class FaultTest extends MonitoringTest {

    /**
     * Only the first row shows the red dot. Opening that row sets its read flag on the server and
     * fills the detail with the company, serial number, address, contact and floor plan.
     */
    @Test
    public void ownerListOpensDetailWithPlanContactAndCall() throws Exception {
        signIn(OWNER, PASSWORD);
        FaultListActivity screen = start(FaultListActivity.class, new Intent());
        ListView faults = list(screen);
        waitRows(faults, 2, R.id.type, "通讯故障");
        assertEquals("探测器污染", cell(faults, 1, R.id.type));
        assertEquals("水泵房", cell(faults, 0, R.id.floor));
        assertEquals(View.VISIBLE, row(faults, 0).findViewById(R.id.circleRed).getVisibility());
        assertEquals(View.GONE, row(faults, 1).findViewById(R.id.circleRed).getVisibility());

        FaultDetailActivity detail = openRow(faults, 0, R.id.company);
        assertEquals("北京示范大厦", text(detail, R.id.company));
        assertEquals("SN-0002", text(detail, R.id.number));
        assertEquals("地下1层水泵房", text(detail, R.id.alarmAdress));
        assertEquals("王经理", text(detail, R.id.person));
        // The plan image is 640 wide, and the marker's left and top margins of 420 and 300 place
        // it on that image.
        assertEquals(640, detail.findViewById(R.id.image).getLayoutParams().width);
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) detail.findViewById(R.id.redCircle).getLayoutParams();
        assertEquals(420, at.leftMargin);
        assertEquals(300, at.topMargin);
        assertTrue(server().state().faults.get(0).read);

        assertCallsContact(detail);
    }

    @Test
    public void ownerListAsksAgainForAPageThatFailedAndEmptiesOnAnEmptyPage() throws Exception {
        List<State.Fault> all = server().state().faults;
        // nCopies adds the same object nine times. With the faults already there, the owner has
        // eleven: ten on the first page and one more after the retried page.
        all.addAll(Collections.nCopies(9, all.get(0)));
        signIn(OWNER, PASSWORD);
        ListView faults = list(start(FaultListActivity.class, new Intent()));
        waitRows(faults, 10, R.id.type, "通讯故障");
        pullAfterAFailedPull(faults, true);
        waitRows(faults, 11, R.id.type, "通讯故障");
        // Clearing the server list and refreshing must empty the list rather than keep the old
        // rows.
        all.clear();
        pull(faults, false);
        waitRows(faults, 0, R.id.type, "");
    }

    @Test
    public void operatorListByCompany() throws Exception {
        signIn(OPERATOR, PASSWORD);
        FaultOperatorListActivity screen = start(FaultOperatorListActivity.class, new Intent());
        ListView faults = list(screen);
        waitRows(faults, 4, R.id.type, "通讯故障");
        View choose = screen.findViewById(R.id.rightText);
        pickCompany(screen, choose, "上海示范商场");
        waitRows(faults, 1, R.id.type, "传感器离线");
        assertEquals("上海示范商场", text(choose));
        // A pick with null leaves everything as it was: the label still reads the last company and
        // the single row stays. Picking the all-companies entry brings back all four.
        pickCompany(screen, choose, null);
        assertEquals("上海示范商场", text(choose));
        assertEquals(1, faults.getAdapter().getCount());
        pickCompany(screen, choose, "全部企业");
        waitRows(faults, 4, R.id.type, "通讯故障");
    }

    @Test
    public void fragmentStartsAtFirstPageForNewCompany() throws Exception {
        // Ten bj0001 faults join the rest, so the operator's fragment holds fourteen, loaded as
        // ten and then four. setCompany must start sh0001 from its first page and show its one
        // fault.
        for (int i = 0; i < 10; i++) {
            State.Fault f = new State.Fault();
            f.malfunctionId = "x" + i;
            f.companyId = "bj0001";
            f.equipmentId = "e1";
            f.malfunctionType = "通讯故障";
            // 60000 ms is one minute, so fault i is 200 + i minutes old.
            f.time = System.currentTimeMillis() - 60000L * (200 + i);
            server().state().faults.add(f);
        }
        signIn(OPERATOR, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, new Intent());
        ThirdFragment2 fragment = new ThirdFragment2();
        // commitNow attaches the fragment at once, so its view exists when list() reads it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView faults = list(fragment.getView());
        waitRows(faults, 10, R.id.type, "通讯故障");
        pullAfterAFailedPull(faults, true);
        waitRows(faults, 14, R.id.type, "通讯故障");
        fragment.setCompany("sh0001");
        waitRows(faults, 1, R.id.type, "传感器离线");
    }
}
