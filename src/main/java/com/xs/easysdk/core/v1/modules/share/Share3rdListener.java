/*
 * Callbacks a third-party share module uses to report success or failure, with a message on
 * failure, for login, share, like and invite.
 */
package com.xs.easysdk.core.v1.modules.share;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

public interface Share3rdListener extends Easy3rdListener {

    void onLoginSuccess();

    void onLoginFail( String msg);


    void onShareSuccess();

    void onShareFail( String msg);


    void onLikeSuccess();

    void onLikeFail( String msg);


    void onInviteSuccesss();

    void onInviteFail( String msg);

}
