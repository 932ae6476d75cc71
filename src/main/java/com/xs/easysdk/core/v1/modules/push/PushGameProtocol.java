/*
 * Holds one request code, 30000, named for fetching the push client id.
 */
package com.xs.easysdk.core.v1.modules.push;

public interface PushGameProtocol {
    static final int Const_Push_Get_ClientId = 30000;
}
