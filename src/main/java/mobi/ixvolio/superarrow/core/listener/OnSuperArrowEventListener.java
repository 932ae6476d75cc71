/*
 * Callbacks for logout, login with an IUserInfo profile, password change and purchase completion.
 */
package mobi.ixvolio.superarrow.core.listener;

import mobi.ixvolio.superarrow.Interface.IUserInfo;

public interface OnSuperArrowEventListener {
    void onLogoutSuccess();

    void onLoginSuccess(IUserInfo userProfile);

    void onChangePassword();

    void onPurchaseCompleted();
}
