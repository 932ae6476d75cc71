/*
 * Contract for a third-party account implementation: login and logout requests, hooks that forward
 * the main activity's configuration, key, start and stop events, and registration of the result
 * listener.
 */
package com.xs.easysdk.core.v1.modules.account;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;

public interface Account3rdProtocol extends Easy3rdProtocol
{
    void login(AccountInfo account_info);
    void logout();

    void onMainActivityConfigurationChanged(Activity activity, Configuration newConfig);
    boolean onMainActivityKeyDown(Activity activity, int keyCode, KeyEvent event);
    void onMainActivityStart(Activity activity);
    void onMainActivityStop(Activity activity);

    void setAccount3rdListener(Account3rdListener account3rdListener);

}
