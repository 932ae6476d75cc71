/*
 * Drives the SuperArrow SDK directly against a local StandInServer: wallet tabs, the ad pop-up,
 * the floating button, the payment hub and its channels, in-app billing, wallet purchases, push
 * and analytics. Each test starts from a plain Activity on which SuperArrow is initialised. SDK
 * screens are reached by catching the intent the game starts and building SuperArrowActivity from
 * it in started(), which stores the activity in sdk. SuperArrowRoutes shapes the server's answers
 * for each test, and tearDown resets its config and channels. Helpers advance the main looper
 * clock and sleep, so that server replies and delayed UI work land before assertions.
 */
package mobi.ixvolio.superarrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.Collections;

import mobi.ixvolio.superarrow.Interface.IUserInfo;
import mobi.ixvolio.superarrow.core.listener.OnSuperArrowEventListener;
import mobi.ixvolio.superarrow.core.model.SDKProductObject;
import mobi.ixvolio.superarrow.core.util.PreferenceUtil;
import mobi.ixvolio.superarrow.core.util.ServiceEndpoint;
import mobi.ixvolio.superarrow.firebase.IxvolioInstanceIdService;
import mobi.ixvolio.superarrow.firebase.IxvolioMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.SuperArrowRoutes;

/** J17-J22: wallet, ad pop-up, floating button, payment, push and analytics, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * Buying this item through the wallet takes a balance of 300 down to 100, a price of 200.
     */
    private static final String ITEM = "zenrovex.gold.20000";
    /**
     * Set to "login" by the listener when a login succeeds.
     */
    private String last;
    private Activity game;
    private SuperArrowActivity sdk;
    /**
     * The account created by signUp. It is also used to credit the wallet and is checked in the
     * SMS body.
     */
    private String name;
    private final OnSuperArrowEventListener listener = new OnSuperArrowEventListener() {
        public void onLogoutSuccess() { }
        public void onLoginSuccess(IUserInfo user) { last = "login"; }
        public void onChangePassword() { }
        public void onPurchaseCompleted() { }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start(StandInServer.PORT);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SuperArrow.getInstance().init(game);
    }

    @After
    public void tearDown() {
        // The route settings outlive a single test, so the config flag is set back to true and
        // every channel is reopened.
        SuperArrowRoutes.serverConfig(true);
        SuperArrowRoutes.closeChannels();
    }

    @Test
    public void walletShowsBalanceOrServerErrorAndOtherTabsOpen() throws Exception {
        signUp();
        // The wallet is credited on the server before login is reopened, so tab 3, the wallet,
        // shows 300.
        SuperArrowRoutes.credit(name, 300);
        showLogin();
        tab(3);
        assertEquals("300", text(sdk.findViewById(R.id.text_balance)));
        tab(1);
        assertTrue(sdk.getSupportFragmentManager().findFragmentById(R.id.pager) instanceof EventFragment);
        tab(2);
        assertTrue(sdk.getSupportFragmentManager().findFragmentById(R.id.pager) instanceof GamesFragment);
        // A bad token makes the next wallet load fail: an error dialog appears and the balance
        // shows fallback text instead of a number.
        SuperArrow.getInternalInstance().User().getUserProfile().setUserToken("expired");
        tab(3);
        assertEquals("Phiên đăng nhập không hợp lệ.", dialogText(R.id.text_message));
        assertEquals("không xác định", text(sdk.findViewById(R.id.text_balance)));
    }

    @Test
    public void adPopUpAfterLoginShowsImageAndLinkUntilNotToday() throws Exception {
        // The nanoTime in the URL keeps the image out of any earlier disk cache, so the loop below
        // waits for a real download.
        String image = "http://127.0.0.1:18080/superarrow/ad" + System.nanoTime() + ".png";
        SuperArrowRoutes.serverConfig(true, image, "http://127.0.0.1:18080/sale");
        signUp();
        SuperArrowRoutes.setPhone(name, "0912345678");
        SuperArrow.getInstance().init(game);
        showLogin();
        Dialog ad = dialogWith(R.id.button_not_show_today);
        // Polls up to 100 idle rounds for the image to reach the disk cache.
        for (int i = 0; i < 100 && ImageLoader.getInstance().getDiskCache().get(image) == null; i++) {
            idle(1);
        }
        assertNotNull(ImageLoader.getInstance().getDiskCache().get(image));
        ad.findViewById(R.id.image).performClick();
        assertEquals("http://127.0.0.1:18080/sale", shadowOf(game).getNextStartedActivity().getDataString());
        // After "not show today", a fresh init and login still succeed. Across all dialogs ever
        // shown, only one ad dialog appears.
        ad.findViewById(R.id.button_not_show_today).performClick();
        SuperArrow.getInstance().init(game);
        showLogin();
        assertEquals("login", last);
        int ads = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ads += dialog.findViewById(R.id.button_not_show_today) == null ? 0 : 1;
        }
        assertEquals(1, ads);
    }

    @Test
    public void floatingButtonFollowsConfigSnapsDimsAndOpensLogin() throws Exception {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Assumes the floating button is the decor view's last child.
        View button = decor.getChildAt(decor.getChildCount() - 1);
        // The server config flag alone decides whether the button is GONE (false) or VISIBLE
        // (true).
        for (boolean shown : new boolean[]{false, true}) {
            SuperArrowRoutes.serverConfig(shown);
            showLogin();
            SuperArrow.getInstance().showFloatingButton(game);
            idle(2);
            assertEquals(shown ? View.VISIBLE : View.GONE, button.getVisibility());
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        // Worked example: dragging from (10,10) to (70,460) gives a left margin of 60 (70 − 10).
        // The top margin ends at the screen height minus the button height.
        touch(button, 10, 10, 70, 460);
        assertEquals(game.getResources().getDisplayMetrics().heightPixels - lp.height, lp.topMargin);
        assertEquals(60, lp.leftMargin);
        // Dragging from (100,100) to (45,90) would move the button 55 px left of its margin of 60,
        // but the left margin ends at 0.
        touch(button, 100, 100, 45, 90);
        assertEquals(0, lp.leftMargin);
        // After 3 seconds without touch the button dims to alpha 0.3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0.3f, button.getAlpha(), 0.01f);
        // A press and release at the same point counts as a click, which starts the SDK activity
        // on the login fragment.
        touch(button, 20, 20, 20, 20);
        started();
        assertTrue(sdk.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof LoginFragment);
    }

    @Test
    public void paymentHubOpensWebAndCardAndSmsTopUp() throws Exception {
        signUp();
        showPayment();
        for (int id : new int[]{R.id.button_card, R.id.button_sms, R.id.button_store, R.id.button_more_option}) {
            assertTrue(sdk.findViewById(id).isShown());
        }
        click(R.id.button_more_option);
        // The extra option opens the web payment page with the user's token as a query parameter.
        assertEquals("http://127.0.0.1:18080/superarrow/web/pay?user_token=" + SuperArrow.getInstance().getUserInfo().getUserToken(),
                shadowOf(sdk).getNextStartedActivity().getDataString());
        click(R.id.button_card);
        // A series with no code gives a toast. An unknown card gives an error dialog, and after
        // addCard registers it on the server, the same input succeeds.
        type(R.id.txtCSeries, "S1");
        click(R.id.btnPCScratch);
        assertEquals(sdk.getString(R.string.text_pcd_message), ShadowToast.getTextOfLatestToast());
        type(R.id.txtCCode, "C1");
        click(R.id.btnPCScratch);
        assertEquals("Thẻ không hợp lệ hoặc đã được sử dụng.", dialogText(R.id.text_message));
        SuperArrowRoutes.addCard("Viettel", "S1", "C1", 100000);
        click(R.id.btnPCScratch);
        assertEquals("Nạp thẻ thành công 100000 VND cho c1 ở s1.", dialogText(R.id.text_message));
        click(R.id.image_back);
        click(R.id.button_sms);
        click(R.id.text_value);
        // Picks the first SMS amount. The send button then starts an sms: intent to 8069 whose
        // body is "NAP " followed by the username.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(R.id.btnSS);
        Intent sms = shadowOf(sdk).getNextStartedActivity();
        assertEquals("sms:8069", sms.getDataString());
        assertEquals("NAP " + name, sms.getStringExtra("sms_body"));
    }

    @Test
    public void hubOffersOnlyConfiguredChannels() throws Exception {
        // Closing c_items and ws hides the card and extra-option buttons but leaves SMS. With
        // ss_pa also closed, the page shown has the store's gridview.
        SuperArrowRoutes.closeChannels("c_items", "ws");
        signUp();
        showPayment();
        assertFalse(sdk.findViewById(R.id.button_card).isShown());
        assertFalse(sdk.findViewById(R.id.button_more_option).isShown());
        assertTrue(sdk.findViewById(R.id.button_sms).isShown());
        SuperArrowRoutes.closeChannels("c_items", "ws", "ss_pa");
        showPayment();
        assertTrue(sdk.findViewById(R.id.gridview) instanceof GridView);
    }

    @Test
    public void inAppPurchasePaysOnlyWhenStoreAndServerBothAccept() throws Exception {
        signUp();
        showPayment();
        click(R.id.button_store);
        // With no purchase queued in BillingClient, a buy produces no toast.
        buy();
        assertNull(ShadowToast.getLatestToast());
        String json = "{\"productId\":\"zenrovex.gold.100\",\"purchaseToken\":\"pt" + System.nanoTime() + "\"}";
        BillingClient.setNextPurchase(new Purchase(json, "sig"));
        buy();
        // The store returned a purchase, but the server has not accepted its receipt. The buy is
        // refused and nothing is left in the saved in-app purchase list.
        assertEquals("Giao dịch không được xác nhận.", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceUtil.loadListInAppPurchaseItem(sdk).isEmpty());
        BillingClient.setNextPurchase(new Purchase(json, "sig"));
        // Registers the exact receipt string the server will accept: three parts joined by "||",
        // ending with the purchase JSON and its signature.
        SuperArrowRoutes.acceptReceipt("YOUR_BASE64_PUBLIC_KEY||" + json + "||sig");
        buy();
        assertEquals("Giao dịch thành công.", dialogText(R.id.text_message));
    }

    @Test
    public void paymentRequestShowsBalanceAndBuysWithWallet() throws Exception {
        signUp();
        SuperArrowRoutes.credit(name, 300);
        Dialog dialog = request(ITEM);
        assertEquals("300", text(dialog.findViewById(R.id.text_balance)));
        dialog.findViewById(R.id.button_buy).performClick();
        assertEquals("Mua vật phẩm thành công.", dialogText(R.id.text_message));
        // Closing the result must not finish the game, and a second request shows the reduced
        // balance of 100.
        dialogWith(R.id.button_next).findViewById(R.id.button_next).performClick();
        assertFalse(game.isFinishing());
        assertEquals("100", text(request(ITEM).findViewById(R.id.text_balance)));
    }

    @Test
    public void paymentRequestRefusesBadItemIdAndShortWalletRecharges() throws Exception {
        signUp();
        // An item id that is not valid is refused with a toast before any dialog opens.
        SuperArrow.getInstance().showPaymentRequest(game, "s1", "c1", new SDKProductObject("100 vàng", "20.000 đ", "gold.x"));
        assertEquals("item ID not valid", ShadowToast.getTextOfLatestToast());
        Dialog dialog = request(ITEM);
        // A new account has no credit, so buying is disabled. Recharge opens the payment hub
        // instead.
        assertFalse(dialog.findViewById(R.id.button_buy).isEnabled());
        dialog.findViewById(R.id.button_recharge).performClick();
        started();
        assertTrue(sdk.findViewById(R.id.button_card).isShown());
    }

    @Test
    public void pushTokenIsStoredAndRegisteredAndMessageIsNotified() throws Exception {
        showLogin();
        String token = "fcm" + System.nanoTime();
        FirebaseInstanceId.getInstance().setToken(token);
        // onTokenRefresh stores the token under SHARE_PREH at once. Registration with the server
        // is polled for up to 100 × 20 ms.
        Robolectric.setupService(IxvolioInstanceIdService.class).onTokenRefresh();
        assertEquals(token, PreferenceUtil.getPreference(game, ServiceEndpoint.SHARE_PREH));
        for (int i = 0; i < 100 && !SuperArrowRoutes.hasPushToken(token); i++) {
            Thread.sleep(20);
        }
        assertTrue(SuperArrowRoutes.hasPushToken(token));
        // The "Message" value of the data map becomes the notification text, posted on channel
        // "1".
        Robolectric.setupService(IxvolioMessagingService.class)
                .onMessageReceived(new RemoteMessage("me", Collections.singletonMap("Message", "Nhận quà")));
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("1"));
        assertEquals("Nhận quà", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void analyticsEventsReachTheThreeLoggers() throws Exception {
        signUp();
        SuperArrow.getInstance().init(game);
        showLogin();
        LoggerEventsManager.getInstance().logLevelUp(7);
        // logPurchase(20000) appears in Firebase as vgpevent_20000.
        LoggerEventsManager.getInstance().logPurchase(20000);
        LoggerEventsManager.getInstance().logCompleteMobileTutorial();
        LoggerEventsManager.getInstance().logCreatedCharacter();
        String[][] expected = {{"FirebaseAnalytics", "sign_up level_up vgpevent_20000 tutorial_complete"},
            {"AppEventsLogger", "fb_mobile_complete_registration fb_mobile_level_achieved purchase fb_mobile_tutorial_completion"},
            {"AppsFlyerLib", "af_complete_registration af_level_achieved af_purchase af_tutorial_completion"}};
        for (String[] logger : expected) {
            String log = ShadowLog.getLogsForTag(logger[0]).toString();
            // Every logger must also show login_success and character_created, which come from the
            // login and character-created calls above.
            for (String event : (logger[1] + " login_success character_created").split(" ")) {
                assertTrue(logger[0] + " " + event, log.contains(event));
            }
        }
    }

    /**
     * Registers a fresh account: the first click opens the form, and the second submits it.
     */
    private void signUp() throws Exception {
        name = "pay" + System.nanoTime();
        showLogin();
        click(R.id.button_register_account);
        type(R.id.input_username, name);
        type(R.id.input_password, "pw1");
        type(R.id.input_confirm_pass, "pw1");
        click(R.id.button_register_account);
    }

    private void showLogin() throws Exception {
        SuperArrow.getInstance().showLogin(game, listener);
        started();
    }

    private void showPayment() throws Exception {
        // Advances the clock by 1100 ms before opening the payment hub, so delayed tasks from the
        // previous screen have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        SuperArrow.getInstance().showPayment(game, "s1", "c1", ITEM);
        started();
    }

    private Dialog request(String itemId) throws Exception {
        SuperArrow.getInstance().showPaymentRequest(game, "s1", "c1", new SDKProductObject("100 vàng", "20.000 đ", itemId));
        idle(25);
        return dialogWith(R.id.button_buy);
    }

    private void started() throws Exception {
        Intent intent = null;
        // Waits up to 250 idle rounds, at least 5 seconds of sleeps, for the game to start the SDK
        // activity.
        for (int i = 0; i < 250 && intent == null; i++) {
            idle(1);
            intent = shadowOf(game).getNextStartedActivity();
        }
        sdk = Robolectric.buildActivity(SuperArrowActivity.class, intent).setup().get();
        idle(25);
    }

    private void buy() throws Exception {
        // Advances the clock by 11 seconds before tapping the first store item, so that delayed
        // tasks of up to that length have run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        ((GridView) sdk.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        idle(25);
    }

    private void tab(int index) throws Exception {
        ((ViewGroup) sdk.findViewById(R.id.tabs)).getChildAt(index).performClick();
        idle(25);
    }

    private void touch(View view, int x0, int y0, int x1, int y1) {
        // Sends only a down and an up event, both with event time 0 and no move in between.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) sdk.findViewById(id)).setText(text);
    }

    private void click(int id) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        sdk.findViewById(id).performClick();
        idle(25);
    }

    private void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Dialog dialogWith(int id) throws InterruptedException {
        // Checks only the latest dialog, for up to 100 idle rounds, and fails with the view's
        // resource name if none shows it.
        for (int i = 0; i < 100; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
            idle(1);
        }
        throw new AssertionError("no dialog shows " + sdk.getResources().getResourceEntryName(id));
    }

    private String dialogText(int id) throws InterruptedException {
        return text(dialogWith(id).findViewById(id));
    }
}
