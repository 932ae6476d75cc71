/*
 * Prints, rather than asserts, the answer to each step of a scripted session. The steps are a
 * payment before login, a login callback without a channel user, a real login and payment, checks
 * of an empty order id and of the real one, and the logo screen's launch target.
 */
package com.renvanex.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renvanex.platform.executor.LogoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The platform SDK against the stand-in server: init, login, pay, check an order. */
@RunWith(RobolectricTestRunner.class)
public class PlatformExample {

    @Test
    public void run() throws Exception {
        StandInServer.start(StandInServer.PORT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformSdk.getInstance().init(activity);
        System.out.println("init: server_url " + PlatformSdk.getPropertie("server_url")
                + ", platform " + PlatformSdk.getInstance().getPlatformName());
        System.out.println("plugin supports exit: " + UserInterface.getInstance().isSupportFunction("exit"));
        Answers answers = new Answers();
        PlatformSdk.setListener(answers);

        PaymentInterface.getInstance().payForProduct("cp-1", "gem", "60 gems", "0.99", "1",
                "r1", "hero", "10", "0", "s1", "", "");
        // answers.next pumps the main looper until a callback arrives, so each printed answer
        // belongs to the action just before it.
        System.out.println("pay before login: " + answers.next());
        // Fires the login callback by hand with an empty JSON payload, so no channel user is
        // given.
        UserInterface.getInstance().getLoginCallback().onCallBack(102, "{}");
        System.out.println("login without a channel user: " + answers.next());
        UserInterface.getInstance().login();
        System.out.println("login: " + answers.next());
        PaymentInterface.getInstance().payForProduct("cp-2", "gem", "60 gems", "0.99", "1",
                "r1", "hero", "10", "0", "s1", "", "");
        System.out.println("pay: " + answers.next());
        // The Answers recorder also serves as this call's result listener.
        PaymentInterface.getInstance().checkOrder("", 1, answers);
        System.out.println("check empty order id: " + answers.next());
        PaymentInterface.getInstance().checkOrder(PaymentInterface.getInstance().getOrderId(), 1, answers);
        System.out.println("check order " + PaymentInterface.getInstance().getOrderId() + ": " + answers.next());

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Advancing the looper clock 1.5 seconds lets the logo's delayed launch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        System.out.println("logo starts " + shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }
}
