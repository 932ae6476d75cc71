package com.renvanex.platform.executor;

import com.renvanex.platform.PlatformSdkListener;
import com.renvanex.platform.UserInterface;

/**
 * Stand-in for the channel's user executor, whose sign-in SDK cannot be had: the channel login
 * answers 102 with a plain channel user.
 */
public class UserExecutor extends UserInterface {

    @Override
    public Object getExt() {
        return "";
    }

    @Override
    public String getUserId() {
        return getUid();
    }

    @Override
    public void thirdLogin(PlatformSdkListener listener) {
        listener.onCallBack(102, "{\"uid\":\"channel_user\"}");
    }
}
