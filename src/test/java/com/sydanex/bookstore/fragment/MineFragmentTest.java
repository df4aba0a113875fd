package com.sydanex.bookstore.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.Stub;
import com.sydanex.bookstore.activity.AboutActivity;
import com.sydanex.bookstore.activity.FeedBackActivity;
import com.sydanex.bookstore.activity.LoginActivity;
import com.sydanex.bookstore.activity.MainActivity;
import com.sydanex.bookstore.activity.PersonInfoActivity;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.download.DownloadManageActivity;
import com.sydanex.bookstore.download.db.DBService;
import com.sydanex.bookstore.download.model.DownloadInfo;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.widget.PagerSlidingTabStrip;
import com.sydanex.bookstore.widget.PullToRefreshListView;
import com.sydanex.bookstore.widget.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab of the main screen, and the collection and bookstore fragments in a FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Before
    public void setUp() throws Exception {
        Stub.server();
    }

    private static View openMine(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown picture's width: 96 for the placeholder portrait_icon, 64 for the stub's figure1.png. */
    private static int pictureWidth(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsScreens() throws Exception {
        Stub.login("13966061001");
        PreferencesUtils.saveUserInfo("last_name", "小明");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        assertEquals("小明", text(mine, R.id.tv_user_name));
        assertEquals("13966061001", text(mine, R.id.tv_user_phone));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lin_exit_login).getVisibility());
        assertEquals(96, pictureWidth(mine, R.id.civ_head));

        mine.findViewById(R.id.rel_person).performClick();
        Stub.next(main, PersonInfoActivity.class);
        new DBService(main).insertDownloadInfo(new DownloadInfo());
        mine.findViewById(R.id.rel_feedback).performClick();
        Stub.next(main, FeedBackActivity.class);
        assertEquals(1, new DBService(main).queryDownloadInfo().size());
        mine.findViewById(R.id.rel_about).performClick();
        Stub.next(main, AboutActivity.class);
        mine.findViewById(R.id.rel_download_manage).performClick();
        Stub.next(main, DownloadManageActivity.class);
    }

    @Test
    public void savedAvatarReplacesThePlaceholder() throws Exception {
        Stub.login("13966061002");
        PreferencesUtils.saveUserInfo("avatar", Constant.Host + "/files/figure1.png");
        View mine = openMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        Stub.waitFor(() -> pictureWidth(mine, R.id.civ_head) == 64);
    }

    @Test
    public void loggedOutHidesTheUserAndPersonRowOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_user_name).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_user_phone).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.lin_exit_login).getVisibility());
        mine.findViewById(R.id.rel_person).performClick();
        Stub.next(main, LoginActivity.class);
    }

    @Test
    public void switchesShowAndKeepTheirSavedState() {
        PreferencesUtils.saveUserSetting("key_is_wifi_dowload", false);
        View mine = openMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        SwitchButton wifi = (SwitchButton) mine.findViewById(R.id.swbtn_wifi);
        SwitchButton notification = (SwitchButton) mine.findViewById(R.id.swbtn_notification);
        assertFalse(wifi.isChecked());
        assertTrue(notification.isChecked());

        wifi.performClick();
        assertEquals("开启仅wifi下载模式~", ShadowToast.getTextOfLatestToast());
        notification.performClick();
        assertEquals("关闭接收通知~", ShadowToast.getTextOfLatestToast());

        View again = openMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(((SwitchButton) again.findViewById(R.id.swbtn_wifi)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.swbtn_notification)).isChecked());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        Stub.login("13966061003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        mine.findViewById(R.id.lin_exit_login).performClick();
        assertEquals("", AppContext.getToken());
        assertEquals("", PreferencesUtils.getUserInfo("phone"));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_user_name).getVisibility());
        assertTrue(main.isFinishing());
        Stub.next(main, LoginActivity.class);
    }

    @Test
    public void collectFragmentTabsSwitchPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyCollectFragment collect = new MyCollectFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, collect).commitNow();
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) collect.getView().findViewById(R.id.pager_tabstrip);
        ViewPager pager = (ViewPager) collect.getView().findViewById(R.id.pager);
        assertEquals("音频", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("视频", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals(2, collect.getChildFragmentManager().getFragments().size());
        for (Fragment page : collect.getChildFragmentManager().getFragments()) {
            assertTrue(page instanceof NewFragment);
        }
    }

    private static void drag(View view, int fromY, int toY) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 500, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static BookInfo lastBook(PullToRefreshListView list) {
        android.widget.ListAdapter books = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return (BookInfo) books.getItem(books.getCount() - 1);
    }

    @Test
    public void bookstoreListLoadsMoreAtTheEndAndRefreshesWhenPulled() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookstoreFragment store = new BookstoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        ShadowLooper.idleMainLooper();
        PullToRefreshListView list = (PullToRefreshListView) store.getView().findViewById(R.id.lv_bookstore);
        assertEquals("中情局19", lastBook(list).name);
        ImageView cover = (ImageView) list.getChildAt(1).findViewById(R.id.iv_bookstore_cover);
        cover.setImageDrawable(null);
        list.getAdapter().getView(1, list.getChildAt(1), list);
        assertNotNull(cover.getDrawable());

        list.setSelection(list.getCount() - 2);
        ShadowLooper.idleMainLooper();
        drag(list, 200, 220);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("中情局29", lastBook(list).name);

        list.setSelection(1);
        ShadowLooper.idleMainLooper();
        drag(list, 10, 400);
        drag(list, 10, 400);
        assertEquals(list.getContext().getString(R.string.p2refresh_doing_head_refresh),
                     ((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("中情局19", lastBook(list).name);
    }
}
