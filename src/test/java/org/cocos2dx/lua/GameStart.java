/*
 * Runs the app as Android would, then plays the game's side over Cpp2Java and prints each step
 * instead of asserting. It starts StandInServer, shows LogoActivity, advances 1.5 seconds so the
 * logo starts the next activity, and builds that activity from the intent. Each call from the
 * calls property is then sent with the module's version, its answer is printed, and every activity
 * it started is listed.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xs.easysdk.core.v1.modules.logo.LogoActivity;
import com.xs.easysdk.extentions.Cpp2Java;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The start: runs the app as Android does (LogoActivity, then the activity it starts), then acts as the game and calls
 * Cpp2Java for each call in -Dcalls="Module/function/json;..." printing each answer. Not an assertion test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        StandInServer.start(StandInServer.PORT);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        System.out.println("LogoActivity shown");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(logo).getNextStartedActivity();
        System.out.println("LogoActivity started " + next.getComponent().getClassName());
        Robolectric.buildActivity(AppActivity.class, next).setup();
        idle();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            // The limit of 3 keeps slashes inside the JSON: Shop/buy/{"a":"x/y"} gives Shop, buy
            // and {"a":"x/y"}.
            String[] part = call.trim().split("/", 3);
            String module = part[0];
            String json = part.length > 2 ? part[2] : "";
            String version = Cpp2Java.getModuleVersion(module);
            System.out.println("game -> " + module + "/" + part[1] + " " + json);
            // A module version of 0 is sent as 1; any other version goes as returned.
            System.out.println("game <- " + Cpp2Java.callFunction(module, "0".equals(version) ? "1" : version, part[1], json));
            idle();
            // Drains every activity the call started and prints each class name.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("started " + started.getComponent().getClassName());
            }
        }
    }

    /**
     * About one second of real sleep over 20 rounds, with the main looper run before each sleep.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
