/*
 * Robolectric tests of the EasySdk bridge and utilities. They cover Cpp2Java dispatch by module
 * name, version and function, debug mode taken from a flag file on external storage, request
 * signing, RSA decryption of an app key, JSON helpers, and the three outcomes of the login action
 * against an in-process HttpServer.
 */
package com.xs.easysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.xs.easysdk.core.EasySdk;
import com.xs.easysdk.core.Util;
import com.xs.easysdk.core.v1.action.ActionObserver;
import com.xs.easysdk.core.v1.modules.account.AccountMgr;
import com.xs.easysdk.core.v1.modules.account.inner.RequestLoginAction;
import com.xs.easysdk.extentions.Cpp2Java;
import com.xs.easysdk.utils.NetDataUtils;
import com.xs.easysdk.utils.ResourceUtil;
import com.xs.easysdk.utils.SystemUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void easySdkModuleAnswersThroughTheBridge() {
        // Building AppActivity runs its onCreate, which initialises EasySdk and the modules
        // Cpp2Java dispatches to.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("EasySdk v1.0", Cpp2Java.callFunction("EasySdk", "1", "getBuildDesc", ""));
        assertTrue(Cpp2Java.callFunction("EasySdk", "1", "getCfgDesc", "").startsWith("r-vn-1001-zenrovex\n2001\n[mobo]:1\n"));
        // setDebugModeByCode echoes the new state as text. While debug mode is on, getCfgDesc
        // starts with "d-" instead of the "r-" checked above.
        assertEquals("true", Cpp2Java.callFunction("EasySdk", "1", "setDebugModeByCode", "true"));
        assertEquals("true", Cpp2Java.callFunction("EasySdk", "1", "isDebugMode", ""));
        assertTrue(EasySdk.getCfgDesc().startsWith("d-"));
        Cpp2Java.callFunction("EasySdk", "1", "setDebugModeByCode", "false");
        assertEquals("false", Cpp2Java.callFunction("EasySdk", "1", "isDebugMode", ""));
        assertEquals("callFunctionErr", Cpp2Java.callFunction("EasySdk", "1", "nope", ""));
        assertEquals("1", Cpp2Java.getModuleVersion("Account"));
        assertEquals("0", Cpp2Java.getModuleVersion("Share"));
        assertTrue(Cpp2Java.isSupportFunction("Account", "1", "isLogined"));
        assertFalse(Cpp2Java.isSupportFunction("Nothing", "1", "isLogined"));
        // callFunctionIfSupported returns the call's result for a supported function and null for
        // an unsupported one, with no error string.
        assertEquals("false", Cpp2Java.callFunctionIfSupported("Account", "1", "isLogined", "{}"));
        assertNull(Cpp2Java.callFunctionIfSupported("EasySdk", "1", "nope", ""));
        // Arguments that are not valid JSON give callFunction_err: plus the raw argument, and an
        // unknown module gives callFunction_err alone. Both spellings differ from callFunctionErr
        // above.
        assertEquals("callFunction_err:{bad", Cpp2Java.callFunction("Account", "1", "isLogined", "{bad"));
        assertEquals("callFunction_err", Cpp2Java.callFunction("Nothing", "1", "f", "{}"));
    }

    @Test
    public void debugModeFollowsTheSdcardFlagFile() throws Exception {
        File flag = new File(ResourceUtil.getSdcardPath() + "debug-platform-sdk");
        flag.getParentFile().mkdirs();
        assertFalse(EasySdk.isDebugModeEnableBySdcard());
        assertTrue(flag.createNewFile());
        // The file alone is not enough: the SD card check also requires external storage to report
        // as mounted.
        assertFalse(EasySdk.isDebugModeEnableBySdcard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(EasySdk.isDebugModeEnableBySdcard());
        flag.delete();
    }

    @Test
    public void helpersSignDecryptAndParse() throws Exception {
        JSONObject p = new JSONObject().put("b", "2").put("a", "1");
        // makeSign sorts the keys, joins them as a=1&b=2, appends &key, appends &sess only when
        // the session is non-empty, then takes the MD5.
        assertEquals(NetDataUtils.getMD5String("a=1&b=2&key"), NetDataUtils.makeSign(p, "", "key"));
        assertEquals(NetDataUtils.getMD5String("a=1&b=2&key&sess"), NetDataUtils.makeSign(p, "sess", "key"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NetDataUtils.getMD5String("abc"));

        // A fresh RSA pair: the app key is encrypted with the public key under PKCS#1 v1.5
        // padding. Both the result and the private key are Base64-encoded for getApp_key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        String secret = Base64.encodeToString(cipher.doFinal("app-key".getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT);
        assertEquals("app-key", NetDataUtils.getApp_key(secret, privateKey));
        // Input that is not valid Base64 gives the text "error" instead of throwing.
        assertEquals("error", NetDataUtils.getApp_key("%%%", privateKey));

        assertEquals("zenrovex", SystemUtil.getAppName(RuntimeEnvironment.getApplication()));
        // getStringFromJson yields an array for a JSON array and null for an object;
        // convertStrToJsonObj yields null for an array.
        assertEquals(2, Util.getInstance().getStringFromJson("[\"x\",\"y\"]").length);
        assertNull(Util.getInstance().getStringFromJson("{}"));
        assertNull(Util.getInstance().convertStrToJsonObj("[1]"));
    }

    @Test
    public void loginActionReportsSuccessRefusalAndNetworkError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply depends only on whether the form body contains "token": code 0 with data,
            // otherwise code 7 with a message.
            byte[] body = (form.contains("token") ? "{\"code\":0,\"data\":{\"uid\":\"u1\"}}" : "{\"code\":7,\"msg\":\"bad token\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
            // Code 0 reaches onSuccess with the data object; code 7 reaches onFailure with the
            // code and msg.
            assertEquals("0 {\"uid\":\"u1\"}", login(url, "{\"token\":\"t\"}"));
            assertEquals("1 7|bad token", login(url, "{}"));
        } finally {
            server.stop(0);
        }
        // With the server stopped, a connection to port 1 is expected to fail, and onError reports
        // -1.
        assertTrue(login("http://127.0.0.1:1/login", "{}").startsWith("2 -1|"));
    }

    /**
     * Runs a RequestLoginAction with its URL overridden and encodes whichever observer callback
     * fires as "0 message", "1 code|msg" or "2 code|msg". Returns null if none fires within about
     * two seconds.
     */
    private static String login(final String url, String impl) throws InterruptedException {
        final String[] result = new String[1];
        RequestLoginAction action = new RequestLoginAction(RuntimeEnvironment.getApplication()) {
            @Override
            protected String getURL() {
                return url;
            }
        };
        action.putReqData(AccountMgr.getInstance(), impl);
        action.addObserver(new ActionObserver(action) {
            @Override
            public void onSuccess(Object message) {
                result[0] = "0 " + message;
            }

            @Override
            public void onFailure(int code, String msg) {
                result[0] = "1 " + code + "|" + msg;
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = "2 " + code + "|" + msg;
            }
        });
        action.actionStart();
        // Idles the main looper each round so callbacks posted to it can run.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }
}
