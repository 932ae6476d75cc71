/*
 * Holds the signed-in user's state for a SuperArrow instance and runs most account operations
 * through UserManagementUtil on a one-thread executor, so they leave the caller's thread and run
 * in submission order. Sign-up and sign-in store the returned UserProfile and acknowledge device
 * tracking when a profile comes back, then register for push. Most later operations need that
 * profile and return silently without it. userInfo carries the credentials used for sign-up and
 * social connect, so a setUserInfo overload must run before signin. Results reach callers only
 * through the OnProcessDoneListener passed in or set with setOnLoginListener.
 */
package mobi.ixvolio.superarrow;

import android.content.Context;
import android.util.Log;

import com.facebook.login.LoginManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.ixvolio.superarrow.Interface.IUser;
import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.listener.OnSignoutListener;
import mobi.ixvolio.superarrow.core.listener.OnSuperArrowEventListener;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.core.model.UserSigninInfo;
import mobi.ixvolio.superarrow.core.util.AccountGender;
import mobi.ixvolio.superarrow.core.util.AccountProvider;
import mobi.ixvolio.superarrow.core.util.CampaignTrackingUtil;
import mobi.ixvolio.superarrow.core.util.PreferenceUtil;
import mobi.ixvolio.superarrow.core.util.PushUtil;
import mobi.ixvolio.superarrow.core.util.ServiceEndpoint;
import mobi.ixvolio.superarrow.core.util.UserManagementUtil;
import mobi.ixvolio.superarrow.core.util.Util;
import mobi.ixvolio.superarrow.firebase.FCMPush;

public class User implements IUser {
    /**
     * Credentials used by sign-up and by social connect and disconnect; the setUserInfo overloads
     * replace it and signout's queued task clears it.
     */
    protected UserSigninInfo userInfo;
    /**
     * Server profile from the last sign-up or sign-in, null if that failed. It guards most update
     * methods and is cleared by signout.
     */
    protected UserProfile userProfile;
    private ExecutorService executor = Executors.newFixedThreadPool(1); // jobs must be done sequentially.

    private OnProcessDoneListener loginListener;
    private OnSignoutListener signoutListener;
    private OnSuperArrowEventListener superArrowListener;
    private SuperArrow parent;
    /**
     * Flag exposed through isMergeAction and setMergeAction; signout resets it to false.
     */
    private boolean mergeAction;

    /**
     * Only the parent is kept; each task reads the app id from parent.getAppId() when it runs.
     */
    public User(String appid, SuperArrow parent) {
        this.parent = parent;
    }

