/*
 * Robolectric tests run downloads end to end against the stub server. They cover single and batch
 * downloads from book detail, multi-select downloads on the courses tab, the download management
 * list, pausing and resuming, and a URL that fails. Progress is read in three places: the row
 * views in the activities, the state string DBService stores per URL, and the files under
 * DownloadManager.FILE_ROOT, including the partial file with a .download suffix. The states
 * checked are "0" after a stop or pause, "1" while downloading and "2" when complete, and a null
 * state means no record. setUp clears the process-wide DownloadManager by reflection and empties
 * its folder before every test.
 */
package com.sydanex.bookstore.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.Stub;
import com.sydanex.bookstore.activity.BookDetailActivity;
import com.sydanex.bookstore.activity.MainActivity;
import com.sydanex.bookstore.activity.PhotoDetailActivity;
import com.sydanex.bookstore.activity.WebActivity;
import com.sydanex.bookstore.bean.CourseInfo;
import com.sydanex.bookstore.custom.view.BookResItemView;
import com.sydanex.bookstore.custom.view.EmptyLayout;
import com.sydanex.bookstore.download.db.DBService;
import com.sydanex.bookstore.download.model.DownloadInfo;
import com.sydanex.bookstore.util.common.Util;
import com.sydanex.bookstore.wkvideoplayer.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from book detail and courses, download management and failures, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private Context mContext;

    /**
     * Set by detail or by the courses test and read by manage, so manage works only after one of
     * them has built MainActivity.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        Stub.server();
        mContext = RuntimeEnvironment.getApplication();
        // DownloadManager is one per process: a fresh one for this test's database, and no files of earlier tests
        Field manager = DownloadManager.class.getDeclaredField("mDownloadManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // listFiles returns null while the folder doesn't exist, which the loop's null check
        // allows. Only direct children of the folder are deleted.
        File[] files = new File(DownloadManager.FILE_ROOT).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private static String url(String file) {
        // The host comes from the bookstore.host system property, and the file names match those
        // under stubs/data/files.
        return System.getProperty("bookstore.host") + "/files/" + file;
    }

    private static byte[] served(String file) throws Exception {
        // The bytes the stub serves for a file, used to compare with what was downloaded.
        return Files.readAllBytes(Paths.get("stubs", "data", "files", file));
    }

    private static File partial(String url) {
        // The path used while a file is still being written: the final path plus .download.
        return new File(DownloadUtil.getFile(url).getPath() + ".download");
    }

    private String state(String url) {
        // Opens a new DBService on each call and returns the stored state, or null when the URL
        // has no record.
        DownloadInfo info = new DBService(mContext).queryDownloadInfo(url);
        return info == null ? null : info.getDownState();
    }

    private void network(int type) {
        // Makes a connected network of the given type the active one. TYPE_MOBILE is what makes
        // the batch download ask before it starts.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs in, opens the main tabs and taps the first book of the rack (大学英语精读). */
    private BookDetailActivity detail(String phone) throws Exception {
        Stub.login(phone);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView rack = mMain.findViewById(R.id.gv_bookrack);
        // The rack and the detail rows both come from the server, so the test waits for a first
        // book before clicking position 0, and then for the named row.
        Stub.waitFor(() -> rack.getAdapter() != null && rack.getAdapter().getCount() > 0);
        rack.performItemClick(null, 0, 0);
        BookDetailActivity detail = Stub.next(mMain, BookDetailActivity.class);
        Stub.waitFor(() -> row(detail, "绪论讲解") != null);
        return detail;
    }

    private static View row(Activity activity, String name) {
        // A breadth-first walk over the window's view tree, starting at the decor view. It returns
        // the first BookResItemView whose section name equals name, or null. Because it searches
        // attached views, a row must be laid out to be found.
        List<View> views = new ArrayList<>(Arrays.asList(activity.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof BookResItemView
                    && name.equals(((TextView) view.findViewById(R.id.tv_section_name)).getText().toString())) {
                return view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return null;
    }

    private static String status(Activity activity, String name) {
        TextView status = row(activity, name).findViewById(R.id.tv_section_download_status);
        // A hidden status view counts as empty text, so a row with no download gives "".
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    private DownloadManageActivity manage() {
        ((FragmentTabHost) mMain.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        ShadowLooper.idleMainLooper();
        mMain.findViewById(R.id.rel_download_manage).performClick();
        return Stub.next(mMain, DownloadManageActivity.class);
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Like status, but for any id in a list row: a hidden view reads as "".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void oneResourceFromBookDetail() throws Exception {
        BookDetailActivity detail = detail("13900040001");
        String url = url("lesson1.mp4");
        row(detail, "绪论讲解").findViewById(R.id.iv_section_download).performClick();
        // The click shows the downloading status and stores state 1 at once, before any bytes
        // arrive.
        assertEquals("下载中", status(detail, "绪论讲解"));
        assertEquals("1", state(url));

        // the file is fetched in the background; its renaming waits for the main thread
        for (int i = 0; i < 500 && partial(url).length() < served("lesson1.mp4").length; i++) {
            Stub.pause();
        }
        assertEquals(served("lesson1.mp4").length, partial(url).length());
        // The final file doesn't exist yet, because the rename hasn't run on the main thread.
        assertFalse(DownloadUtil.getFile(url).exists());

        // Waiting lets the rename run. Afterwards FILE_ROOT holds only that file, named by
        // Util.getFileName and holding the served bytes, and the state is 2.
        Stub.waitFor(() -> "已下载".equals(status(detail, "绪论讲解")));
        assertEquals(Arrays.asList(Util.getFileName(url)), Arrays.asList(new File(DownloadManager.FILE_ROOT).list()));
        assertArrayEquals(served("lesson1.mp4"), Files.readAllBytes(DownloadUtil.getFile(url).toPath()));
        assertEquals("2", state(url));
        // Rows that weren't downloaded keep their status hidden.
        assertEquals("", status(detail, "课文插图"));
    }

    @Test
    public void batchFromBookDetailAsksFirstWithoutWifi() throws Exception {
        BookDetailActivity detail = detail("13900040002");
        // The mobile network is set after the detail screen opens and before the batch button is
        // pressed.
        network(ConnectivityManager.TYPE_MOBILE);
        TextView download = detail.findViewById(R.id.tv_section_batch_dowload);
        // Edit mode lets rows be selected: one row gives a count of 1 and select-all gives 7,
        // every resource on this detail page.
        detail.findViewById(R.id.tv_content_edit).performClick();
        ShadowLooper.idleMainLooper();
        row(detail, "课文插图").findViewById(R.id.rel_res_item).performClick();
        assertEquals("下载(1)", download.getText().toString());
        detail.findViewById(R.id.tv_section_all_select).performClick();
        assertEquals("下载(7)", download.getText().toString());

        // On a mobile network, the button first shows a confirm dialog, and no resource has a
        // record until it is confirmed.
        download.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("当前为3g网络，是否继续下载?", ((TextView) prompt.findViewById(R.id.tv_dialog_msg)).getText().toString());
        assertNull(state(url("figure1.png")));
        prompt.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals("已加入下载队列!", ShadowToast.getTextOfLatestToast());

        // The seven files select-all picked. Each must reach state 2 and hold its served bytes.
        String[] files = {"lesson1.mp4", "figure1.png", "page3.html", "reading1.mp3", "exercises1.pdf", "lesson2.mp4",
                          "figure2.png"
                         };
        Stub.waitFor(() -> Arrays.stream(files).allMatch(file -> "2".equals(state(url(file)))));
        for (String file : files) {
            assertArrayEquals(file, served(file), Files.readAllBytes(DownloadUtil.getFile(url(file)).toPath()));
        }
        Stub.waitFor(() -> "已下载".equals(status(detail, "课文插图")) && "已下载".equals(status(detail, "课后练习")));
    }

    @Test
    public void coursesInEditModeAddVideoTasksWithoutAskingWhenWifiOnlyIsOff() throws Exception {
        Stub.login("13900040003");
        network(ConnectivityManager.TYPE_MOBILE);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = mMain.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("我的");
        ShadowLooper.idleMainLooper();
        // Tapping the wifi switch turns wifi-only mode off, so the later download on a mobile
        // network starts without a dialog.
        mMain.findViewById(R.id.swbtn_wifi).performClick();
        assertEquals("关闭仅wifi下载模式~", ShadowToast.getTextOfLatestToast());
        tabs.setCurrentTabByTag("课程");
        ShadowLooper.idleMainLooper();
        GridView grid = mMain.findViewById(R.id.gv_course);
        // Waits until three course cells are laid out.
        Stub.waitFor(() -> grid.getChildCount() == 3);
        // A long click on the first cell enters edit mode. After that, item clicks select cells 0
        // and 2 instead of opening them.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        mMain.findViewById(R.id.tv_course_download).performClick();
        assertEquals("已加入下载队列!", ShadowToast.getTextOfLatestToast());
        // A null latest dialog means no dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());

        CourseInfo first = (CourseInfo) grid.getAdapter().getItem(0);
        CourseInfo third = (CourseInfo) grid.getAdapter().getItem(2);
        Stub.waitFor(() -> "2".equals(state(first.url)) && "2".equals(state(third.url)));
        DownloadInfo info = new DBService(mContext).queryDownloadInfo(first.url);
        // Course tasks are stored with field1 set to video and the course name as the app name.
        assertEquals("video", info.getField1());
        assertEquals(first.name, info.getAppName());
        // The served file name is the last path segment of the course URL.
        String file = first.url.substring(first.url.lastIndexOf('/') + 1);
        assertArrayEquals(served(file), Files.readAllBytes(DownloadUtil.getFile(first.url).toPath()));
        // The unselected middle course has no record.
        assertNull(state(((CourseInfo) grid.getAdapter().getItem(1)).url));
    }

    @Test
    public void managementListsOpensAndDeletesRecords() throws Exception {
        BookDetailActivity detail = detail("13900040004");
        String[] names = {"绪论讲解", "课文插图", "阅读材料"};
        String[] urls = {url("lesson1.mp4"), url("figure1.png"), url("page3.html")};
        for (String name : names) {
            row(detail, name).findViewById(R.id.iv_section_download).performClick();
        }
        Stub.waitFor(() -> Arrays.stream(urls).allMatch(url -> "2".equals(state(url))));

        DownloadManageActivity manage = manage();
        ListView list = manage.findViewById(R.id.lv_download_manage);
        // For each row in order, the expected type icon and the activity that opens it: video,
        // photo and text.
        int[] icons = {R.drawable.book_video_icon, R.drawable.book_photo_icon, R.drawable.book_text_icon};
        Class<?>[] viewers = {VideoPlayActivity.class, PhotoDetailActivity.class, WebActivity.class};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], text(row, R.id.tv_download_name));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iv_file_type)).getDrawable()).getCreatedFromResId());
            // A finished row's status shows its file length formatted by Util.formatFileSize.
            assertEquals(Util.formatFileSize(DownloadUtil.fileLength(urls[i])),
                         text(row, R.id.tv_download_status));
            // Clicking a finished row starts the matching viewer, with the resource URL in the url
            // extra.
            list.performItemClick(row, i, i);
            Intent viewer = shadowOf(manage).getNextStartedActivity();
            assertEquals(viewers[i].getName(), viewer.getComponent().getClassName());
            assertEquals(urls[i], viewer.getStringExtra("url"));
        }

        EmptyLayout empty = manage.findViewById(R.id.empty_layout);
        for (int i = 0; i < 3; i++) {
            // Always long-clicks the current first row, so round i deletes urls[i]. Confirming
            // removes both the record and the file.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.tv_dialog_sure).performClick();
            ShadowLooper.idleMainLooper();
            assertNull(state(urls[i]));
            assertFalse(DownloadUtil.getFile(urls[i]).exists());
            assertEquals(2 - i, list.getChildCount());
            // The empty layout stays hidden until the third delete, then shows with the NODATA
            // state.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, empty.getVisibility());
        }
        assertEquals(EmptyLayout.NODATA, empty.getErrorState());
    }

    @Test
    public void stoppedDownloadIsListedAndContinuesFromThePartialFile() throws Exception {
        BookDetailActivity detail = detail("13900040005");
        String url = url("lesson1.mp4");
        byte[] served = served("lesson1.mp4");
        // With the stub stopped, neither download can fetch anything, and the test waits until
        // both states are 0.
        Stub.stop();
        row(detail, "绪论讲解").findViewById(R.id.iv_section_download).performClick();
        // The text resource is added by clicking its row rather than its download icon.
        row(detail, "阅读材料").findViewById(R.id.rel_res_item).performClick();
        Stub.waitFor(() -> "0".equals(state(url)) && "0".equals(state(url("page3.html"))));
        // The row still says downloading, and no final file exists.
        assertEquals("下载中", status(detail, "绪论讲解"));
        assertFalse(DownloadUtil.getFile(url).exists());

        // With the server back and a new login, clicking either resource again only shows a toast
        // saying it is already in the list, and no dialog stays open.
        Stub.server();
        BookDetailActivity again = detail("13900040006");
        row(again, "绪论讲解").findViewById(R.id.iv_section_download).performClick();
        assertEquals("绪论讲解已存在下载列表中！", ShadowToast.getTextOfLatestToast());
        row(again, "阅读材料").findViewById(R.id.rel_res_item).performClick();
        assertEquals("阅读材料已存在下载列表中！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ListView list = manage().findViewById(R.id.lv_download_manage);
        View row = list.getChildAt(0);
        assertEquals("绪论讲解", text(row, R.id.tv_download_name));
        // A task in state 0 is listed as paused.
        assertEquals("已暂停", text(row, R.id.tv_download_status));
        View operate = row.findViewById(R.id.iv_download_operation);
        // The operation button toggles the task, and the first click sets state 1.
        operate.performClick();
        assertEquals("1", state(url));
        // Rebinding the row through the adapter redraws it for the new state: the progress bar is
        // visible and the speed reads 0KB/s.
        list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.probar_download).getVisibility());
        assertEquals("0KB/s", text(row, R.id.tv_download_speed));
        // A second click pauses the task again, back to state 0.
        operate.performClick();
        assertEquals("0", state(url));
        assertEquals("已暂停", text(row, R.id.tv_download_status));

        // the stub's files are too small to pause half-way: once the stopped task is gone, leave the first half
        Field executor = DownloadManager.class.getDeclaredField("mExecutor");
        executor.setAccessible(true);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) executor.get(DownloadManager.getDownloadManager(mContext));
        // Waits until no pool thread is running, so nothing writes the partial file while the test
        // replaces it.
        Stub.waitFor(() -> tasks.getActiveCount() == 0);
        // Half the served bytes, rounded down, become the partial file to continue from.
        Files.write(partial(url).toPath(), Arrays.copyOf(served, served.length / 2));
        operate.performClick();
        Stub.waitFor(() -> "2".equals(state(url)));
        assertArrayEquals(served, Files.readAllBytes(DownloadUtil.getFile(url).toPath()));
        // The stored downloaded size is read back and must exceed half the file.
        int shown = new DBService(mContext).queryDownloadInfo(url).getDownSize();
        assertTrue(shown > served.length / 2);
        // The progress text is the stored size over the total. The bar shows the integer
        // percentage, for example 600 of 1000 bytes gives 60.
        assertEquals(Util.formatFileSize(shown) + "/" + Util.formatFileSize(served.length),
                     ((TextView) row.findViewById(R.id.tv_download_progress)).getText().toString());
        assertEquals(shown * 100 / served.length, ((ProgressBar) row.findViewById(R.id.probar_download)).getProgress());
        // Once complete, the status shows the full size and the operation button is hidden.
        assertEquals(Util.formatFileSize(served.length), text(row, R.id.tv_download_status));
        assertEquals(View.GONE, operate.getVisibility());
    }

    @Test
    public void missingFileReportsFailure() throws Exception {
        List<String> failed = new ArrayList<>();
        DownloadManager manager = DownloadManager.getDownloadManager(mContext);
        // The callback overrides only onFailure to collect failed URLs, and it is registered
        // before the task is added.
        manager.setDownLoadCallback(new DownLoadCallback() {
            @Override
            public void onFailure(String url, String strMsg) {
                failed.add(url);
            }
        });
        // missing.mp4 is not among the stub's files, so this task is expected to fail and leave no
        // final file.
        manager.addHandler(url("missing.mp4"));
        Stub.waitFor(() -> !failed.isEmpty());
        assertEquals(url("missing.mp4"), failed.get(0));
        assertFalse(DownloadUtil.getFile(url("missing.mp4")).exists());
    }
}
