/*
 * Each test starts the shared stub server and drives real activities through Robolectric. It moves
 * between screens with Stub.next and waits for toasts with Stub.waitFor, because server replies
 * arrive as main-looper callbacks. Users are created either straight on the server with
 * Stub.register or through the register screen, and every user gets its own phone number so tests
 * that share the server do not clash. The checks cover local input validation, error toasts from
 * the server, the verification code read back through lastCode, and the token and user info stored
 * after login.
 */
package com.sydanex.bookstore.activity;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.Stub;
import com.sydanex.bookstore.fragment.BookRackFragment;
import com.sydanex.bookstore.util.common.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, login, register, forgotten password and feedback, from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Application context, used to read and write the first-enter flag.
     */
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        Stub.server();
        mContext = RuntimeEnvironment.getApplication();
    }

    private LoginActivity toLogin() {
        // Clearing the first-enter flag sends the splash screen to login;
        // firstRunShowsGuideThenLogin covers the case where the flag is still set and the guide
        // opens instead.
        PreferencesUtils.saveFirstEnter(mContext, false);
        return Stub.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Identifies the main screen by two tab specs with these tags and by the fragment under the
     * rack tag being a BookRackFragment.
     */
    private static void assertMainTabs(MainActivity main) {
        ShadowTabHost tabs = shadowOf((FragmentTabHost) main.findViewById(android.R.id.tabhost));
        assertNotNull(tabs.getSpecByTag("课程"));
        assertNotNull(tabs.getSpecByTag("我的"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("书架") instanceof BookRackFragment);
    }

    @Test
    public void firstRunShowsGuideThenLogin() {
        GuideViewActivity guide = Stub.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), GuideViewActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.iv_enter).performClick();
        Stub.next(guide, LoginActivity.class);
        // Going through the guide clears the first-enter flag.
        assertFalse(PreferencesUtils.getIsFirstEnter(mContext));
    }

    @Test
    public void savedTokenOpensMainTabs() {
        PreferencesUtils.saveFirstEnter(mContext, false);
        // Any non-empty saved token is enough for the splash screen to open the main screen; the
        // token is not sent to the server here.
        AppContext.setToken("some-token");
        assertMainTabs(Stub.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class));
    }

    @Test
    public void loginChecksInputThenPasswordThenOpensMain() throws Exception {
        Stub.register("13900000001", "secret1");
        LoginActivity login = toLogin();
        login.findViewById(R.id.tv_login_commit).performClick();
        // Checked with no wait, so the prompt for empty fields appears on the click itself.
        assertEquals(login.getString(R.string.promt_input_phone_or_password), ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_login_phone, "13900000001");
        type(login, R.id.edt_login_pasd, "wrong-one");
        login.findViewById(R.id.tv_login_commit).performClick();
        // The wrong-password toast comes from the server reply, so the test waits on the looper
        // for it.
        Stub.waitFor(() -> "密码错误!".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.edt_login_pasd, "secret1");
        login.findViewById(R.id.tv_login_commit).performClick();
        assertMainTabs(Stub.next(login, MainActivity.class));
        assertFalse(AppContext.getToken().isEmpty());
        assertEquals("13900000001", PreferencesUtils.getUserInfo("phone"));
        // The saved user info holds the phone number but reads back an empty password.
        assertEquals("", PreferencesUtils.getUserInfo("password"));
    }

    @Test
    public void registerWithTheSentCode() throws Exception {
        LoginActivity login = toLogin();
        login.findViewById(R.id.tv_register_now).performClick();
        RegisterActivity register = Stub.next(login, RegisterActivity.class);
        type(register, R.id.edt_register_phone, "13900000002");
        register.findViewById(R.id.btn_send_vercode).performClick();
        Stub.waitFor(() -> register.getString(R.string.promt_send_vercode_success).equals(ShadowToast.getTextOfLatestToast()));
        // Runs the main looper through 15 simulated seconds so that anything scheduled after the
        // first send has run before the button is tapped again; the second send is confirmed when
        // the toast count reaches two.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        register.findViewById(R.id.btn_send_vercode).performClick();
        Stub.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // lastCode returns the code the server issued most recently for this number, which is
        // after both sends.
        String code = Stub.server().lastCode("13900000002");
        type(register, R.id.edt_register_lastname, "小明");
        type(register, R.id.edt_register_password, "secret2");

        // Picks a code that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000, so the server rejects it.
        type(register, R.id.edt_register_vercode, "000000".equals(code) ? "111111" : "000000");
        register.findViewById(R.id.tv_register_commit).performClick();
        Stub.waitFor(() -> "验证码不存在!".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.edt_register_vercode, code);
        register.findViewById(R.id.tv_register_commit).performClick();
        assertMainTabs(Stub.next(register, MainActivity.class));
        assertFalse(AppContext.getToken().isEmpty());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        Stub.register("13900000003", "secret3");
        LoginActivity login = toLogin();
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = Stub.next(login, ForgetPasswordActivity.class);
        type(forget, R.id.edt_forget_phone, "13900000003");
        forget.findViewById(R.id.btn_send_vercode).performClick();
        Stub.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code typed is the one the server last issued for this phone.
        type(forget, R.id.edt_input_vercode, Stub.server().lastCode("13900000003"));
        type(forget, R.id.edt_new_password, "newpass3");
        forget.findViewById(R.id.tv_save_commit).performClick();
        Stub.waitFor(() -> "新密码设置成功~".equals(ShadowToast.getTextOfLatestToast()));

        // The same LoginActivity object is used again; logging in with the new password shows the
        // server replaced the old one.
        type(login, R.id.edt_login_phone, "13900000003");
        type(login, R.id.edt_login_pasd, "newpass3");
        login.findViewById(R.id.tv_login_commit).performClick();
        Stub.next(login, MainActivity.class);
    }

    @Test
    public void feedbackIsSentAndClearsTheForm() {
        // The feedback screen is built directly with no login; the missing-phone toast is checked
        // with no wait, so it is raised on the click.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(feedback, R.id.edt_feedback_username, "小红");
        type(feedback, R.id.edt_feedback_content, "很好用");
        feedback.findViewById(R.id.tv_feedback_commit).performClick();
        assertEquals("请输入联系电话!", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.edt_feedback_phone, "13900000004");
        feedback.findViewById(R.id.tv_feedback_commit).performClick();
        Stub.waitFor(() -> "反馈意见提交成功~".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit empties the content field.
        assertEquals("", ((EditText) feedback.findViewById(R.id.edt_feedback_content)).getText().toString());
    }
}