    /**
     * set on login listener
     */
    @Override
    public void setOnLoginListener(OnProcessDoneListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void setOnSignoutListener(OnSignoutListener signoutListener) {
        Log.d("viVgp", "Set Signout Listener from User");
        this.signoutListener = signoutListener;
    }

    /**
     * sign up with userInfo if not signed in yet,
     * otherwise sign in
     */
    @Override
    public void signin(final Context context) {
        // The app id and listener check runs inside the task, so it sees values set after signin
        // was queued; with no login listener nothing is reported at all.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (parent.getAppId() == null || loginListener == null) {
                    if (loginListener != null)
                        loginListener.onFailure("appId = null or loginListener = null");
                } else {
                    // The sign-in state stored by PreferenceUtil picks either a first-time sign-up
                    // using userInfo or a sign-in that is not passed userInfo.
                    if (!PreferenceUtil.isSignedIn(context))
                        processSignup(context);
                    else
                        processSignin(context);
                }
            }
        });

    }

    @Override
    public void signinWithAccount(final Context context, final String username, final String password) {

        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (parent.getAppId() == null || loginListener == null) {
                    if (loginListener != null)
                        loginListener.onFailure("appId = null or loginListener = null");
                } else {
                    // The result replaces userProfile even when null, so a failed sign-in leaves
                    // no profile; registerPush runs either way.
                    userProfile = UserManagementUtil.processSignin(context, parent.getAppId(), username, password, loginListener);
                    if (userProfile != null) {
                        CampaignTrackingUtil.acknowledgeDeviceTracking(context,
                                userProfile.getUserToken(), userProfile.getId(), parent.getAppId());
                    }
                    registerPush(context);
                }
            }
        });
    }


    @Override
    public void signinAsDevice(final Context context) {
        // Uses the device id as username, with an empty password and name, so a first-time device
        // sign-up through signin uses it.
        setUserInfo(Util.getDeviceId(context), "", AccountProvider.DEVICE, "");
        signin(context);
    }

    @Override
    public boolean isSignedIn(Context context) {
        return PreferenceUtil.isSignedIn(context);
    }

    /**
     * The credential clearing and field reset are queued behind any pending executor jobs. The
     * social logout, mergeAction reset and listener notification run immediately on the calling
     * thread.
     */
    @Override
    public void signout(final Context context) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.clearUserCredentials(context);
                userInfo = null;
                userProfile = null;

            }
        });
        LoginManager.getInstance().logOut();
        mergeAction = false;
        Log.d("viVgp", "Call signout form User");
        // Without a signout listener, the UI's event listener gets onLogoutSuccess instead, so one
        // of the two must be set.
        if (signoutListener != null) {
            Log.d("viVgp", "Call signout success from User");
            signoutListener.onSuccess();
        } else {
            parent.UI().getSuperArrowListener().onLogoutSuccess();
            Log.d("viVgp", "Signout Listener is null from User");
        }
    }

    @Override
    public void updateUserEmail(final Context context, final String email, final OnProcessDoneListener listener) {
        // Returns silently, without calling the listener, when there is no listener or no
        // signed-in profile. The phone, username, verify and retry methods below use the same
        // guard.
        if (listener == null || userProfile == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.updateEmail(context, parent.getAppId(), userProfile, email, listener);
            }
        });
    }


    @Override
    public void updateUserPhone(final Context context, final String phone, final OnProcessDoneListener listener) {
        if (listener == null || userProfile == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.updatePhone(context, parent.getAppId(), userProfile, phone, listener);
            }
        });
    }

    @Override
    public void updateUserUsername(final Context context, final String username, final OnProcessDoneListener listener) {
        if (listener == null || userProfile == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.updateUsername(context, parent.getAppId(), userProfile, username, listener);
            }
        });
    }

    @Override
    public void verifyUserPhone(final Context context, final String phone, final String code, final OnProcessDoneListener listener) {
        if (listener == null || userProfile == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.verifyPhone(context, parent.getAppId(), userProfile, phone, code, listener);
            }
        });
    }

    @Override
    public void retrySendPhoneVerifyCode(final Context context, final OnProcessDoneListener listener) {
        if (listener == null || userProfile == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.retrySendPhoneVerifyCode(context, parent.getAppId(), userProfile, listener);
            }
        });
    }

    @Override
    public void updateUserProfile(final Context context,
                                  final String displayName,
                                  final AccountGender gender,
                                  final String birthday,
                                  final String personalIdentity,
                                  final String email,
                                  final OnProcessDoneListener listener) {
        // Also requires an app id; the profile update always passes null for the argument just
        // before the listener.
        if (listener == null || userProfile == null || parent.getAppId() == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.updateProfile(context, parent.getAppId(), userProfile, displayName, gender, birthday, personalIdentity, email, null, listener);
            }
        });
    }

    @Override
    public void disConnectSocialAccount(final Context context, final OnProcessDoneListener listener) {
        // Checks the profile as proof of sign-in, but sends userInfo, the sign-in credentials, to
        // the server call.
        if (listener == null || userProfile == null || parent.getAppId() == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {

                UserManagementUtil.disconnectSocialAccount(context, parent.getAppId(), userInfo, listener);
            }
        });
    }

    @Override
    public void connectSocialAccount(final Context context, final OnProcessDoneListener listener) {
        // Only the listener is checked; userInfo and the app id go to the call as they stand.
        if (listener == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.connectSocialAccount(context, parent.getAppId(), userInfo, listener);
            }
        });

    }

    @Override
    public void changePassword(final Context context, final String currentPassword, final String newPassword, final OnProcessDoneListener listener) {
        // Unlike the update methods, a missing profile is reported through listener.onFailure,
        // while a missing app id or listener still returns silently.
        if (parent.getAppId() == null || listener == null) return;
        if (userProfile != null)
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    UserManagementUtil.changePassword(context, parent.getAppId(), userProfile, currentPassword, newPassword, listener);
                }
            });
        else listener.onFailure("userProfile = null");

    }

    @Override
    public void initPassword(final Context context, final String password, final OnProcessDoneListener listener) {
        // Same guards and failure reporting as changePassword.
        if (parent.getAppId() == null || listener == null) return;
        if (userProfile != null)
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    UserManagementUtil.initPassword(context, parent.getAppId(), userProfile, password, listener);
                }
            });
        else listener.onFailure("userProfile = null");
    }


    @Override
    public void forgotPass(final Context context, final String username, final OnProcessDoneListener listener) {
        // Needs no profile, so it works before sign-in, as long as there is a listener and an app
        // id.
        if (listener == null || parent.getAppId() == null) return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.forgetPass(context, parent.getAppId(), username, listener);
            }
        });
    }


    @Override
    public void verifyPass(final Context context, final String password, final OnProcessDoneListener listener) {
        if (listener == null || parent.getAppId() == null || userProfile == null) return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.verifyPass(context, parent.getAppId(), userProfile, password, listener);
            }
        });
    }


    @Override
    public void getFullUserProfile(final Context context, final OnProcessDoneListener listener) {
        if (listener == null || userProfile == null || parent.getAppId() == null) return;

        executor.submit(new Runnable() {
            @Override
            public void run() {
                UserManagementUtil.getUserFullProfile(context, parent.getAppId(), userProfile, listener);
            }
        });
    }

    @Override
    public void setUserInfo(UserSigninInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void setUserInfo(String username, String password, AccountProvider provider, String name) {
        this.userInfo = new UserSigninInfo(username, password, provider, name);
    }

    @Override
    public void setUserInfo(String username, String password, AccountProvider provider, String email, String name, String avatarURL) {
        this.userInfo = new UserSigninInfo(username, password, provider, email, name, avatarURL);
    }


    @Override
    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Runs on the executor: signs up with userInfo and keeps the returned profile. It acknowledges
     * device tracking only for a non-null profile, then registers push even if sign-up failed.
     */
    private void processSignup(final Context context) {
        userProfile = UserManagementUtil.processSignup(context, parent.getAppId(), userInfo, loginListener);
        if (userProfile != null) {
            CampaignTrackingUtil.acknowledgeDeviceTracking(context,
                    userProfile.getUserToken(), userProfile.getId(), parent.getAppId());
        }
        registerPush(context);
    }

    private void processSignin(final Context context) {
        // Same steps as processSignup, except that UserManagementUtil is not passed userInfo.
        userProfile = UserManagementUtil.processSignin(context, parent.getAppId(), loginListener);
        if (userProfile != null) {
            CampaignTrackingUtil.acknowledgeDeviceTracking(context,
                    userProfile.getUserToken(), userProfile.getId(), parent.getAppId());
        }
        registerPush(context);
    }

    /**
     * Hands the app id and the current profile to FCMPush, then sends the stored push token to the
     * server only if a non-empty one is saved.
     */
    @Override
    public void registerPush(final Context context) {
        Log.d("debug", "Fcm registerPush");
        FCMPush.setData(parent.getAppId(), userProfile);
        String token = PreferenceUtil.getPreference(context, ServiceEndpoint.SHARE_PREH);
        if (!token.isEmpty())
            PushUtil.sendRegistrationToServer(context, token);
    }

    public void unregisterPush(final Context context) {
        // Unregistering needs a profile; without one nothing happens.
        if (userProfile != null)
            PushUtil.unregisterPushNotification(context, parent.getAppId(), userProfile);
    }

    @Override
    public boolean isMergeAction() {
        return mergeAction;
    }

    @Override
    public void setMergeAction(boolean mergeAction) {
        this.mergeAction = mergeAction;
    }

    /**
     * Drops the parent and listener references held by this object.
     */
    @Override
    public void onDestroy() {
        parent = null;
        loginListener = null;
        signoutListener = null;
        superArrowListener = null;
    }


}
