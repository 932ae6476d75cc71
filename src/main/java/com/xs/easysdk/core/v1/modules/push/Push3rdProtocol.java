/*
 * Lets a third-party push module be given the Push3rdListener it should report to.
 */
package com.xs.easysdk.core.v1.modules.push;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

public interface Push3rdProtocol extends Easy3rdProtocol {
    /**
     * 设定第三方回调对象
     * @param listener 回调对象
     */
    void setPush3rdListener(Push3rdListener listener);
}
