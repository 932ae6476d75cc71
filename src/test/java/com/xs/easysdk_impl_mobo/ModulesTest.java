/*
 * Runs the game's SDK modules through Cpp2Java calls inside a Robolectric game activity, with a
 * local StandInServer started before each test. Results come back two ways: the value each call
 * returns, and callback lines the bridge logs under the EasySdk-JsbMgr tag. received() strips
 * those lines of their prefix, and last() searches them by result code. Every call is followed by
 * idle(), which runs the main-looper tasks and sleeps, so that later assertions see the callbacks.
 * Login goes through the SuperArrowActivity registration form, which logIn() drives.
 */
package com.xs.easysdk_impl_mobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.xs.easysdk.core.v1.modules.account.AccountMgr;
import com.xs.easysdk.core.v1.modules.payment.PaymentMgr;
import com.xs.easysdk.extentions.Cpp2Java;
import com.xs.easysdk_core_lib.LoginImplSelectActivity;
import com.xs.easysdk_core_lib.PaymentImplSelectActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.ixvolio.superarrow.R;
import mobi.ixvolio.superarrow.SuperArrowActivity;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;

/** J2, J6-J12: the game's modules through the bridge with the mobo implementations. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private AppActivity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(StandInServer.PORT);
        // Clears the AccountMgr singleton field before the activity is built, so that the instance
        // from a previous test does not carry into this one.
        AccountMgr.m_instance = null;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void initInGameTellsTheGameEachModuleIsReady() throws Exception {
        // Each module's initInGame returns "true" directly. The matching ready callback, code 101
        // with an empty message, is checked in the log afterwards.
        for (String module : new String[] {"Account", "Payment", "Share", "Statistic"}) {
            assertEquals("true", call(module, "initInGame", "{}"));
        }
        List<String> got = received();
        // Log lines take the form name|1|Manager|onCallBack|||code|message, and the Payment module
        // reports itself as Pmt.
        for (String module : new String[] {"Account|1|AccountMgr", "Pmt|1|PaymentMgr", "Share|1|ShareMgr", "Statistic|1|StatisticMgr"}) {
            assertTrue(got.contains(module + "|onCallBack|||101|"));
        }
    }

    @Test
    public void loginReachesTheGameThenLogoutFollows() throws Exception {
        // Logging out with no one logged in still returns "true", but the callback carries code
        // 10102 and the message "need login".
        assertEquals("true", call("Account", "logout", "{}"));
        assertTrue(received().contains("Account|1|AccountMgr|onCallBack|||10102|need login"));
        logIn();
        // The newest line with |10001| is the login result, a JSON object with userid, token and
        // efun fields.
        String login = last("10001");
        assertTrue(login.contains("\"userid\":\"") && login.contains("\"token\":\"") && login.contains("\"efun\":true"));
        assertEquals("true", call("Account", "isLogined", "{}"));
        call("Account", "logout", "{}");
        // Logging out after a real login reports code 10101 with an empty msg.
        assertTrue(last("10101").endsWith("{\"code\":10101, \"msg\":\"\"}"));
    }

    @Test
    public void severalPlatformsLetThePlayerPick() throws Exception {
        // Changes the package metadata and then builds a new activity, so that both Account and
        // Pmt read two platform ids. The value "mobo|mobo" has two entries, which is why each
        // picker below lists 2 rows.
        Bundle meta = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        meta.putString("EasySdk_Account_PlatformIds", "mobo|mobo");
        meta.putString("EasySdk_Pmt_PlatformIds", "mobo|mobo");
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        call("Account", "login", "{}");
        // With two login platforms, login starts a picker first, and its intent is replayed into
        // LoginImplSelectActivity.
        Intent pick = shadowOf(game).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(LoginImplSelectActivity.class, pick).setup().get().getListView();
        assertEquals(2, list.getCount());
        // Picking row 0 makes the game start SuperArrowActivity, which is checked after 25 idle
        // rounds.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(25);
        assertEquals(SuperArrowActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // payImpl(null) leaves a payment choice pending. PaymentImplSelectActivity is then built
        // directly, and picking row 1, the second entry, makes "mobo" the current id.
        PaymentMgr.getInstance().payImpl(null);
        list = Robolectric.buildActivity(PaymentImplSelectActivity.class).setup().get().getListView();
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("mobo", PaymentMgr.getInstance().getCurImplId());
    }

    @Test
    public void accountFunctionsAnswerLuaAndLogLevelUps() throws Exception {
        // Lua callbacks are printed to System.out, so lua() captures stdout while the three calls
        // run. Each "cb" number reappears as the function id in its printed line.
        String lua = lua(new Runnable() {
            public void run() {
                call("Account", "ShowPermissionView", "{\"cb\":3}");
                call("Account", "checkGooglePermissions", "{\"cb\":4}");
                call("Account", "requestGooglePermissions", "{\"cb\":5}");
            }
        });
        assertEquals("Lua <- function 3: onFinish\nLua <- function 4: true\nLua <- function 5: true\n", lua);
        // Without user_level the call fails with callFunction_err. Raising user_level from 4 to 5
        // then logs a level_up_5 event to FirebaseAnalytics.
        assertEquals("callFunction_err", call("Account", "setUserInfo", "{\"user_vip_level\":\"1\"}"));
        call("Account", "setUserInfo", "{\"user_level\":\"4\",\"user_vip_level\":\"1\"}");
        call("Account", "setUserInfo", "{\"user_level\":\"5\",\"user_vip_level\":\"1\"}");
        assertTrue(logged("FirebaseAnalytics", "event level_up_5 null"));
        // onLoginListener injects a token directly, and the 10001 callback that follows carries
        // it.
        call("Account", "onLoginListener", "{\"token\":\"t1\"}");
        assertTrue(last("10001").contains("t1"));
    }

    @Test
    public void payOpensThePaymentRequestWithTheBalance() throws Exception {
        logIn();
        call("Payment", "pay", "{\"product_name\":\"Gems\",\"product_price_str\":\"20000\",\"productId\":\"com.game.gem.1\","
                + "\"server_id\":\"s1\",\"role_id\":\"r1\"}");
        // The loop keeps the last showing dialog that has an item-name view, so a dialog shown
        // earlier is not picked by mistake.
        idle(50);
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.isShowing() && shown.findViewById(R.id.text_item_name) != null ? shown : dialog;
        }
        assertEquals("Gems", ((TextView) dialog.findViewById(R.id.text_item_name)).getText().toString());
        // The balance comes from the server and differs per account, so the test only checks that
        // it is not empty.
        assertFalse(((TextView) dialog.findViewById(R.id.text_balance)).getText().toString().isEmpty());
    }

    @Test
    public void shareFunctionsEndInCancelWithNobodySignedIn() throws Exception {
        // Share functions take JSON arrays. With no Facebook session, each call returns "true" but
        // reports a cancel code: 808, 804 or 802.
        assertEquals("true", call("Share", "login_to_facebook", "[]"));
        assertEquals("true", call("Share", "like_to_facebook", "[\"true\",\"page\"]"));
        assertEquals("true", call("Share", "share_to_facebook", "[\"1\",\"/none.png\",\"{}\"]"));
        List<String> got = received();
        assertTrue(got.contains("Share|1|ShareMgr|onCallBack|||808|{\"code\":808, \"msg\":\"cancel\"}"));
        assertTrue(got.contains("Share|1|ShareMgr|onCallBack|||804|{\"code\":804, \"msg\":\"cancel\"}"));
        assertTrue(got.contains("Share|1|ShareMgr|onCallBack|||802|{\"code\":802, \"msg\":\"login cancel\"}"));
        // A malformed array makes the call return callFunction_err: followed by the raw argument
        // text.
        assertEquals("callFunction_err:[bad", Cpp2Java.callFunction("Share", "1", "share_to_facebook", "[bad"));
    }

    @Test
    public void statisticEventsReachTheLoggers() throws Exception {
        call("Statistic", "event_createRole", "{\"account_id\":\"a\",\"role_id\":\"r\"}");
        // The expected names below follow the calls in order. For example, event_pay with price
        // 20.5 is logged as vgpevent_20, and efunTrace with GuideOver is logged as
        // tutorial_complete.
        call("Statistic", "event_pay", "{\"order_id\":\"o\",\"sku\":\"s\",\"price\":\"20.5\",\"currency\":\"VND\"}");
        call("Statistic", "event_register", "{\"account_id\":\"a\"}");
        call("Statistic", "event_login", "{\"account_id\":\"a\"}");
        call("Statistic", "event_levelup", "{\"userlevel\":\"7\"}");
        call("Statistic", "event_deepLink", "{\"link\":\"game://x\"}");
        call("Statistic", "event", "{\"name\":\"boss\",\"label\":\"won\",\"parameter\":\"{\\\"hp\\\":3}\"}");
        // This call bypasses call(), so the idle rounds come right after it.
        Cpp2Java.callFunction("Statistic", "1", "efunTrace", "{\"event\":\"GuideOver\",\"ept\":\"\"}");
        idle(5);
        for (String event : new String[] {"character_created", "vgpevent_20", "signup_success", "login_success", "level_up_7",
                "deep_link", "boss", "tutorial_complete"}) {
            assertTrue(event, logged("FirebaseAnalytics", "event " + event));
        }
    }

    @Test
    public void modulesWithoutImplementationAnswerUnsupported() {
        // For these modules isSupportFunction is false and callFunctionIfSupported returns null.
        // No |500| code may appear in the log.
        for (String module : new String[] {"Social", "Speech", "Push", "Test"}) {
            assertFalse(module, Cpp2Java.isSupportFunction(module, "1", "anything"));
            assertNull(Cpp2Java.callFunctionIfSupported(module, "1", "anything", "{}"));
        }
        assertFalse(received().toString().contains("|500|"));
    }

    /**
     * Waits up to 100 idle rounds for the intent that login starts, then builds the SDK activity
     * from it. The first click on the register button opens the form, and the second submits it.
     * The nanoTime username gives each run a new account on the server.
     */
    private void logIn() throws Exception {
        call("Account", "login", "{}");
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idle(1);
            intent = shadowOf(game).getNextStartedActivity();
        }
        SuperArrowActivity sdk = Robolectric.buildActivity(SuperArrowActivity.class, intent).setup().get();
        idle(25);
        click(sdk, R.id.button_register_account);
        ((TextView) sdk.findViewById(R.id.input_username)).setText("player" + System.nanoTime());
        ((TextView) sdk.findViewById(R.id.input_password)).setText("pw");
        ((TextView) sdk.findViewById(R.id.input_confirm_pass)).setText("pw");
        click(sdk, R.id.button_register_account);
    }

    private static void click(SuperArrowActivity sdk, int id) {
        // Advances the main looper clock by 1100 ms, so that tasks delayed up to that long run
        // before the click. Then it idles 25 rounds for the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        sdk.findViewById(id).performClick();
        idle(25);
    }

    /**
     * "1" is the instance id passed with every call. An unsupported function gives null, which
     * String.valueOf turns into the string "null".
     */
    private static String call(String module, String function, String json) {
        Object result = Cpp2Java.callFunctionIfSupported(module, "1", function, json);
        idle(5);
        return String.valueOf(result);
    }

    private static String lua(Runnable calls) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer. The finally block restores the real
        // stdout even if a call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            calls.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // This is a prefix match, so "event level_up_5 null" matches any message that begins
            // with that text.
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> received() {
        idle(5);
        List<String> got = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasySdk-JsbMgr")) {
            // Keeps the text after the first colon. With no colon, indexOf returns -1 and the
            // whole message is kept.
            got.add(item.msg.substring(item.msg.indexOf(':') + 1));
        }
        return got;
    }

    private static String last(String code) {
        String found = null;
        for (String item : received()) {
            // Scanning the whole list keeps the last match, and the result is null if no line has
            // the code.
            found = item.contains("|" + code + "|") ? item : found;
        }
        return found;
    }

    /**
     * Each round runs the main-looper tasks that are due and then sleeps 20 ms, so background
     * threads can post their results. For example, 25 rounds wait at least 500 ms.
     */
    private static void idle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
