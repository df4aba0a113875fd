/*
 * Tests the book detail screen against the stub server, which serves a book whose tree has parts,
 * chapters, sections and typed resources under /files/. setUp starts the server and deletes the
 * files listed in DownloadManager.FILE_ROOT, so no resource starts out downloaded. A book is
 * reached either through the real rack after a login (openBook) or by launching the detail screen
 * with a hand-built BookInfo (detailOf). Resource taps are checked by what they start: the video
 * and image screens, a web page loaded from the local downloaded file, or an ACTION_VIEW for a
 * PDF. The offline case checks that only files already downloaded still open.
 */
package com.sydanex.bookstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.Stub;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.custom.view.EmptyLayout;
import com.sydanex.bookstore.download.DownloadManager;
import com.sydanex.bookstore.download.DownloadUtil;
import com.sydanex.bookstore.wkvideoplayer.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book detail (header, folded intro, contents tree) and opening its resources, from the rack. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BookDetailActivityTest {
    /**
     * Base URL of the downloadable resources; each expected url is this plus a file name, such as
     * FILES + "lesson1.mp4".
     */
    private static final String FILES = System.getProperty("bookstore.host") + "/files/";

    @Before
    public void setUp() throws Exception {
        Stub.server();
        File[] downloaded = new File(DownloadManager.FILE_ROOT).listFiles();
        // listFiles returns null when the folder does not exist yet, and the loop condition
        // handles that.
        for (int i = 0; downloaded != null && i < downloaded.length; i++)
            downloaded[i].delete();
    }

    /** Logs in, opens the rack and taps the named book. */
    private static BookDetailActivity openBook(String phone, String name) throws Exception {
        Stub.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView rack = (GridView) main.findViewById(R.id.gv_bookrack);
        // Waits until the rack grid holds at least two child views before it scans the items.
        Stub.waitFor(() -> rack.getChildCount() > 1);
        for (int i = 0; i < rack.getCount(); i++) {
            // Clicks every item whose name matches, passing the i-th child view along with
            // position i.
            if (name.equals(((BookInfo) rack.getItemAtPosition(i)).name))
                rack.performItemClick(rack.getChildAt(i), i, i);
        }
        BookDetailActivity detail = Stub.next(main, BookDetailActivity.class);
        // The tree loads asynchronously; the second part's name appearing shows it has loaded.
        Stub.waitFor(() -> find(detail.getWindow().getDecorView(), R.id.tv_part_name, "第二篇 提高") != null);
        return detail;
    }

    /** The view with this id, or holding a TextView with this text, in the tree under root. */
    private static View find(View root, int id, String text) {
        // On a text match, walks up from the TextView itself through its ancestors to the first
        // one with the wanted id, so a row is found by a label anywhere inside it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getId() == id)
                    return v;
            }
        }
        // Searches children depth-first and returns the first match in child order.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static void tap(Activity activity, int id, String text) {
        View view = find(activity.getWindow().getDecorView(), id, text);
        // Fails with the searched text as the message when no matching view exists.
        assertNotNull(text, view);
        view.performClick();
    }

    private static Intent started(Activity from) {
        // Waits for a start and then consumes it, so each call returns the next started intent.
        Stub.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void detailShowsBookAndTreeAndTapsReportTheirOwnIndices() throws Exception {
        BookDetailActivity detail = openBook("13900000701", "大学英语精读");
        assertEquals("大学英语精读", ((TextView) detail.findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("作者：王明", ((TextView) detail.findViewById(R.id.tv_book_author)).getText().toString());
        assertEquals("出版社：外语教学出版社", ((TextView) detail.findViewById(R.id.tv_book_publishing)).getText().toString());
        assertEquals("王明，英语教授，长期从事大学英语教学与教材编写。",
                     ((TextView) detail.findViewById(R.id.contentTV)).getText().toString());
        // An intro this short shows no fold toggle.
        assertEquals(View.GONE, detail.findViewById(R.id.foldTV).getVisibility());
        assertEquals("共3章", ((TextView) detail.findViewById(R.id.tv_total_chapter)).getText().toString());
        for (String chapter : new String[] {"第一章 绪论", "第二章 词汇", "第三章 阅读"})
            assertNotNull(chapter, find(detail.getWindow().getDecorView(), R.id.tv_chapter_name, chapter));
        // Sections are found by their own row id, which differs from the resource row id.
        assertNotNull(find(detail.getWindow().getDecorView(), R.id.rel_section_item, "第二节 基本概念"));

        // each tap opens the resource at its own part, chapter and resource index (section 1: resourcesOpenByType)
        String[][] taps = {{"阅读图解", "figure2.png"}, {"构词法讲解", "lesson2.mp4"}, {"课文插图", "figure1.png"},
            {"绪论讲解", "lesson1.mp4"}
        };
        // Each row's url must name its own file, so a tap that used another row's part, chapter or
        // resource index would fail; the third entry expects FILES + "figure1.png".
        for (String[] t : taps) {
            tap(detail, R.id.rel_res_item, t[0]);
            assertEquals(t[0], FILES + t[1], started(detail).getStringExtra("url"));
        }
    }

    /** Opens the detail of book 1 with this author intro, as the rack hands it over. */
    private static BookDetailActivity detailOf(String authorDetail) {
        BookInfo book = new BookInfo();
        book.bid = "1";
        book.author_detail = authorDetail;
        // The book is passed under the "bookinfo" extra with only bid and author_detail set.
        return Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("bookinfo", book)).setup().get();
    }

    @Test
    public void longIntroFoldsToThreeLinesAndUnfolds() {
        // Four newline-separated lines, one more than the three-line limit the test expects when
        // the intro is folded.
        BookDetailActivity detail = detailOf("一九六零年生。\n一九八二年毕业。\n一九九零年任教授。\n著有多部教材。");
        // Idling runs the posted work, so the fold state has settled before it is checked.
        ShadowLooper.idleMainLooper();
        TextView content = (TextView) detail.findViewById(R.id.contentTV);
        TextView fold = (TextView) detail.findViewById(R.id.foldTV);
        assertEquals(View.VISIBLE, fold.getVisibility());
        assertEquals("展开", fold.getText().toString());
        assertEquals(3, content.getMaxLines());
        fold.performClick();
        assertEquals("收起", fold.getText().toString());
        assertTrue(content.getMaxLines() > 3);

        // An empty intro shows a fixed placeholder text instead.
        detail = detailOf("");
        assertEquals("作者尚未添加简介", ((TextView) detail.findViewById(R.id.contentTV)).getText().toString());
    }

    @Test
    public void resourcesOpenByType() throws Exception {
        BookDetailActivity detail = openBook("13900000702", "大学英语精读");

        tap(detail, R.id.rel_res_item, "绪论讲解");
        VideoPlayActivity video = Stub.next(detail, VideoPlayActivity.class);
        assertEquals("绪论讲解", ((TextView) video.findViewById(R.id.tv_title_name)).getText().toString());

        tap(detail, R.id.rel_res_item, "课文插图");
        PhotoDetailActivity photo = Stub.next(detail, PhotoDetailActivity.class);
        ImageView image = (ImageView) photo.findViewById(R.id.iv_photo);
        Stub.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The loaded bitmap must be 64 pixels wide, the width of the image the server serves.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        long now = SystemClock.uptimeMillis();
        // Sends a single tap in the middle of the image (down, then up 50 ms later); idling 500 ms
        // lets the photo screen finish in response.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, image.getWidth() / 2, image.getHeight() / 2, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, image.getWidth() / 2, image.getHeight() / 2, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(photo.isFinishing());

        // The page file is not on disk before the tap; afterwards the WebView loads the local
        // copy, not the server URL.
        assertFalse(DownloadUtil.fileIsExist(FILES + "page3.html"));
        tap(detail, R.id.rel_res_item, "阅读材料");
        WebActivity page = Stub.next(detail, WebActivity.class);
        assertEquals(Uri.fromFile(DownloadUtil.getFile(FILES + "page3.html")).toString(),
                     shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        tap(detail, R.id.rel_res_item, "课后练习");
        Intent view = started(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(DownloadUtil.getFile(FILES + "exercises1.pdf")), view.getData());
        // The PDF is downloaded before the viewer intent is sent, since the intent's data is the
        // local file.
        assertTrue(DownloadUtil.fileIsExist(FILES + "exercises1.pdf"));
        // checkActivities(true) makes Robolectric require an activity that can handle each started
        // intent; none is registered for PDFs, so the second tap shows the no-app toast.
        shadowOf(detail.getApplication()).checkActivities(true);
        tap(detail, R.id.rel_res_item, "课后练习");
        assertEquals("没有可打开此文件的应用!", ShadowToast.getTextOfLatestToast());

        // Section rows also open their page in WebActivity from the local file.
        tap(detail, R.id.rel_section_item, "第一节 概述");
        page = Stub.next(detail, WebActivity.class);
        assertEquals(Uri.fromFile(DownloadUtil.getFile(FILES + "page1.html")).toString(),
                     shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void unreachableServerShowsErrorPageWhoseRetryLoadsTheTree() throws Exception {
        // With the server stopped, the first tree request fails; detailOf(null) passes no intro.
        Stub.stop();
        BookDetailActivity detail = detailOf(null);
        Stub.waitFor(() -> "网络错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        EmptyLayout empty = (EmptyLayout) detail.findViewById(R.id.empty_layout);
        // The empty layout is left in its load-error state.
        assertTrue(empty.isLoadError());

        Stub.server();
        // A freshly started server has no users, so a new login is needed before the retry.
        Stub.login("13900000703");
        detail.findViewById(R.id.btn_error_layout_retry).performClick();
        Stub.waitFor(() -> find(detail.getWindow().getDecorView(), R.id.tv_part_name, "第二篇 提高") != null);
        // After a successful retry the error layout is hidden.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void offlineOnlyDownloadedResourcesOpen() throws Exception {
        BookDetailActivity detail = openBook("13900000704", "大学英语精读");
        tap(detail, R.id.rel_res_item, "阅读材料");
        // Opening the page once while online downloads it, which is why it can open offline later.
        Stub.next(detail, WebActivity.class);

        // Clearing the active network info makes the app see no connection.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(detail, R.id.rel_res_item, "绪论讲解");
        assertEquals("当前无网络，不能在线查看！", ShadowToast.getTextOfLatestToast());
        // No activity is started for the video while offline.
        assertNull(shadowOf(detail).peekNextStartedActivity());
        // The page downloaded earlier still opens from its local file.
        tap(detail, R.id.rel_res_item, "阅读材料");
        WebActivity page = Stub.next(detail, WebActivity.class);
        assertEquals(Uri.fromFile(DownloadUtil.getFile(FILES + "page3.html")).toString(),
                     shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
