package com.renvanex.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.LinkedList;

/** Records what the SDK answers a listener, as "state msg", and waits for it on the main looper. */
public class Answers implements PlatformSdkListener {
    private final LinkedList<String> got = new LinkedList<String>();

    @Override
    public void onCallBack(int state, String msg) {
        got.add(state + " " + msg);
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 s, running main looper tasks each round. Returns
     * null if nothing arrived.
     */
    public String next() throws InterruptedException {
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return got.poll();
    }
}
