package com.renvanex.platform.executor;

import com.renvanex.platform.PlatformSdk;

/**
 * Stand-in for the channel's platform executor, which cannot be had: the channel's id and name
 * come from usdk.cfg.
 */
public class PlatformExecutor extends PlatformSdk {

    @Override
    public String getPlatformId() {
        return getPropertie("platform_id");
    }

    @Override
    public String getPlatformName() {
        return getPropertie("platform_name");
    }

    @Override
    public String getPlatformVersion() {
        return "standin_1.0";
    }
}
