/*
 * Covers the hot tab of MainActivity, the list of all topics and one topic's page. It shapes the
 * server's data either with answer overrides or by posting photos through upload. pullToRefresh
 * fakes a finger drag on the SwipeRefreshLayout through drag, so the refresh starts from the
 * view's own touch handling. The uploads made before the pull are what make the photo grid grow.
 * Each test reads the screens only after waitFor has let their requests finish.
 */
package com.lorsafen.wohaiwodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.bean.ImageBean;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.lorsafen.wohaiwodong.ui.PhotoDetailActivity;
import com.lorsafen.wohaiwodong.ui.StartImageActivity;
import com.lorsafen.wohaiwodong.ui.TitleActivity;
import com.lorsafen.wohaiwodong.ui.TitleListActivitys;

import java.lang.reflect.Method;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The topics tab, all topics and the topic page. */
public class TopicTest extends AppTestBase {

    /**
     * Posts a photo as uid 2 straight to the uploadPic service with OkHttp, without going through
     * the app. The content's leading #tag# is what ties the photo to that topic in the tests
     * below. execute is synchronous, so the photo exists on the server before this returns, and
     * close releases the response.
     */
    private void upload(String content) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/public/appapi/?service=User.uploadPic")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uid", "2")
                        .addFormDataPart("content", content).addFormDataPart("file", "a.png",
                                RequestBody.create(MediaType.parse("image/png"), new byte[]{1})).build())
                .build()).execute().close();
    }

    /**
     * Builds one touch event at x 10 and the given y, with down time and event time both set to
     * now. It is dispatched to v as a finger touch with no meta keys.
     */
    private static void drag(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    /**
     * Presses at y 10, then moves down in 40-pixel steps from 40 to 600 (15 moves), then lifts at
     * 600. That distance is expected to be past the refresh trigger, which the isRefreshing check
     * confirms.
     */
    private static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        drag(refresh, MotionEvent.ACTION_DOWN, 10);
        for (int y = 40; y <= 600; y += 40) {
            drag(refresh, MotionEvent.ACTION_MOVE, y);
        }
        drag(refresh, MotionEvent.ACTION_UP, 600);
        assertTrue(refresh.isRefreshing());
        // The layout calls its refresh listener from the spinner's animation-end callback. Calling
        // View.onAnimationEnd by reflection on the CircleImageView child ends that animation at
        // once, so the listener runs. The child is matched by simple name because that
        // support-library class is not public.
        Method spinnerAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        spinnerAnimationEnd.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                spinnerAnimationEnd.invoke(refresh.getChildAt(i));
            }
        }
    }

    // Photo grid and five labels; a label and more open their screens; pull to refresh shows 24 at most.
    @Test
    public void newTabShowsPhotosAndTopicsAndRefreshesUpTo24() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_hot);
        GridView grid = main.findViewById(R.id.gv_img);
        // Both the grid adapter and the fifth label must be ready before counting, so neither
        // assertion below runs on a half-filled tab. The grid starts with 5 photos.
        waitFor(() -> grid.getAdapter() != null && text(main.getWindow().getDecorView(), R.id.tx_list5).equals("#摩托#"));
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("#汽车#", text(main.getWindow().getDecorView(), R.id.tx_list1));
        click(main, R.id.tx_list2);
        // The label's text keeps its # marks, but the NAME extra passed to TitleActivity is the
        // bare topic name.
        assertEquals("改装", follow(TitleActivity.class).getIntent().getStringExtra("NAME"));
        click(main, R.id.tv_new_more_tlt);
        follow(TitleListActivitys.class);
        // Twenty uploads on top of the 5 starting photos make 25, more than the grid shows. After
        // the refresh it must therefore stop at exactly 24.
        for (int i = 0; i < 20; i++) {
            upload("#汽车#" + i);
        }
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshnewLayout);
        pullToRefresh(refresh);
        // The count having grown and the spinner having stopped together mark that the refreshed
        // data has been applied.
        waitFor(() -> grid.getAdapter().getCount() > 5 && !refresh.isRefreshing());
        assertEquals(24, grid.getAdapter().getCount());
    }

    // Rules: with three topics the labels without one are hidden and open nothing.
    @Test
    public void fewerTopicsLeaveTheOtherLabelsHidden() {
        // The getAllTag override returns only three tags, so labels 4 and 5 have nothing to show.
        answer("getAllTag", "{\"ret\":200,\"data\":{\"code\":0,\"msg\":\"\",\"info\":"
                + "[{\"tagName\":\"#汽车#\"},{\"tagName\":\"#改装#\"},{\"tagName\":\"#自驾游#\"}]}}");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_hot);
        View page = main.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.tx_list3).equals("#自驾游#"));
        assertFalse(shown(page.findViewById(R.id.tx_list4)));
        assertFalse(shown(page.findViewById(R.id.tx_list5)));
        // Clicking a hidden, empty label must not start any activity.
        click(main, R.id.tx_list5);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // Rules: a row reused for an author who is not VIP no longer shows the name red.
    @Test
    public void reusedRowDropsTheVipRed() throws Exception {
        // A photo by uid 2 under the same topic gives the topic page a second row, so rows 0 and 1
        // have different authors.
        upload("#汽车#新车贴膜");
        TitleActivity topic = start(TitleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TitleActivity.class).putExtra("NAME", "汽车"));
        ListView rows = topic.findViewById(R.id.ay_titlea_list);
        waitFor(() -> rows.getAdapter() != null);
        Adapter adapter = rows.getAdapter();
        // Row 1 is drawn first, and its author is a VIP, so the name shows in red.
        View row = adapter.getView(1, null, rows);
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.tv_tl_name)).getCurrentTextColor());
        // The same view is then passed back as convertView for row 0, whose author is not a VIP.
        // The adapter must reuse that view, returning the same object, and reset the name colour
        // rather than keep the red.
        assertEquals(row, adapter.getView(0, row, rows));
        assertEquals("飙车小王", text(row, R.id.tv_tl_name));
        assertNotEquals(Color.RED, ((TextView) row.findViewById(R.id.tv_tl_name)).getCurrentTextColor());
    }

    // All topics; one opens its page, whose row opens the detail and 参与 opens posting with "#topic#".
    @Test
    public void allTopicsOpenTopicPageWithRowsAndJoin() {
        TitleListActivitys all = start(TitleListActivitys.class);
        ListView tags = all.findViewById(R.id.list_title);
        waitFor(() -> tags.getAdapter() != null);
        // Six tags in all; each item is the tag string itself with its # marks.
        assertEquals(6, tags.getAdapter().getCount());
        assertEquals("#二手车#", tags.getAdapter().getItem(5));
        // Clicking position 0 with a null view opens the first tag's page. Its bar title keeps the
        // # marks.
        tags.performItemClick(null, 0, 0);
        TitleActivity topic = follow(TitleActivity.class);
        View bar = topic.getWindow().getDecorView();
        assertEquals("#汽车#", text(bar, R.id.tv_actionBarTitle));
        ListView rows = topic.findViewById(R.id.ay_titlea_list);
        // The test waits for laid-out child rows, not just the adapter, because the row view
        // itself is read and clicked below.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getChildAt(0);
        assertEquals("#汽车#今天提了新车", text(row, R.id.tv_tl_title));
        assertEquals("车友阿强", text(row, R.id.tv_tl_name));
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.tv_tl_name)).getCurrentTextColor());
        rows.performItemClick(row, 0, 0);
        // Clicking the row passes its photo to PhotoDetailActivity as the IMAGE Parcelable extra;
        // the first topic photo has id 1.
        assertEquals(1, ((ImageBean) follow(PhotoDetailActivity.class).getIntent().getParcelableExtra("IMAGE")).getId());
        // tv_text, the join button, opens posting with the title already filled in as #topic#.
        click(topic, R.id.tv_text);
        StartImageActivity post = follow(StartImageActivity.class);
        assertEquals("#汽车#", ((EditText) post.findViewById(R.id.et_title)).getText().toString());
    }
}
