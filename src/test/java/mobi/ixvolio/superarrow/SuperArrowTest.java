/*
 * Robolectric tests that drive the SuperArrow login, registration, phone, password and profile
 * screens by setting text and clicking views, then check the game listener's callbacks, the
 * dialogs and the toasts. setUp sends System.out into a buffer, starts StandInServer and inits
 * SuperArrow on a bare host activity, and openSdk then calls showLogin and builds the
 * SuperArrowActivity it starts. Each action helper idles the main looper with real sleeps in
 * between, so background network work can post its results before a test asserts. Listener
 * callbacks land in events in call order, and verification codes are read back from the captured
 * output.
 */
package mobi.ixvolio.superarrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import mobi.ixvolio.superarrow.Interface.IUserInfo;
import mobi.ixvolio.superarrow.core.listener.ISuperArrowListener;
import mobi.ixvolio.superarrow.core.listener.OnSuperArrowEventListener;
import mobi.ixvolio.superarrow.core.model.InAppPurchaseItem;
import mobi.ixvolio.superarrow.core.util.ServiceEndpoint;
import mobi.ixvolio.superarrow.core.util.PreferenceUtil;
import mobi.ixvolio.superarrow.widget.FloatingButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** J13-J16: SuperArrow start, login screen, phone step and profile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SuperArrowTest {
    /**
     * Counts registrations across the tests in this class; register joins it with digits of
     * System.nanoTime so each user name is new.
     */
    private static int users;
    /**
     * Listener callbacks append here in call order, so a test can assert the exact sequence, such
     * as login, logout, login.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Holds everything printed during a test; printedCode and the phone test scan it for
     * verification codes.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so tearDown can put it back.
     */
    private PrintStream out;
    private Activity game;
    /**
     * Set by openSdk to the SDK activity opened last; view looks up every screen field inside it.
     */
    private SuperArrowActivity sdk;
    private final OnSuperArrowEventListener listener = new OnSuperArrowEventListener() {
        public void onLogoutSuccess() { events.add("logout"); }
        public void onLoginSuccess(IUserInfo user) { events.add("login " + user.getUsername()); }
        public void onChangePassword() { events.add("password"); }
        public void onPurchaseCompleted() { events.add("purchase"); }
    };

    @Before
    public void setUp() throws Exception {
        out = System.out;
        // From here until tearDown, anything printed to System.out, including output from the code
        // under test, goes to printed.
        System.setOut(new PrintStream(printed, true));
        // The server is started first so that the SDK's requests can reach it on
        // StandInServer.PORT.
        StandInServer.start(StandInServer.PORT);
        // Clears any Facebook device account left by an earlier test, so a Facebook login finds
        // none unless a test sets one.
        LoginManager.getInstance().setDeviceAccount(null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test starts from a freshly inited SDK on a new host activity; tests that reopen the
        // SDK call init again themselves.
        SuperArrow.getInstance().init(game);
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    @Test
    public void initReadsCampaignIdAndAddsHiddenFloatingButton() {
        assertEquals("0", PreferenceUtil.getPreferences(game).getString("cpid", null));
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // init is expected to add its FloatingButton as the decor view's last child and to leave
        // it GONE.
        View button = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(button instanceof FloatingButton);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void registerThenLogInWithThatPasswordReachesGameListener() throws Exception {
        String name = register("pw1");
        // register ends signed in, so its login has already reached the listener.
        assertEquals("login " + name, events.get(0));
        logOutAndReopen();
        logIn(name, "pw1");
        assertEquals(Arrays.asList("login " + name, "logout", "login " + name), events);
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPasswordWithServerMessage() throws Exception {
        String name = register("pw1");
        logOutAndReopen();
        // Neither the empty password nor the wrong one signs in: after both, events still holds
        // only the first login and the logout.
        logIn(name, "");
        assertEquals("Vui lòng nhập tên tài khoản và mật khẩu.", dialogText(R.id.text_message));
        logIn(name, "bad");
        assertEquals("Sai tên tài khoản hoặc mật khẩu.", dialogText(R.id.text_message));
        assertEquals(Arrays.asList("login " + name, "logout"), events);
    }

    @Test
    public void registerRefusesPasswordsThatDiffer() throws Exception {
        openSdk();
        click(R.id.button_register_account);
        type(R.id.input_username, "nobody" + System.nanoTime());
        type(R.id.input_password, "pw1");
        type(R.id.input_confirm_pass, "pw2");
        click(R.id.button_register_account);
        // startsWith is used because the message may go on past this sentence.
        assertTrue(dialogText(R.id.text_message).startsWith("Mật khẩu mới và mật khẩu nhắc lại phải giống nhau"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void quickPlayWarnsThenLogsIn() throws Exception {
        quickPlay();
        // Quick play first shows a warning; only the next button in that dialog signs in.
        assertEquals(sdk.getString(R.string.text_quick_play_warning), dialogText(R.id.text_message));
        clickInDialog(R.id.button_next);
        // The name begins with dv_ followed by the ANDROID_ID that quickPlay set, which begins
        // with dev.
        assertTrue(events.get(0).startsWith("login dv_dev"));
    }

    @Test
    public void storedSessionSignsInAutomatically() throws Exception {
        String name = register("pw1");
        // A second init, with the session that register stored, lets openSdk sign in with no
        // input, which gives a second login event for the same name.
        SuperArrow.getInstance().init(game);
        openSdk();
        assertEquals(Arrays.asList("login " + name, "login " + name), events);
    }

    @Test
    public void unreadableServerConfigOffersRetry() throws Exception {
        // The endpoint settings are static, so their values are saved here and put back in
        // finally, even if showLogin throws.
        boolean initDone = ServiceEndpoint.INIT_SERVER_DONE;
        String configUrl = ServiceEndpoint.SERVER_CONFIG_URL;
        // With INIT_SERVER_DONE true and the config URL pointed at this path, the config load is
        // expected to fail, so only onLoadConfigError should run.
        ServiceEndpoint.INIT_SERVER_DONE = true;
        ServiceEndpoint.SERVER_CONFIG_URL = "http://127.0.0.1:" + StandInServer.PORT + "/superarrow/missing";
        try {
            SuperArrow.getInstance().showLogin(game, new ISuperArrowListener() {
                public void onLoadConfigSuccess() { events.add("config"); }
                public void onLoadConfigError(String message) { events.add(message); }
                public void onLogoutSuccess() { }
                public void onLoginSuccess(IUserInfo user) { }
                public void onChangePassword() { }
                public void onPurchaseCompleted() { }
            });
            idle(25);
        } finally {
            ServiceEndpoint.INIT_SERVER_DONE = initDone;
            ServiceEndpoint.SERVER_CONFIG_URL = configUrl;
        }
        // Only the error callback ran, the dialog offers a retry button, and no SDK activity was
        // started.
        assertEquals(Arrays.asList("Không tải được dữ liệu. Kiểm tra lại kết nối mạng."), events);
        assertEquals("Thử lại", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button_next)).getText().toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void storedReceiptIsResentAfterLoginDroppedWhenRefusedAndKeptWhenUnreachable() throws Exception {
        InAppPurchaseItem receipt = new InAppPurchaseItem("receipt", "s1", "c1", "item.2200000");
        // A receipt saved before signing in waits in preferences until a login sends it.
        PreferenceUtil.addInAppPurchaseItem(game, receipt);
        String name = register("pw1");
        idle(25);
        // After register's login and some idling, the receipt is gone from the stored list.
        assertTrue(PreferenceUtil.loadListInAppPurchaseItem(game).isEmpty());
        logOutAndReopen();
        // The receipt is saved again because the first send removed it.
        PreferenceUtil.addInAppPurchaseItem(game, receipt);
        String iapUrl = ServiceEndpoint.IN_APP_PURCHASE_URL;
        // .invalid is a reserved top-level domain, so this send fails before it reaches any
        // server.
        ServiceEndpoint.IN_APP_PURCHASE_URL = "http://unreachable.invalid/payment/iap";
        try {
            logIn(name, "pw1");
            idle(25);
        } finally {
            ServiceEndpoint.IN_APP_PURCHASE_URL = iapUrl;
        }
        // The failed send leaves exactly one receipt: it is neither dropped nor stored twice.
        assertEquals(1, PreferenceUtil.loadListInAppPurchaseItem(game).size());
    }

    @Test
    public void forgotPasswordShowsSmsInstructions() throws Exception {
        openSdk();
        click(R.id.button_forgot_pass);
        Dialog ask = dialogWith(R.id.text_edit);
        enter(ask, "");
        assertEquals("Bạn phải nhập tên tài khoản vào!", dialogText(R.id.text_message));
        // For the account an, the dialog shows the SMS body MK an, which is MK and a space before
        // the name.
        enter(ask, "an");
        assertEquals("Soạn tin theo mẫu gửi 8069", dialogText(R.id.text_instruction_label));
        assertEquals("MK an", dialogText(R.id.text_edit));
    }

    @Test
    public void facebookLoginEndsInCancel() throws Exception {
        openSdk();
        click(R.id.facebook_login_button);
        // With no device account set, the Facebook flow ends with no login event and the social
        // buttons stay on screen.
        assertTrue(events.isEmpty());
        assertTrue(sdk.findViewById(R.id.layout_social).isShown());
    }

    @Test
    public void phoneStepVerifiesPrintedCodeAfterResend() throws Exception {
        register("pw1");
        // After its login, register leaves the phone number dialog open.
        Dialog phone = dialogWith(R.id.text_edit);
        enter(phone, "");
        assertEquals("Vui lòng nhập số điện thoại.", dialogText(R.id.text_message));
        enter(phone, "0912345678");
        Dialog verify = dialogWith(R.id.text_edit);
        enter(verify, "000000");
        assertEquals("Mã xác nhận không đúng.", dialogText(R.id.text_message));
        // Moves the looper clock 1.1 seconds forward before the resend click, as click and enter
        // do before theirs.
        pause();
        verify.findViewById(R.id.button_previous).performClick();
        idle(25);
        // split gives one piece more than there are matches while text follows the last one, so 3
        // means the code for this number was printed twice: once on entry and once on resend.
        assertEquals(3, printed.toString().split("code for 0912345678").length);
        // printedCode returns the last code printed, which is the resent one.
        enter(verify, printedCode());
        assertEquals("Cập nhật số điện thoại thành công.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileLoadsChangesPasswordEditsAndLogsOut() throws Exception {
        String name = register("pw1");
        openSdk();
        assertEquals(name, ((TextView) view(R.id.text_name)).getText().toString());
        click(R.id.button_change_pass);
        Dialog change = dialogWith(R.id.text_current_pass);
        fill(change, "bad", "pw2", "pw2");
        assertEquals("Mật khẩu hiện tại không đúng.", dialogText(R.id.text_message));
        fill(change, "pw1", "pw2", "pw3");
        assertTrue(dialogText(R.id.text_message).startsWith("Mật khẩu mới và mật khẩu nhắc lại phải giống nhau"));
        // Only with the right current password and matching new ones does onChangePassword run.
        fill(change, "pw1", "pw2", "pw2");
        assertEquals("password", events.get(events.size() - 1));
        click(R.id.button_update_profile);
        // pw2 is the password set by the change just above.
        enter(dialogWith(R.id.text_edit), "pw2");
        click(R.id.button_update_phone);
        enter(dialogWith(R.id.text_edit), "0987654321");
        // The newest code printed is the one sent for 0987654321.
        enter(dialogWith(R.id.text_edit), printedCode());
        assertEquals("0987654321", ((TextView) view(R.id.text_phone)).getText().toString());
        ((TextView) view(R.id.text_display_name)).setText("Đặng Thị Hoa");
        click(R.id.button_update_profile);
        assertEquals("Cập nhật thông tin thành công.", ShadowToast.getTextOfLatestToast());
        // After the update, the SDK's own user profile carries the new display name.
        assertEquals("Đặng Thị Hoa", SuperArrow.getInternalInstance().User().getUserProfile().getName());
        click(R.id.button_exit);
        assertEquals("logout", events.get(events.size() - 1));
        assertFalse(SuperArrow.getInstance().isSignedIn(game));
    }

    @Test
    public void quickPlaySetsFirstPasswordRenamesOnceAndRelinks() throws Exception {
        quickPlay();
        clickInDialog(R.id.button_next);
        openSdk();
        click(R.id.button_update_profile);
        // The quick play account has no current password, so fill leaves text_current_pass
        // untouched.
        fill(dialogWith(R.id.text_new_pass), null, "pw1", "pw1");
        click(R.id.button_update_username);
        enter(dialogWith(R.id.text_edit), "renamed" + System.nanoTime());
        assertEquals("Đổi tên tài khoản thành công", ShadowToast.getTextOfLatestToast());
        // A rename is allowed once; afterwards the button stays disabled.
        assertFalse(view(R.id.button_update_username).isEnabled());
        click(R.id.quickplay_connect_button);
        // Unlinking asks for confirmation in an AlertDialog, and the positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(25);
        assertEquals("Xóa kết nối Chơi Nhanh thành công", ShadowToast.getTextOfLatestToast());
        click(R.id.quickplay_connect_button);
        assertEquals("Kết nối Chơi Nhanh thành công", ShadowToast.getTextOfLatestToast());
        // A device account with a fresh user id gives the Facebook connect an account that no
        // other test has used.
        LoginManager.getInstance().setDeviceAccount(new AccessToken("token", "fb" + System.nanoTime()));
        click(R.id.facebook_connect_button);
        assertEquals("Kết nối Facebook thành công", ShadowToast.getTextOfLatestToast());
        click(R.id.facebook_connect_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(25);
        assertEquals("Xóa kết nối Facebook thành công", ShadowToast.getTextOfLatestToast());
    }

    private String register(String password) throws Exception {
        // For example, users 3 and a nanoTime ending in 04217 give user34217, because the
        // remainder 4217 has no leading zero.
        String name = "user" + (++users) + System.nanoTime() % 100000;
        openSdk();
        click(R.id.button_register_account);
        type(R.id.input_username, name);
        type(R.id.input_password, password);
        type(R.id.input_confirm_pass, password);
        click(R.id.button_register_account);
        return name;
    }

    private void quickPlay() throws Exception {
        // A fresh ANDROID_ID on each call, so quick play gets a device it has not seen before.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        openSdk();
        click(R.id.button_quick_play);
    }

    private void logIn(String name, String password) throws Exception {
        type(R.id.input_username, name);
        type(R.id.input_password, password);
        click(R.id.button_login_account);
    }

    private void logOutAndReopen() throws Exception {
        // Signing out may finish later, so isSignedIn is polled for up to 50 rounds before init
        // and reopen.
        SuperArrow.getInstance().signout(game);
        for (int i = 0; i < 50 && SuperArrow.getInstance().isSignedIn(game); i++) {
            idle(1);
        }
        SuperArrow.getInstance().init(game);
        openSdk();
    }

    private void openSdk() throws Exception {
        SuperArrow.getInstance().showLogin(game, listener);
        Intent intent = null;
        // showLogin starts SuperArrowActivity from the host once its own work is done, so the
        // started intent is polled for up to 250 rounds, about five seconds of sleep.
        for (int i = 0; i < 250 && intent == null; i++) {
            idle(1);
            intent = shadowOf(game).getNextStartedActivity();
        }
        // Robolectric does not launch started activities, so the SDK activity is built here from
        // the captured intent.
        sdk = Robolectric.buildActivity(SuperArrowActivity.class, intent).setup().get();
        idle(25);
    }

    private String printedCode() {
        // A code is six digits after "is"; the loop keeps the last match, and null comes back when
        // there is none.
        Matcher codes = Pattern.compile("is (\\d{6})").matcher(printed.toString());
        String code = null;
        while (codes.find()) {
            code = codes.group(1);
        }
        return code;
    }

    private View view(int id) {
        // Screens sit in frame_container when it is visible and in the pager otherwise; searching
        // inside that root keeps an id from matching a view in the hidden one.
        int root = sdk.findViewById(R.id.frame_container).getVisibility() == View.VISIBLE ? R.id.frame_container : R.id.pager;
        return sdk.findViewById(root).findViewById(id);
    }

    private void fill(Dialog dialog, String current, String password, String confirm) throws InterruptedException {
        // A null current password skips text_current_pass, for dialogs that do not ask for it.
        if (current != null) {
            ((TextView) dialog.findViewById(R.id.text_current_pass)).setText(current);
        }
        ((TextView) dialog.findViewById(R.id.text_new_pass)).setText(password);
        ((TextView) dialog.findViewById(R.id.text_confirm_pass)).setText(confirm);
        pause();
        dialog.findViewById(R.id.button_next).performClick();
        idle(25);
    }

    private void pause() {
        // Advances the looper clock by 1.1 seconds and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Each round runs the due main looper tasks, then sleeps 20 ms of real time so
            // background threads can post their results; 25 rounds sleep about half a second.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(int id) throws InterruptedException {
        pause();
        view(id).performClick();
        idle(25);
    }

    private void enter(Dialog dialog, String text) throws InterruptedException {
        pause();
        ((TextView) dialog.findViewById(R.id.text_edit)).setText(text);
        dialog.findViewById(R.id.button_next).performClick();
        idle(25);
    }

    private void clickInDialog(int id) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(25);
    }

    private Dialog dialogWith(int id) throws InterruptedException {
        // Only the latest dialog is checked, for up to 100 rounds; the error names the id's
        // resource entry.
        for (int i = 0; i < 100; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.findViewById(id) != null) {
                return dialog;
            }
            idle(1);
        }
        throw new AssertionError("no dialog shows " + sdk.getResources().getResourceEntryName(id));
    }

    private String dialogText(int id) throws InterruptedException {
        return ((TextView) dialogWith(id).findViewById(id)).getText().toString();
    }
}
