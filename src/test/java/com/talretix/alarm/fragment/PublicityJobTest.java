package com.talretix.alarm.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.State;

import com.talretix.alarm.JobTest;
import com.talretix.alarm.app.ImageViewActivity;
import com.talretix.alarm.app.MainNewActivity;
import com.talretix.alarm.app.PropagandaDetailActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Publicity notices: the paged list, a notice's detail and its attachment. */
public class PublicityJobTest extends JobTest {

    private MainNewActivity main;
    private View page;
    private ListView list;

    @Test
    public void listPagesAndNoticeOpensItsImage() throws Exception {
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
        // ThirdFragment builds the list and hands it the main screen but adds it to no pager, so it is
        // added to the main screen here and made visible as a pager would.
        main = start(MainNewActivity.class, new Intent());
        PropagandaFragment fragment = new PropagandaFragment();
        fragment.setContext(main);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        page = fragment.getView();
        list = (ListView) page.findViewById(R.id.listView);
        rows(10);
        assertEquals("本周五消防演练通知", text(row(0).findViewById(R.id.title)));
        assertEquals("消防安全宣传月", text(row(1).findViewById(R.id.title)));
        assertEquals(DateUtils.getDateStr(server().state().notices.get(0).createTime), text(row(1).findViewById(R.id.time)));
        pullUp();
        rows(12);
        assertEquals("旧通知0", text(row(11).findViewById(R.id.title)));
        pullUp();
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());

        row(1).performClick();
        PropagandaDetailActivity detail = loaded((PropagandaDetailActivity) startNext(main));
        assertEquals("消防安全宣传月", text(detail, R.id.title1));
        assertEquals("检查身边的消防设施,保持疏散通道畅通。", text(detail, R.id.content).trim());
        View attachment = detail.findViewById(R.id.rightText);
        assertEquals(View.VISIBLE, attachment.getVisibility());
        assertEquals("附件", text(attachment));
        attachment.performClick();
        Intent next = nextStarted(detail);
        assertEquals("http://127.0.0.1:" + server().port() + "/images/notice1.png", next.getStringExtra("url"));
        final ImageViewActivity viewer = start(ImageViewActivity.class, next);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) viewer.findViewById(R.id.image)).getDrawable() != null;
            }
        });
    }

    @Test
    public void otherAttachmentOpensOutsideAndNoneIsHidden() throws Exception {
        signIn(OWNER, PASSWORD);
        for (State.Notice n : server().state().notices) {
            if (n.propagandaId.equals("n1")) n.attachment = "guide.pdf";
        }
        PropagandaDetailActivity detail = loaded(start(PropagandaDetailActivity.class, notice("n1")));
        detail.findViewById(R.id.rightText).performClick();
        Intent view = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:" + server().port() + "/images/guide.pdf", view.getDataString());

        detail = loaded(start(PropagandaDetailActivity.class, notice("n2")));
        assertEquals("本周五消防演练通知", text(detail, R.id.title1));
        assertEquals(View.GONE, detail.findViewById(R.id.rightText).getVisibility());
    }

    private static Intent notice(String id) {
        return new Intent().putExtra("Id", id);
    }

    private static PropagandaDetailActivity loaded(final PropagandaDetailActivity detail) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.title1).length() > 0;
            }
        });
        return detail;
    }

    private void rows(final int count) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Drags the list upwards once its last row is shown. */
    private void pullUp() {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View pull = page.findViewById(R.id.pullToRefreshView);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, 300 - i * 100, 0));
        }
    }
}
