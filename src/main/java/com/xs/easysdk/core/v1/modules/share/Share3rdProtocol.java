/*
 * Interface a third-party share module implements: it takes a Share3rdListener for results and
 * shares the given content text.
 */
package com.xs.easysdk.core.v1.modules.share;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

public interface Share3rdProtocol extends Easy3rdProtocol {
    /**
     * 设定第三方回调对象
     * @param listener 回调对象
     */
    void setShare3rdListener(Share3rdListener listener);


    void share( String shareContent);
}
