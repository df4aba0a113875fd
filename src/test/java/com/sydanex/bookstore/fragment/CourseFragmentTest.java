/*
 * Runs the courses tab of MainActivity against the stub server. It covers the list and its dates
 * and covers, pull-to-refresh, the empty and error pages, the sort choice, the exam type and
 * subject filter and how it is remembered, playing online and offline, edit mode around downloaded
 * files, and logout on an expired token; the last test calls SortByHot and SortByTime directly.
 * open builds a new activity each time, so calling it again in a test acts as a fresh start that
 * reads what was stored before. waitForCourses polls for the expected list and then calls settle,
 * which lets late replies land before the final assertion. setUp clears stored exam data, and
 * tearDown deletes the files that touch created.
 */
package com.sydanex.bookstore.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.Stub;
import com.sydanex.bookstore.activity.LoginActivity;
import com.sydanex.bookstore.activity.MainActivity;
import com.sydanex.bookstore.bean.CourseInfo;
import com.sydanex.bookstore.bean.SortByHot;
import com.sydanex.bookstore.bean.SortByTime;
import com.sydanex.bookstore.db.ExamDataService;
import com.sydanex.bookstore.download.DownloadUtil;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.wkvideoplayer.VideoPlayActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courses tab (list, sort, exam filter, play, edit mode, expired token) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {
    private Context mContext;
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    private GridView mGrid;
    /**
     * Files created by touch; tearDown deletes them because the download folder outlives a test.
     */
    private final List<File> mFiles = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Stub.server();
        mContext = RuntimeEnvironment.getApplication();
        // Clears the stored exam types and subjects, so the counts that tests check come only from
        // this test's own loads.
        new ExamDataService(mContext).clearExamData(null);
    }

    /** Starts the main screen and turns to its courses tab. */
    private void open() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        FragmentTabHost host = (FragmentTabHost) mMain.findViewById(android.R.id.tabhost);
        // Idles the looper after switching tabs so that the courses fragment is attached before
        // its grid is looked up.
        host.setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        mGrid = (GridView) mMain.findViewById(R.id.gv_course);
    }

    /** Waits for the grid to show the given course names, in order, and lets the other replies land (a start asks twice). */
    private void waitForCourses(String... names) {
        // All three conditions must hold at once: the names, the laid-out child count, and a
        // hidden empty page. settle then lets any later reply arrive, and the list is checked
        // again, so a reply that changes the list afterwards fails the test.
        Stub.waitFor(() -> Arrays.asList(names).equals(names()) && mGrid.getChildCount() == names.length
                     && !mMain.findViewById(R.id.empty_layout).isShown());
        settle();
        assertEquals(Arrays.asList(names), names());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads through the adapter's getCount, so items that are not laid out are included too.
        for (int i = 0; i < mGrid.getCount(); i++) {
            names.add(course(i).name);
        }
        return names;
    }

    private CourseInfo course(int position) {
        return (CourseInfo) mGrid.getItemAtPosition(position);
    }

    private static void settle() {
        // Each of the 40 rounds runs posted main-thread work and then calls Stub.pause, giving
        // background replies a bounded number of chances to arrive.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Stub.pause();
        }
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails right away if the click did not open a popup, so the lookups that follow do not
        // search a stale one.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Opens the classify popup and taps the type, then (from 0) the subject. */
    private void choose(int type, int subject) {
        mMain.findViewById(R.id.lin_classify).performClick();
        View popup = popup();
        ((ListView) popup.findViewById(R.id.et_lv)).performItemClick(null, type, 0);
        if (subject >= 0) {
            ((ListView) popup.findViewById(R.id.es_lv)).performItemClick(null, subject, 0);
        }
    }

    /** Pulls the list down: the layout's refresh listener (under Robolectric the spinner's animation, which calls it, never ends). */
    private void pull() throws Exception {
        // mListener is the layout's private refresh listener; calling its onRefresh runs the same
        // reload a finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(mMain.findViewById(R.id.swipe_ly))).onRefresh();
    }

    private static int serverClicks(String token, String id) {
        try {
            JSONArray courses = Stub.post("/course/list", "token=" + token).getJSONObject("result").getJSONArray("courses");
            // The loop has no bound: if the id is missing, getJSONObject throws past the array's
            // end, and the exception is rethrown unchecked, which fails the test.
            for (int i = 0; ; i++) {
                if (courses.getJSONObject(i).getString("id").equals(id)) {
                    return courses.getJSONObject(i).getInt("click");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void listShowsCoverNameAndDateAndPullReloads() throws Exception {
        String token = Stub.login("13900000501").getString("token");
        open();
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
        View first = mGrid.getChildAt(0);
        assertEquals("四级写作模板", text(first, R.id.tv_course_name));
        // The expected date is built from the epoch seconds in the default time zone, so the check
        // holds in whatever zone the test runs.
        assertEquals(LocalDate.ofInstant(Instant.ofEpochSecond(1433116800L), ZoneId.systemDefault()).toString(),
                     text(first, R.id.tv_course_time));
        Stub.waitFor(() -> ((ImageView) first.findViewById(R.id.iv_course_cover)).getDrawable() != null);
        // Blanks the cover and rebinds the same view. The drawable must be cleared, so a reused
        // view does not keep an earlier cover.
        course(0).cover = "";
        mGrid.getAdapter().getView(0, first, mGrid);
        assertNull(((ImageView) first.findViewById(R.id.iv_course_cover)).getDrawable());

        // The third course's click count is read before a click is posted to the server; after the
        // pull, the grid must show one more.
        int clicks = course(2).click;
        Stub.post("/course/click", "token=" + token + "&id=3");
        pull();
        Stub.waitFor(() -> course(2).click == clicks + 1);
    }

    @Test
    public void typeWithoutCoursesShowsTheEmptyPage() throws Exception {
        Stub.login("13900000502");
        open();
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
        // Waits until the single subject of type 3 is stored. Picking type 3 with that subject
        // leaves no courses, so the empty page appears with its texts.
        Stub.waitFor(() -> new ExamDataService(mContext).getEsList(3).size() == 1);
        choose(3, 0);
        Stub.waitFor(() -> mMain.findViewById(R.id.empty_layout).isShown());
        assertEquals("阅读", text(R.id.tv_course_classify));
        assertEquals("暂无课程", text(R.id.txt_error_layout_main));
        assertEquals("下拉可以刷新", text(R.id.txt_error_layout_tips));
    }

    @Test
    public void unreachableServerShowsTheErrorPageAndRetryReloads() throws Exception {
        Stub.login("13900000503");
        // A type index is stored before the start. Even so, the retry after the restart is
        // expected to show all three courses.
        PreferencesUtils.saveUserInfoIntType("key_et_index", 2);
        Stub.stop();
        open();
        Stub.waitFor(() -> mMain.findViewById(R.id.btn_error_layout_retry).isShown());
        assertEquals("网络不给力", text(R.id.txt_error_layout_main));

        Stub.server();
        // Logs in again on the restarted server before tapping retry.
        Stub.login("13900000504");
        mMain.findViewById(R.id.btn_error_layout_retry).performClick();
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
    }

    @Test
    public void sortChoiceResortsShowsItsNameAndIsRemembered() throws Exception {
        Stub.login("13900000505");
        open();
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
        assertEquals("最热", text(R.id.tv_course_sort));
        mMain.findViewById(R.id.lin_sort).performClick();
        // Choosing newest reorders the list right away, with no reload, and the label changes with
        // it.
        popup().findViewById(R.id.rabt_sort_new).performClick();
        assertEquals(Arrays.asList("四级写作模板", "考研数学串讲", "四级听力技巧"), names());
        assertEquals("最新", text(R.id.tv_course_sort));

        // A new activity shows the list already sorted by newest, so the choice was stored.
        // Switching back to hottest restores the first order.
        open();
        waitForCourses("四级写作模板", "考研数学串讲", "四级听力技巧");
        assertEquals("最新", text(R.id.tv_course_sort));
        mMain.findViewById(R.id.lin_sort).performClick();
        popup().findViewById(R.id.rabt_sort_hot).performClick();
        assertEquals(Arrays.asList("四级写作模板", "四级听力技巧", "考研数学串讲"), names());
        assertEquals("最热", text(R.id.tv_course_sort));
    }

    @Test
    public void examTypesAreStoredOnceAndFilterTheList() throws Exception {
        Stub.login("13900000506");
        open();
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
        ExamDataService service = new ExamDataService(mContext);
        // Polls until four types and five subjects (getEsList(-1) returns all of them) are stored.
        Stub.waitFor(() -> service.getEtList().size() == 4 && service.getEsList(-1).size() == 5);
        // Stores an index past the four types, then pauses and resumes; the filter must still work
        // afterwards.
        PreferencesUtils.saveUserInfoIntType("key_et_index", 9);
        mController.pause().resume();

        choose(2, 0);
        waitForCourses("考研数学串讲");
        assertEquals("数学", text(R.id.tv_course_classify));
        // Choosing a subject closes the popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        choose(0, -1);
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
        assertEquals("全部", text(R.id.tv_course_classify));
        // The counts are unchanged after the later reloads, so the types and subjects were not
        // stored a second time.
        assertEquals(4, service.getEtList().size());
        assertEquals(5, service.getEsList(-1).size());
    }

    @Test
    public void examChoiceIsRememberedOnNextStart() throws Exception {
        Stub.login("13900000507");
        open();
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
        Stub.waitFor(() -> new ExamDataService(mContext).getEsList(-1).size() == 5);
        // Type 1 with subject 1 narrows the list to one course, and a pull keeps that filter.
        choose(1, 1);
        waitForCourses("四级写作模板");
        pull();
        waitForCourses("四级写作模板");

        // A fresh start restores both the filter and its label.
        open();
        waitForCourses("四级写作模板");
        assertEquals("写作", text(R.id.tv_course_classify));
        // A type is picked with no subject, and the classify button is clicked again. The next
        // start shows that type's course and label, so this choice was stored as well.
        choose(2, -1);
        mMain.findViewById(R.id.lin_classify).performClick();

        open();
        waitForCourses("考研数学串讲");
        assertEquals("考研", text(R.id.tv_course_classify));
    }

    @Test
    public void tapPlaysOnlineCountsTheClickAndOfflineOnlyDownloaded() throws Exception {
        String token = Stub.login("13900000508").getString("token");
        open();
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
        // The server's click count is read before the tap, then polled for one more, since the
        // click reaches the server asynchronously.
        int clicks = serverClicks(token, "3");
        mGrid.performItemClick(mGrid.getChildAt(2), 2, 0);
        // An online tap starts VideoPlayActivity with the course's name and url as extras.
        Intent play = shadowOf(mMain).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("考研数学串讲", play.getStringExtra("name"));
        assertEquals(course(2).url, play.getStringExtra("url"));
        assertTrue(course(2).url.endsWith("/files/course3.mp4"));
        Stub.waitFor(() -> serverClicks(token, "3") == clicks + 1);

        // A null active network makes the app treat itself as offline. A tap then shows a toast
        // and starts nothing, until a file exists at the course's download path.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mGrid.performItemClick(mGrid.getChildAt(2), 2, 0);
        assertEquals("当前无网络，不能在线播放！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mMain).getNextStartedActivity());
        touch(DownloadUtil.getFile(course(2).url));
        mGrid.performItemClick(mGrid.getChildAt(2), 2, 0);
        assertEquals(course(2).url, shadowOf(mMain).getNextStartedActivity().getStringExtra("url"));
    }

    /** Puts a file where the downloads go; the next test finds none (the folder outlives a test). */
    private void touch(File file) throws Exception {
        // createNewFile must report that it created the file, so a file left over from a failed
        // run stops the test here.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        mFiles.add(file);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the next test finds none of these files.
        for (File file : mFiles) {
            file.delete();
        }
    }

    private boolean checkShown(int position) {
        // isShown is false unless the view and every ancestor are visible.
        return mGrid.getChildAt(position).findViewById(R.id.check_select).isShown();
    }

    @Test
    public void longPressEditsSelectAllSkipsDownloadedAndDownloading() throws Exception {
        Stub.login("13900000509");
        open();
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
        // The first course looks fully downloaded. The second has only a file with the .download
        // suffix beside its path, so it looks like a download in progress.
        touch(DownloadUtil.getFile(course(0).url));
        touch(new File(DownloadUtil.getFile(course(1).url).getPath() + ".download"));
        View tabs = ((FragmentTabHost) mMain.findViewById(android.R.id.tabhost)).getTabWidget();
        View title = mMain.findViewById(R.id.brtv_course);

        // Long-pressing the third course starts edit mode. Only that course gets a checkbox; the
        // two with files get none.
        mGrid.getOnItemLongClickListener().onItemLongClick(mGrid, mGrid.getChildAt(2), 2, 0);
        settle();
        assertFalse(tabs.isShown());
        assertEquals("已选择0个", text(title, R.id.tv_title_select_num));
        assertFalse(checkShown(0));
        assertFalse(checkShown(1));
        assertTrue(checkShown(2));

        // Select-all checks only the course with a checkbox, giving 1. Tapping it again unchecks
        // it.
        title.findViewById(R.id.tv_title_all_select).performClick();
        settle();
        assertEquals("已选择1个", text(title, R.id.tv_title_select_num));
        assertTrue(((CheckBox) mGrid.getChildAt(2).findViewById(R.id.check_select)).isChecked());
        mGrid.performItemClick(mGrid.getChildAt(2), 2, 0);
        assertEquals("已选择0个", text(title, R.id.tv_title_select_num));

        // Complete brings the tabs back and hides the remaining checkbox.
        title.findViewById(R.id.tv_title_complete).performClick();
        settle();
        assertTrue(tabs.isShown());
        assertFalse(checkShown(2));
    }

    @Test
    public void expiredTokenClearsTheUserAndOpensLogin() throws Exception {
        Stub.login("13900000510");
        open();
        waitForCourses("四级写作模板", "四级听力技巧", "考研数学串讲");
        // After the server restarts, the earlier login's token is treated as expired. The pull
        // then finishes the main screen, starts login, and clears the stored token and phone.
        Stub.stop();
        Stub.server();
        pull();
        Stub.waitFor(() -> mMain.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppContext.getToken());
        assertEquals("", PreferencesUtils.getUserInfo("phone"));
    }

    @Test
    public void hotPutsMostClickedFirstAndNewPutsLatestFirst() throws Exception {
        List<CourseInfo> courses = new ArrayList<>();
        // Each row is a name, a click count and modify_time in seconds. Hot orders by clicks, high
        // to low: b 30, d 12, then a and c tied at 5, which keep their input order because
        // Collections.sort is stable. Time orders by modify_time, newest first: b and d tie and
        // stay as b d, then c, then a.
        for (String[] c : new String[][] { { "a", "5", "1420070400" }, { "b", "30", "1433116800" },
        { "c", "5", "1425168000" }, { "d", "12", "1433116800" }
    }) {
            CourseInfo info = new CourseInfo();
            info.name = c[0];
            info.click = Integer.parseInt(c[1]);
            info.modify_time = c[2];
            courses.add(info);
        }
        Collections.sort(courses, new SortByHot());
        assertEquals("b d a c", join(courses));
        Collections.sort(courses, new SortByTime());
        assertEquals("b d c a", join(courses));
    }

    private static String join(List<CourseInfo> courses) {
        List<String> names = new ArrayList<>();
        for (CourseInfo info : courses) {
            names.add(info.name);
        }
        return String.join(" ", names);
    }
}
