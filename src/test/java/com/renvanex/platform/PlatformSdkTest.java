/*
 * Robolectric tests of the platform SDK against the local server started by StandInServer. Each
 * test gets a fresh activity, an SDK initialised on it, and one Answers recorder as listener,
 * whose entries read "state msg". The cases cover init reading config, login, payment returning a
 * T-prefixed order id, order checks, the codes of refusals, plugin dispatch set up through
 * reflection, and the logo screen starting the main activity.
 */
package com.renvanex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renvanex.platform.action.PluginStatusAction;
import com.renvanex.platform.executor.AppConfig;
import com.renvanex.platform.executor.LogoActivity;
import com.renvanex.platform.plugin.PluginImpl;
import com.renvanex.platform.plugin.PluginManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {
    private Activity activity;
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty
     * recorder.
     */
    private Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(StandInServer.PORT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformSdk.getInstance().init(activity);
        PlatformSdk.setListener(answers);
    }

    /**
     * Returns the first answer after login, such as "102 {...}" on success.
     */
    private String login() throws Exception {
        UserInterface.getInstance().login();
        return answers.next();
    }

    private String pay() throws Exception {
        PaymentInterface.getInstance().payForProduct("cp-1", "gem", "gems", "0.99", "1", "r1", "hero",
                "10", "0", "s1", "", "");
        return answers.next();
    }

    @Test
    public void initReadsUsdkCfgAndManifestAndLoadsExecutors() {
        assertEquals("standin", PlatformSdk.getInstance().getPlatformName());
        assertEquals("http://127.0.0.1:18080/platform/", PlatformSdk.getPropertie("server_url"));
        assertEquals("3001", AppConfig.getSdkAppId());
        assertEquals(activity, UserInterface.getInstance().activity);
        assertEquals(activity, PaymentInterface.getInstance().activity);
    }

    @Test
    public void loginGivesTheServersPlayer() throws Exception {
        String answer = login();
        assertTrue(answer, answer.startsWith("102 "));
        // substring(4) drops the "102 " prefix, leaving the JSON payload.
        JSONObject data = new JSONObject(answer.substring(4));
        UserInterface user = UserInterface.getInstance();
        assertTrue(user.isLogined());
        // The latest dialog shown during login must already be dismissed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(data.getString("pid"), user.getPid());
        assertEquals("4001", user.getGid());
        assertEquals("channel_user", user.getUid());
        assertEquals("channel_user", user.getUserName());
        assertEquals(data.getString("session"), user.getSessionId());
        assertEquals("10001", data.getString("platform_id"));
        assertEquals("standin", data.getString("thirdparty"));
    }

    @Test
    public void payGetsATradeCodeThenTheChannelAnswersUnpaid() throws Exception {
        login();
        String answer = pay();
        assertTrue(PaymentInterface.getInstance().getOrderId().startsWith("T"));
        // The whole answer is state 201, the word unpaid, and the same order id that getOrderId
        // returns.
        assertEquals("201 unpaid " + PaymentInterface.getInstance().getOrderId(), answer);
    }

    @Test
    public void checkOrderFailsOnTheUnsignedAnswer() throws Exception {
        login();
        pay();
        // Checks the order that pay just created; the answer is still a 201 failure.
        PaymentInterface.getInstance().checkOrder(PaymentInterface.getInstance().getOrderId(), 1, answers);
        assertEquals("201 订单校验失败", answers.next());
    }

    @Test
    public void refusalsGiveTheirCodes() throws Exception {
        // An empty JSON payload carries no channel user, so the SDK answers 105 with detail "1001
        // | no channel user" and stays logged out.
        UserInterface.getInstance().getLoginCallback().onCallBack(102, "{}");
        assertEquals("105 1001 | no channel user", answers.next());
        assertTrue(!UserInterface.getInstance().isLogined());
        // Clearing the public pid field makes the next payment look like one from an unknown
        // player.
        UserInterface.getInstance().pid = "";
        assertEquals("201 2001 | unknown player", pay());
        // An empty order id and an unknown one such as T0 are both refused with 201, each with its
        // own message.
        PaymentInterface.getInstance().checkOrder("", 1, answers);
        assertEquals("201 订单号为空", answers.next());
        PaymentInterface.getInstance().checkOrder("T0", 1, answers);
        assertEquals("201 订单校验失败", answers.next());
    }

    @Test
    public void openPluginIsStartedAndGetsCallsAndLifecycle() throws Exception {
        final List<String> calls = new ArrayList<String>();
        PluginImpl plugin = new RecordingPlugin(calls);
        // Puts the plugin into PluginManager's private static map, keyed by class name, then
        // resets initialized so the next init runs again and starts it. Both steps must happen
        // before PluginManager.init.
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<String, Object>) plugins.get(null)).put(RecordingPlugin.class.getName(), plugin);
        Field initialized = PluginManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);

        PluginManager.init(activity);
        // Waits up to 500 rounds of 20 ms, about ten seconds, for the plugin's init to be
        // recorded.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(PluginStatusAction.isGetted(activity));
        UserInterface.getInstance().callFunction("share", new String[] {"a"});
        assertTrue(UserInterface.getInstance().isSupportFunction("share"));
        assertEquals("done share", UserInterface.getInstance().callFunctionWithResult("share"));
        PlatformSdk.getInstance().onPause();
        // Checks order: init, then share with its argument, then the pause relayed by PlatformSdk.
        // isSupportFunction and callFunctionWithResult record nothing, so they do not appear.
        assertEquals("[init, share(a), onPause]", calls.toString());
    }

    @Test
    public void logoStartsTheMainActivityFromAppConfig() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("org.cocos2dx.lua.AppActivity",
                shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    /**
     * Records init, calls with one argument, and onPause into the shared list; the remaining
     * overrides do nothing.
     */
    public static class RecordingPlugin extends PluginImpl {
        private final List<String> calls;

        public RecordingPlugin(List<String> calls) {
            this.calls = calls;
        }

        public void init(Context context) {
            calls.add("init");
        }

        public void callFunction(String name, String[] args) {
            // Only args[0] is recorded, so callers must pass at least one argument.
            calls.add(name + "(" + args[0] + ")");
        }

        public boolean isSupportFunction(String name) {
            return "share".equals(name);
        }

        public String callFunctionWithResult(String name, String... args) {
            return "done " + name;
        }

        public void onPause() {
            calls.add("onPause");
        }

        public void callFunction(String name) {}
        public void onStart() {}
        public void onStop() {}
        public void onResume() {}
        public void onRelease() {}
        public void onNewIntent(Intent intent) {}
        public void onLogined() {}
    }
}
