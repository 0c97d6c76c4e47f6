/*
 * Drives the publicity-notice screens against the test server that BackendTest provides: notices
 * are seeded or edited in server().state(), a user signs in, and activities are started and
 * clicked as a user would. The first test goes from the third bottom tab to its second inner tab,
 * pages the notice list, opens a notice's detail and follows its image attachment into
 * ImageViewActivity. The second rebuilds the third tab's view and checks that its tabs come back.
 * The third opens detail pages directly by id to check a non-image attachment and a hidden
 * attachment link.
 */
package com.talretix.alarm.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import backend.State;

import com.talretix.alarm.BackendTest;
import com.talretix.alarm.app.ImageViewActivity;
import com.talretix.alarm.app.MainNewActivity;
import com.talretix.alarm.app.PropagandaDetailActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Publicity notices: the paged list, a notice's detail and its attachment. */
public class PublicityTest extends BackendTest {

    @Test
    public void listPagesAndNoticeOpensItsImage() throws Exception {
        // Ten extra notices with createTime 1000 to 1009 and ids x0 to x9. Together with the
        // server's own notices, these make the first page 10 rows and the whole list 12, and the
        // oldest, 旧通知0, is expected last at index 11.
        for (int i = 0; i < 10; i++) {
            State.Notice n = new State.Notice();
            n.propagandaId = "x" + i;
            n.companyId = "";
            n.title = "旧通知" + i;
            n.content = "";
            n.attachment = "";
            n.createTime = 1000 + i;
            server().state().notices.add(n);
        }
        signIn(OWNER, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, new Intent());
        main.findViewById(R.id.third).performClick();
        // R.id.tabs holds its tab views inside one child, so child 0 is the strip and its child 1
        // is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fragment(main, ThirdFragment.class).getView().findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("宣传通知", text(tabs.getChildAt(1)));
        tabs.getChildAt(1).performClick();
        // Lets the tab switch and its list request run before rows are awaited.
        idle();
        ListView notices = waitRows(notices(main), 10);
        assertEquals("本周五消防演练通知", cell(notices, 0, R.id.title));
        assertEquals("消防安全宣传月", cell(notices, 1, R.id.title));
        // Row 1 shows the date-only form of server notice 0's createTime, so row order differs
        // from the order of the server's list.
        assertEquals(DateUtils.getDateStr(server().state().notices.get(0).createTime), cell(notices, 1, R.id.time));
        // A load-more that follows a failed pull must still bring the second page, growing the
        // list from 10 to 12 rows.
        pullAfterAFailedPull(notices, true);
        waitRows(notices, 12);
        assertEquals("旧通知0", cell(notices, 11, R.id.title));
        // With every notice loaded, a further pull only toasts 已加载全部 (all loaded).
        pull(notices, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());

        row(notices, 1).performClick();
        // The detail activity fills its fields after its own request, so the test waits for title1
        // before reading.
        PropagandaDetailActivity detail = waitFilled((PropagandaDetailActivity) startNext(main), R.id.title1);
        assertEquals("消防安全宣传月", text(detail, R.id.title1));
        // trim() lets the check ignore whitespace around the rendered content.
        assertEquals("检查身边的消防设施,保持疏散通道畅通。", text(detail, R.id.content).trim());
        View attachment = detail.findViewById(R.id.rightText);
        assertEquals(View.VISIBLE, attachment.getVisibility());
        assertEquals("附件", text(attachment));
        attachment.performClick();
        Intent next = nextStarted(detail);
        // The image URL is the test server's /images/ path plus the notice's attachment name.
        assertEquals("http://127.0.0.1:" + server().port() + "/images/notice1.png", next.getStringExtra("url"));
        // nextStarted only captures the intent, so the viewer is started by hand with it.
        final ImageViewActivity viewer = start(ImageViewActivity.class, next);
        // Polls until the viewer has loaded the image from the server into its ImageView.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) viewer.findViewById(R.id.image)).getDrawable() != null;
            }
        });
    }

    @Test
    public void tabsComeBackWhenTheThirdTabsViewIsBuiltAgain() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, new Intent());
        ThirdFragment third = fragment(main, ThirdFragment.class);
        FragmentManager manager = main.getSupportFragmentManager();
        // Detaching and reattaching destroys and rebuilds the fragment's view, and commitNow
        // applies each step at once.
        manager.beginTransaction().detach(third).commitNow();
        manager.beginTransaction().attach(third).commitNow();
        main.findViewById(R.id.third).performClick();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) third.getView().findViewById(R.id.tabs)).getChildAt(0);
        // After the rebuild there must be exactly two inner tabs, neither missing nor doubled.
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        idle();
        // Nothing is seeded here, so only two rows are awaited.
        assertEquals("本周五消防演练通知", cell(waitRows(notices(main), 2), 0, R.id.title));
    }

    @Test
    public void otherAttachmentOpensOutsideAndNoneIsHidden() throws Exception {
        signIn(OWNER, PASSWORD);
        for (State.Notice n : server().state().notices) {
            // Gives notice n1 a non-image attachment.
            if (n.propagandaId.equals("n1")) n.attachment = "guide.pdf";
        }
        PropagandaDetailActivity detail = waitFilled(start(PropagandaDetailActivity.class, notice("n1")), R.id.title1);
        detail.findViewById(R.id.rightText).performClick();
        Intent view = nextStarted(detail);
        // A non-image attachment is handed to another app with ACTION_VIEW and its URL as data,
        // not opened in ImageViewActivity.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:" + server().port() + "/images/guide.pdf", view.getDataString());

        detail = waitFilled(start(PropagandaDetailActivity.class, notice("n2")), R.id.title1);
        assertEquals("本周五消防演练通知", text(detail, R.id.title1));
        // n2 is expected to have no attachment, so its link is GONE rather than merely empty.
        assertEquals(View.GONE, detail.findViewById(R.id.rightText).getVisibility());
    }

    /** The notices list, a page of the third tab's own pager. */
    private static ListView notices(MainNewActivity main) {
        // The third tab's pager can hold other pages, so its child fragments are searched for the
        // PropagandaFragment.
        for (Fragment page : fragment(main, ThirdFragment.class).getChildFragmentManager().getFragments()) {
            if (page instanceof PropagandaFragment) {
                return list(page.getView());
            }
        }
        // Fails the test when the notices page has not been created yet.
        throw new AssertionError("no notices page");
    }

    private static Intent notice(String id) {
        // The detail activity takes the notice id from the "Id" extra.
        return new Intent().putExtra("Id", id);
    }
}
