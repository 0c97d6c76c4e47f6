/*
 * Maintenance: the owner's and the operator's contract lists and a contract's history within
 * its date range.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talretix.alarm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import java.io.IOException;
import java.util.Collections;

/**
 * Extends MonitoringTest for waitRows with a first-row check and for pickCompany.
 */
public class MaintenanceTest extends MonitoringTest {

    @Test
    public void ownerContractsAndHistoryWithinTheirDates() throws Exception {
        // An upkeep dated now, which must not appear in the history of contract m2; that history
        // shows only its one seeded record.
        State.Upkeep late = new State.Upkeep();
        late.maintenanceInfoId = "m2";
        late.position = "地下1层水泵房";
        late.alarmType = "合同期外保养";
        late.equipmentType = "消防水泵";
        late.time = System.currentTimeMillis();
        server().state().upkeeps.add(late);
        signIn(OWNER, PASSWORD);
        MaintenanceListActivity screen = start(MaintenanceListActivity.class, new Intent());
        ListView contracts = list(screen);
        // Polled until the list has two contracts with m1 first.
        waitRows(contracts, 2, R.id.number, "m1");
        assertEquals("消防给水系统", cell(contracts, 1, R.id.sensorType));
        State.Contract m2 = server().state().contracts.get(1);
        // Contract dates are shown in DateUtils.getDateMonth format.
        assertEquals(DateUtils.getDateMonth(m2.start), cell(contracts, 1, R.id.startTime));
        assertEquals(DateUtils.getDateMonth(m2.end), cell(contracts, 1, R.id.endTime));

        row(contracts, 1).findViewById(R.id.history).performClick();
        MaintenanceHistoryActivity history = startNext(screen);
        waitRows(list(history), 1, R.id.type, "水泵保养");
        assertEquals("消防水泵", cell(list(history), 0, R.id.equipmentType));
    }

    @Test
    public void ownerContractsAndHistoryAskAgainForAPageThatFailedAndHistoryEmptiesOnAnEmptyPage() throws Exception {
        State s = server().state();
        // Nine copies of contract 1 give the owner 11 contracts, a first page of 10 and 1 more,
        // and ten copies of upkeep 2 give that contract's history 11 records.
        s.contracts.addAll(Collections.nCopies(9, s.contracts.get(1)));
        s.upkeeps.addAll(Collections.nCopies(10, s.upkeeps.get(2)));
        signIn(OWNER, PASSWORD);
        MaintenanceListActivity screen = start(MaintenanceListActivity.class, new Intent());
        ListView contracts = waitRows(list(screen), 10);
        failedPageAgain(contracts, 11);
        row(contracts, 1).findViewById(R.id.history).performClick();
        ListView records = waitRows(list(startNext(screen)), 10);
        failedPageAgain(records, 11);
        // With every upkeep removed, a header pull must empty the history list rather than keep
        // the old rows.
        s.upkeeps.clear();
        pull(records, false);
        waitRows(records, 0);
    }

    @Test
    public void operatorContractsByCompany() throws Exception {
        signIn(OPERATOR, PASSWORD);
        MaintenanceOperatorListActivity screen = start(MaintenanceOperatorListActivity.class, new Intent());
        ListView contracts = list(screen);
        // A header pull fills the operator's list with three contracts, m3 first; fewer than a
        // page, so the footer pull that follows only reports that everything is loaded.
        pull(contracts, false);
        waitRows(contracts, 3, R.id.number, "m3");
        pull(contracts, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
        View choose = screen.findViewById(R.id.rightText);
        // Filtering to one company leaves only m3, with its history button hidden.
        pickCompany(screen, choose, "上海示范商场");
        waitRows(contracts, 1, R.id.number, "m3");
        assertEquals(View.GONE, row(contracts, 0).findViewById(R.id.history).getVisibility());
        pickCompany(screen, choose, "北京体验单位");
        // A count of 0 skips the first-row check, so null text is allowed; the empty view must
        // show.
        waitRows(contracts, 0, 0, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void operatorContractsWaitForAFirstPageAndAskAgainForAPageThatFailed() throws Exception {
        // Nine copies make 12 contracts, a first page of 10, then 12 after the failed pull is
        // repeated.
        server().state().contracts.addAll(Collections.nCopies(9, server().state().contracts.get(2)));
        signIn(OPERATOR, PASSWORD);
        ListView contracts = list(start(MaintenanceOperatorListActivity.class, new Intent()));
        // A footer pull before the first page has been requested only reports that everything is
        // loaded; the header pull then loads the page.
        pull(contracts, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
        pull(contracts, false);
        waitRows(contracts, 10);
        failedPageAgain(contracts, 12);
    }

    /** A footer pull while the network is down, then one with it back: the list grows to the rows. */
    private static void failedPageAgain(ListView list, int rows) throws IOException {
        // The repeated pull must ask again for the page that failed, so the list reaches the given
        // count.
        pullAfterAFailedPull(list, true);
        waitRows(list, rows);
    }
}
