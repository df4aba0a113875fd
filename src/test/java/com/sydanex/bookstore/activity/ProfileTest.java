/*
 * Robolectric tests drive the profile screens through their views: they click rows and buttons,
 * type into edit fields, and feed results for the photo picker, camera and crop requests back
 * through the activity's shadow. Each test calls Stub.server() first, and any test that needs a
 * user logs in with its own phone number, so no two tests share an account. Results are checked
 * through toasts, view text and the shadow's queue of started activities. For avatar, nickname and
 * password, they are also checked against the stub server or the stored user info. The helpers
 * text, type, pickPhotoFrom and writeOutput keep view lookups and file handling out of the test
 * bodies.
 */
package com.sydanex.bookstore.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.Stub;
import com.sydanex.bookstore.fragment.NewFragment;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.widget.PagerSlidingTabStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Person info (avatar, nickname, password), About, My collection, My downloads and Settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Resolved against the working directory the tests run in. writeOutput copies this file as the
     * picked, captured or cropped photo, and the album test compares the uploaded avatar's bytes
     * with it.
     */
    private static final Path PICTURE = Paths.get("stubs/data/files/figure1.png");

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any login or request the test makes.
        Stub.server();
    }

    private static String text(Activity activity, int id) {
        // The cast needs the id to name a TextView or a subclass such as EditText. The text comes
        // back as a String so that assertEquals can compare it with a literal.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's whole text. A later call on the same id overwrites it, which the
     * password test relies on when it retypes only some fields.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the photo dialog from the head row and picks camera or album in it. */
    private static void pickPhotoFrom(PersonInfoActivity person, int item) {
        // The head row's click must show a dialog. getLatestDialog returns the most recent one, so
        // no other dialog may open between this click and the lookup.
        person.findViewById(R.id.rel_person_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The chosen item must also dismiss the dialog, which the next assertion checks.
        dialog.findViewById(item).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Stands in for the picker, camera or crop app: writes the picture where the request's EXTRA_OUTPUT points. */
    private static void writeOutput(Intent request) throws Exception {
        // Only the path part of the EXTRA_OUTPUT Uri is used, so the output is treated as a plain
        // file path. A request without that extra throws here.
        File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Files.copy without a replace option throws if the target already exists, so each
        // request's output can be written only once in a test.
        out.getParentFile().mkdirs();
        Files.copy(PICTURE, out.toPath());
    }

    @Test
    public void albumPhotoIsCroppedUploadedShownAndSaved() throws Exception {
        // Each test logs in with a different number, which keeps its avatar, nickname and password
        // changes apart from the other tests.
        Stub.login("13966062001");
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(person);
        pickPhotoFrom(person, R.id.tv_dialog_photo);
        // getNextStartedActivity removes the intent from the shadow's queue, so later calls see
        // only activities started after this one.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick request as if a media item had been chosen. The activity replies with a
        // crop request for that same Uri, checked next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://media/external/images/media/7", crop.getData().toString());
        // A file must exist at the crop's output before the activity handles RESULT_OK for the
        // crop.
        writeOutput(crop);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        // The upload finishes off the main thread, so the test goes on only once the success toast
        // has appeared.
        Stub.waitFor(() -> "更新头像成功~".equals(ShadowToast.getTextOfLatestToast()));
        ImageView head = (ImageView) person.findViewById(R.id.civ_head);
        // The head view must now hold a BitmapDrawable, that is, a decoded bitmap, 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        // The stored avatar value is a URL. The bytes served from it must equal PICTURE, which
        // shows the crop output was uploaded unchanged.
        try (InputStream in = new URL(PreferencesUtils.getUserInfo("avatar")).openStream()) {
            assertArrayEquals(Files.readAllBytes(PICTURE), in.readAllBytes());
        }
    }

    @Test
    public void cameraNeedsStorageAndOnlyATakenPhotoIsCropped() throws Exception {
        Stub.login("13966062002");
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(person);
        // With storage removed, the camera item only shows a toast and starts no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        pickPhotoFrom(person, R.id.tv_dialog_camera);
        assertEquals("没有sd卡!", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Below R the platform has the media scanner turn the camera's file Uri into a content Uri; tests have none.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        pickPhotoFrom(person, R.id.tv_dialog_camera);
        // With storage mounted, the camera item starts a capture request that carries an
        // EXTRA_OUTPUT Uri.
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture must not lead to a crop request.
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // The same capture intent is answered again, this time after a file has been written to
        // its output.
        writeOutput(capture);
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivity();
        // The crop request reads the photo from the Uri the capture wrote to.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        // Cancelling the crop leaves the stored avatar empty, so nothing was uploaded.
        assertEquals("", PreferencesUtils.getUserInfo("avatar"));
    }

    @Test
    public void newNickNameIsPostedAndShownOnReturn() throws Exception {
        Stub.login("13966062003");
        // The controller is kept so the person screen can be paused and resumed after the nickname
        // changes.
        ActivityController<PersonInfoActivity> controller = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity person = controller.get();
        // The account row shows the number used to log in.
        assertEquals("13966062003", text(person, R.id.tv_person_account));
        person.findViewById(R.id.rel_person_nickname).performClick();
        ChangeNickNameActivity change = Stub.next(person, ChangeNickNameActivity.class);
        // Saving with the field left empty only shows the prompt toast.
        change.findViewById(R.id.tv_save_commit).performClick();
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());

        type(change, R.id.edt_nickname, "小华");
        change.findViewById(R.id.tv_save_commit).performClick();
        // The change screen finishes only after the server has answered the save.
        Stub.waitFor(change::isFinishing);
        // The person screen is paused and resumed, as returning from the change screen would do,
        // before its nickname row is read.
        controller.pause().resume();
        assertEquals("小华", text(person, R.id.tv_person_nickname));
        // A fresh login against the stub server returns the new nickname as last_name, so the
        // change was stored on the server and not only shown on screen.
        assertEquals("小华", Stub.post("/user/login", "phone=13966062003&password=secret")
                     .getJSONObject("result").getJSONObject("user").getString("last_name"));
    }

    @Test
    public void passwordChecksLengthMatchAndOldOneThenLoginTakesTheNewOne() throws Exception {
        Stub.login("13966062004");
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        person.findViewById(R.id.rel_change_password).performClick();
        ChangePasswordActivity change = Stub.next(person, ChangePasswordActivity.class);
        // The checks run in a fixed order, and length comes first: "short" has 5 characters, so it
        // fails the 6 to 20 rule even though both new fields match.
        type(change, R.id.edt_old_password, "secret");
        type(change, R.id.edt_new_password, "short");
        type(change, R.id.edt_new_password_again, "short");
        change.findViewById(R.id.tv_save_commit).performClick();
        assertEquals("新密码长度只允许为6-20位！", ShadowToast.getTextOfLatestToast());

        // Both new passwords now have 8 characters but differ, so the match check fails.
        type(change, R.id.edt_new_password, "newpass1");
        type(change, R.id.edt_new_password_again, "newpass2");
        change.findViewById(R.id.tv_save_commit).performClick();
        assertEquals("两次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());

        // The new passwords now agree but the old one is wrong. The server rejects the change, the
        // error toast appears and the screen stays open.
        type(change, R.id.edt_old_password, "wrong-one");
        type(change, R.id.edt_new_password_again, "newpass1");
        change.findViewById(R.id.tv_save_commit).performClick();
        Stub.waitFor(() -> "密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        // With the right old password, the change goes through and the screen finishes.
        type(change, R.id.edt_old_password, "secret");
        change.findViewById(R.id.tv_save_commit).performClick();
        Stub.waitFor(change::isFinishing);

        // A separate login screen signs in with the new password, and reaching MainActivity shows
        // that the server accepted it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_login_phone, "13966062004");
        type(login, R.id.edt_login_pasd, "newpass1");
        login.findViewById(R.id.tv_login_commit).performClick();
        Stub.next(login, MainActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndItsGuideClosesBackToAbout() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：1.0", text(about, R.id.tv_about_version));
        about.findViewById(R.id.rel_welcome).performClick();
        GuideViewActivity guide = Stub.next(about, GuideViewActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.iv_enter).performClick();
        // When the guide is opened from About, its enter button finishes the guide without
        // starting another activity, and About stays open.
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(about.isFinishing());
    }

    @Test
    public void collectionTabsSwitchPages() {
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        assertEquals("我的收藏", text(collection, R.id.tv_title_name));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) collection.findViewById(R.id.pager_tabstrip);
        // The tab strip's children are the tab views, audio first and video second.
        assertEquals("音频", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("视频", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Clicking the second tab moves the pager. Idling runs the posted work before the page and
        // selection are checked.
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) collection.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        // Both pages exist after the switch, one per tab, and each is a NewFragment.
        assertEquals(2, collection.getSupportFragmentManager().getFragments().size());
        for (Fragment page : collection.getSupportFragmentManager().getFragments()) {
            assertTrue(page instanceof NewFragment);
        }
        collection.findViewById(R.id.iv_top_back).performClick();
        assertTrue(collection.isFinishing());
    }

    @Test
    public void downloadsAndSettingsShowTheirTitleAndGoBack() {
        MyDownLoadActivity downloads = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
        assertEquals("我的下载", text(downloads, R.id.tv_title_name));
        downloads.findViewById(R.id.textView1).performClick();
        // textView1 opens the audio player, whose media player field is still null at this point.
        AudioPlayerActivity player = Stub.next(downloads, AudioPlayerActivity.class);
        assertNull(ReflectionHelpers.getField(player, "mMediaPlayer"));
        // The back arrow finishes the downloads screen, and the settings screen does the same
        // below.
        downloads.findViewById(R.id.iv_top_back).performClick();
        assertTrue(downloads.isFinishing());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", text(settings, R.id.tv_title_name));
        settings.findViewById(R.id.iv_top_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void playerPlaysTheGivenUrl() {
        // The address is built from Constant.Host and is passed to the player in the url extra.
        String url = Constant.Host + "/files/reading1.mp3";
        // ShadowMediaPlayer needs media info registered for a data source before it can use it.
        // This entry gives a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class,
                                     new Intent().putExtra("url", url)).setup().get();
        // Idling the main looper lets queued callbacks run before the player's state is read.
        ShadowLooper.idleMainLooper();
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mMediaPlayer");
        // STARTED shows the player was given the url from the intent and started.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer).getState());
    }
}
