/*
 * Runs MainActivity under Robolectric against the stub book server and checks the rack grid: its
 * books, its empty and error pages, selecting and deleting in edit mode, moving books into groups
 * through GroupSelectActivity, and the switch to login on an expired token. Each test logs in or
 * sets a token before openMain, because building the activity starts the first load. Replies
 * arrive asynchronously, so tests poll with Stub.waitFor. The input helpers idle the main looper
 * after acting so that posted work has run before the assertions. move and back must be called as
 * a pair: move pauses the main screen and builds the group screen from the started intent, and
 * back hands its result over and resumes the main screen.
 */
package com.sydanex.bookstore.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.Stub;
import com.sydanex.bookstore.activity.GroupSelectActivity;
import com.sydanex.bookstore.activity.LoginActivity;
import com.sydanex.bookstore.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book rack, its edit mode and groups, and an expired token, from the main tabs against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BookRackFragmentTest {
    /**
     * Kept so that move and back can pause and resume the main screen around the group screen.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    /**
     * Each test starts with the stub server running. The unreachable-server test stops it and
     * calls Stub.server() again to bring it back, and emptyRack uses the same call's return value
     * as the BookServer.
     */
    @Before
    public void setUp() throws Exception {
        Stub.server();
    }

    private void openMain() {
        // setup() takes the activity through create, start and resume, so the rack request is
        // already under way when this returns.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
    }

    private GridView grid(int id) {
        return (GridView) mMain.findViewById(id);
    }

    private View view(int id) {
        return mMain.findViewById(id);
    }

    /**
     * position is a child index, so it only reaches laid-out children, the ones getChildCount
     * counts.
     */
    private static String title(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_book_title)).getText().toString();
    }

    private static View child(GridView grid, int position, int id) {
        return grid.getChildAt(position).findViewById(id);
    }

    private static void tap(GridView grid, int position) {
        // performItemClick calls the grid's item click listener directly. Idling the looper lets
        // whatever that listener posts finish before the caller asserts.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void longPress(GridView grid, int position) {
        // GridView offers no long-press counterpart to performItemClick, so the registered
        // listener is called with the child view and its position.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static int resourceOf(View image) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so an icon can be
        // compared with an R.drawable constant.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** An intent as another activity receives it: marshalled, so its extras are copies. */
    private static Intent marshalled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Taps "移动到" and opens the GroupSelectActivity it starts. */
    private GroupSelectActivity move() {
        click(R.id.lin_move);
        // Takes the intent that the tap started; if the tap started nothing, this is null and the
        // next line throws.
        Intent started = shadowOf(mMain).getNextStartedActivity();
        assertEquals(GroupSelectActivity.class.getName(), started.getComponent().getClassName());
        // Pausing puts the main screen behind the group screen, and back resumes it, which keeps
        // the lifecycle calls balanced.
        mController.pause();
        return Robolectric.buildActivity(GroupSelectActivity.class, marshalled(started)).setup().get();
    }

    /** Hands the group screen's result back to the rack, as the system does on its finish. */
    private void back(GroupSelectActivity select) {
        // The group screen must have finished itself after the choice; only then does back deliver
        // its result.
        assertTrue(select.isFinishing());
        Intent data = shadowOf(select).getResultIntent();
        // The result goes back with the group screen's own intent as the request. A null data
        // intent is passed on as null and is not marshalled.
        shadowOf(mMain).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
                                      data == null ? null : marshalled(data));
        mController.resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pulls the rack down. The gesture starts the spinner; the end of the spinner's animation, which a drawn frame
     * reports and Robolectric draws none, starts the refresh.
     */
    private void pull() throws Exception {
        // The touch sequence is a press at y 20, a short move to 40, a long move to 400, and a
        // release at 400. The short move starts the layout's drag, and the 360-pixel move pulls
        // far enough that the release starts refreshing, which the assertion below checks.
        ViewGroup swipe = (ViewGroup) view(R.id.swipe_ly);
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 400},
            {MotionEvent.ACTION_UP, 400}
        };
        for (int[] move : moves)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, move[1], 0));
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        // onAnimationEnd is a protected View method. It is called on each child whose animation is
        // still set, ending the spinner's animation the way a drawn frame would.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getAnimation() != null)
                end.invoke(swipe.getChildAt(i));
        }
    }

    @Test
    public void rackShowsTheUsersBooksAndPullReloads() throws Exception {
        // The token is kept for posting to /code/3, which adds a third book to this user on the
        // server; the rack only shows it after a pull.
        String token = Stub.login("13910000001").getString("token");
        openMain();
        GridView rack = grid(R.id.gv_bookrack);
        // The new user's two books arrive asynchronously, so the test polls until both are laid
        // out.
        Stub.waitFor(() -> rack.getChildCount() == 2);
        assertEquals("大学英语精读", title(rack, 0));
        assertEquals("高等数学", title(rack, 1));
        assertEquals(View.GONE, view(R.id.empty_layout).getVisibility());
        // Polls until the second book's cover bitmap is 30 pixels wide, which is the width
        // expected of the image the stub serves.
        Stub.waitFor(() -> ((BitmapDrawable) ((ImageView) child(rack, 1, R.id.iv_book_cover)).getDrawable())
                     .getBitmap().getWidth() == 30);

        Stub.post("/code/3", "token=" + token);
        pull();
        Stub.waitFor(() -> rack.getChildCount() == 3);
        assertEquals("中国近代史纲要", title(rack, 2));
        // Once the reload has arrived, the spinner must have stopped.
        assertFalse(((SwipeRefreshLayout) view(R.id.swipe_ly)).isRefreshing());
        // After the server-side rack is cleared, a second pull must bring the grid down to zero
        // children, so a reload replaces the list rather than adding to it.
        emptyRack("13910000001");
        pull();
        Stub.waitFor(() -> rack.getChildCount() == 0);
    }

    /** The stub gives every new user its default books; this clears one user's rack on the server. */
    private static void emptyRack(String phone) throws Exception {
        // mUsers is a private map keyed by phone. The phone must already have logged in; otherwise
        // the lookup gives null and the next reflective call throws.
        Field users = BookServer.class.getDeclaredField("mUsers");
        users.setAccessible(true);
        Object user = ((Map<?, ?>) users.get(Stub.server())).get(phone);
        Field rack = user.getClass().getDeclaredField("mRack");
        rack.setAccessible(true);
        ((List<?>) rack.get(user)).clear();
    }

    @Test
    public void unreachableServerShowsErrorPageWhoseRetryReloadsAnEmptyRack() throws Exception {
        // Sets a token while no server answers, so the first load fails on the network, not on the
        // token.
        AppContext.setToken("no-server");
        Stub.stop();
        openMain();
        Stub.waitFor(() -> "获取书架列表失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(R.id.empty_layout).getVisibility());
        assertEquals("网络不给力", text(R.id.txt_error_layout_main));
        assertEquals(View.VISIBLE, view(R.id.btn_error_layout_retry).getVisibility());

        // Restarts the server and logs in a fresh user whose rack is then emptied, so the retry
        // shows the empty-rack page and not books.
        Stub.server();
        String token = Stub.login("13910000003").getString("token");
        emptyRack("13910000003");
        click(R.id.btn_error_layout_retry);
        Stub.waitFor(() -> "书架空空如也".equals(text(R.id.txt_error_layout_main)));
        assertEquals("扫描图书上的二维码，把作品加入书架", text(R.id.txt_error_layout_tips));
        assertEquals(R.drawable.blankpage_nobook_icon, resourceOf(view(R.id.img_error_layout_icon)));
        // On the empty-rack page the retry button is hidden; the test uses a tap on the page
        // itself to reload.
        assertEquals(View.GONE, view(R.id.btn_error_layout_retry).getVisibility());

        // Adds one book on the server; tapping the empty layout reloads and the single book
        // replaces the page.
        Stub.post("/code/3", "token=" + token);
        click(R.id.empty_layout);
        Stub.waitFor(() -> grid(R.id.gv_bookrack).getChildCount() == 1);
        assertEquals(View.GONE, view(R.id.empty_layout).getVisibility());
    }

    @Test
    public void editModeSelectsAndDeletes() throws Exception {
        Stub.login("13910000004");
        openMain();
        GridView rack = grid(R.id.gv_bookrack);
        Stub.waitFor(() -> rack.getChildCount() == 2);
        View tabs = view(android.R.id.tabs);

        // A long press starts edit mode: the tabs are hidden, the bottom bar and checkboxes
        // appear, and the count starts at zero. Deleting with nothing selected shows a toast and
        // changes nothing.
        longPress(rack, 0);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.view_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, child(rack, 0, R.id.check_select).getVisibility());
        assertEquals("已选择0本", text(R.id.tv_title_select_num));
        click(R.id.lin_delete);
        assertEquals("未选中书籍!", ShadowToast.getTextOfLatestToast());

        // In edit mode a tap toggles the book's selection. Select-all checks both books (2), then
        // tapping the first one again unchecks it, leaving only the second (1).
        tap(rack, 1);
        assertTrue(((CheckBox) child(rack, 1, R.id.check_select)).isChecked());
        assertEquals("已选择1本", text(R.id.tv_title_select_num));
        click(R.id.tv_title_all_select);
        assertTrue(((CheckBox) child(rack, 0, R.id.check_select)).isChecked());
        assertEquals("已选择2本", text(R.id.tv_title_select_num));
        tap(rack, 0);
        assertEquals("已选择1本", text(R.id.tv_title_select_num));

        // Deleting removes the selected second book, leaves the first, and leaves edit mode so the
        // tabs come back.
        click(R.id.lin_delete);
        assertEquals(1, rack.getChildCount());
        assertEquals("大学英语精读", title(rack, 0));
        assertEquals(View.VISIBLE, tabs.getVisibility());

        longPress(rack, 0);
        assertEquals(View.GONE, tabs.getVisibility());
        // Complete leaves edit mode without deleting, and it hides the checkboxes again.
        click(R.id.tv_title_complete);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, child(rack, 0, R.id.check_select).getVisibility());
    }

    @Test
    public void booksMoveThroughGroups() throws Exception {
        // The extra code gives this user three books before the rack first loads.
        String token = Stub.login("13910000005").getString("token");
        Stub.post("/code/3", "token=" + token);
        openMain();
        GridView rack = grid(R.id.gv_bookrack);
        Stub.waitFor(() -> rack.getChildCount() == 3);

        // The long press only starts edit mode and selects nothing; the two taps then select the
        // first two books.
        longPress(rack, 0);
        tap(rack, 0);
        tap(rack, 1);
        GroupSelectActivity select = move();
        // Starting the move has already ended edit mode on the rack.
        assertEquals(View.VISIBLE, view(android.R.id.tabs).getVisibility());
        assertEquals("已选择2本", ((TextView) select.findViewById(R.id.tv_title_select_num)).getText().toString());
        GridView groups = (GridView) select.findViewById(R.id.gv_group_select);
        // With no groups yet, the group screen shows two tiles: the ungrouped entry and an add
        // tile. Tapping the add tile opens the name popup.
        assertEquals(2, groups.getChildCount());
        assertEquals("未分组", title(groups, 0));
        assertEquals(R.drawable.nogroup_icon, resourceOf(child(groups, 0, R.id.iv_book_cover)));
        assertEquals(R.drawable.add_icon, resourceOf(child(groups, 1, R.id.iv_book_cover)));
        tap(groups, 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_ensure).performClick();
        // An empty name is refused with a toast, and the popup stays open.
        assertEquals("请输入分组名~", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.edit_new_name)).setText("英语学习");
        popup.getContentView().findViewById(R.id.tv_ensure).performClick();
        // After the group screen delivers its result, the rack holds the new group's tile first,
        // marked by view_group_item, followed by the one book that was not moved.
        back(select);
        assertEquals(2, rack.getChildCount());
        assertEquals("英语学习", title(rack, 0));
        assertEquals(View.VISIBLE, child(rack, 0, R.id.view_group_item).getVisibility());
        assertEquals("中国近代史纲要", title(rack, 1));

        // Select-all counts only the loose book, not the group tile, so the count is 1.
        longPress(rack, 1);
        click(R.id.tv_title_all_select);
        assertEquals("已选择1本", text(R.id.tv_title_select_num));
        select = move();
        groups = (GridView) select.findViewById(R.id.gv_group_select);
        // The existing group is now the first entry on the group screen; moving the last loose
        // book into it leaves only the group tile.
        assertEquals("英语学习", title(groups, 0));
        tap(groups, 0);
        back(select);
        assertEquals(1, rack.getChildCount());

        // Tapping a group tile opens the lin_group panel with the group's three books.
        tap(rack, 0);
        GridView group = grid(R.id.gv_bookgroup);
        assertEquals(View.VISIBLE, view(R.id.lin_group).getVisibility());
        assertEquals("英语学习", text(R.id.tv_group_title));
        assertEquals(3, group.getChildCount());
        assertEquals("中国近代史纲要", title(group, 2));
        // Clicking the panel closes it. The tap that follows reopens it so the test can long-press
        // inside the group's own grid.
        click(R.id.lin_group);
        assertEquals(View.GONE, view(R.id.lin_group).getVisibility());
        tap(rack, 0);
        longPress(group, 0);
        tap(group, 0);
        select = move();
        // Entry 1 here takes the book out of the group: the book shows up loose after the group
        // tile, and the group drops to two books.
        tap((GridView) select.findViewById(R.id.gv_group_select), 1);
        back(select);
        assertEquals(View.GONE, view(R.id.lin_group).getVisibility());
        assertEquals(2, rack.getChildCount());
        assertEquals("英语学习", title(rack, 0));
        assertEquals("大学英语精读", title(rack, 1));
        tap(rack, 0);
        assertEquals(2, group.getChildCount());
    }

    @Test
    public void expiredTokenSendsToLogin() {
        // The stub does not accept this token, so the rack's first request leads to the login
        // screen, the main screen finishing, and a toast.
        AppContext.setToken("expired-token");
        openMain();
        Stub.next(mMain, LoginActivity.class);
        assertTrue(mMain.isFinishing());
        assertEquals("用户已失效,请重新登录!", ShadowToast.getTextOfLatestToast());
    }
}
