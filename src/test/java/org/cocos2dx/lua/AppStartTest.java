/*
 * Robolectric tests of the app's start-up and of the helpers the game's Lua calls: LogoActivity
 * hands on to AppActivity after a delay, AppActivity loads its SDK settings, AppSystem answers
 * device questions from the app context, NetListener reports network changes, and XMLReader turns
 * rows into a map.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.util.Log;

import com.xs.easysdk.core.CfgMgr;
import com.xs.easysdk.core.v1.modules.logo.LogoActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void logoStartsTheMainActivityAfterItsDelay() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Nothing has started at 1400 ms and one activity has started by 1500 ms, so the delay is
        // over 1400 ms and at most 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(logo).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // The logo activity also finishes itself.
        assertTrue(logo.isFinishing());
    }

    @Test
    public void appActivityInitsTheSdkFromTheManifest() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // CfgMgr now returns the values that AppActivity read while setting up.
        assertEquals("1001", CfgMgr.getAppId());
        assertEquals("1", CfgMgr.getModuleAccountVersion());
        // mContext holds the activity that was set up last.
        assertEquals(activity, AppActivity.mContext);
    }

    @Test
    public void luaHelpersAnswerFromTheAppContext() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppSystem system = AppSystem.getInstance();
        assertTrue(system.GetDeviceName().endsWith(Build.MODEL));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), system.GetDeviceOsVersion());
        // en-US is the locale this test runs under.
        assertEquals("en-US", system.getDeviceLanguage());
        assertEquals(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID), system.GetUdid());
        assertEquals(system.GetUdid(), system.GetDeviceId());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperatorName("Viettel");
        assertEquals("Viettel", system.getNetworkOperatorName());
        CookieManager.getInstance().setCookie("http://game.example/", "k=v");
        system.ClearWebViewCookie();
        assertFalse(CookieManager.getInstance().hasCookies());
        AppActivity.vid = "";
        system.InitGoogleAdId();
        // Polls up to 50 times, 20 ms apart, until InitGoogleAdId has filled vid.
        for (int i = 0; i < 50 && AppActivity.vid.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("00000000-0000-0000-0000-000000000000", AppActivity.vid);
    }

    @Test
    public void netListenerSendsTheNetworkStateToLua() {
        Robolectric.buildActivity(AppActivity.class).setup();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        PrintStream out = System.out;
        ByteArrayOutputStream lua = new ByteArrayOutputStream();
        // NetListener writes its Lua calls to System.out, so that output is caught here and
        // restored in finally.
        System.setOut(new PrintStream(lua, true));
        try {
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // Once the function id is set, idling brings the first report: 1, for the connected
            // Wi-Fi.
            NetListener.setFuncId(7);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
            // With Wi-Fi gone, a connectivity broadcast makes the listener report 0.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
            // lua_callback goes back to -1 so that this test's function id does not stay in place
            // after it.
            NetListener.lua_callback = -1;
        }
        assertEquals("Lua <- function 7: 1\nLua <- function 7: 0\n", lua.toString());
    }

    @Test
    public void xmlReaderMapsSpreadsheetRows() {
        String sheet = "<Workbook><Table><Row><Cell><Data>id</Data></Cell><Cell><Data>note</Data></Cell><Cell><Data>text</Data></Cell></Row>"
                + "<Row><Cell><Data>hello</Data></Cell><Cell><Data>x</Data></Cell><Cell><Data>Hello</Data></Cell></Row>"
                + "<Row><Cell><Data>bye</Data></Cell><Cell><Data>y</Data></Cell><Cell><Data>Goodbye</Data></Cell></Row></Table></Workbook>";
        // The first Row names the columns; each later row maps its id cell to its text cell, and
        // the note column is skipped.
        Map<String, String> map = XMLReader.parse(new ByteArrayInputStream(sheet.getBytes(StandardCharsets.UTF_8)), "id", "text", "Data");
        assertEquals(2, map.size());
        assertEquals("Hello", map.get("hello"));
        assertEquals("Goodbye", map.get("bye"));

        String rows = "<rows><row><k>a</k><v>1</v></row><row><k>b</k><v>2</v></row></rows>";
        // ReadXMLFile maps each row element's k child to its v child.
        map = XMLReader.ReadXMLFile(new ByteArrayInputStream(rows.getBytes(StandardCharsets.UTF_8)), "row", "k", "v");
        assertEquals("1", map.get("a"));
        assertEquals("2", map.get("b"));
    }
}
