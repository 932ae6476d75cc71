/*
 * Integer codes for share results, paired as success then failure: share 801/802, like 803/804,
 * invite 805/806, login 807/808.
 */
package com.xs.easysdk.core.v1.modules.share;

public interface ShareGameProtocol {


    static final int Const_Call_ShareSuccess    = 801;
    static final int Const_Call_ShareFail   = 802;

    static final int Const_Call_LikeSuccess    = 803;
    static final int Const_Call_LikeFail   = 804;


    static final int Const_Call_InviteSuccess    = 805;
    static final int Const_Call_InviteFail   = 806;

    static final int Const_Call_LoginSuccess    = 807;
    static final int Const_Call_LoginFail   = 808;


}
