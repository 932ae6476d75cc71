package com.xs.easysdk.core.v1.modules.social;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

/**
 * <p>社区模块监听器</p>
 */

public interface Social3rdListener extends Easy3rdListener
{

}
