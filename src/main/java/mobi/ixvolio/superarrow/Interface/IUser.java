/*
 * Declares the account operations the SDK exposes: sign-in with username and password, a plain
 * sign-in or sign-in as the device, sign-out, and changes to profile, email, username, phone and
 * password. Most operations take an OnProcessDoneListener on each call to report back. The three
 * sign-in methods take none, and login and sign-out outcomes go instead to listeners set once
 * through setOnLoginListener and setOnSignoutListener. Sign-in details can also be pushed in
 * through setUserInfo, either as a UserSigninInfo or as separate token, password, provider and
 * partner code fields.
 */
package mobi.ixvolio.superarrow.Interface;

import android.content.Context;

import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.listener.OnSignoutListener;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.core.model.UserSigninInfo;
import mobi.ixvolio.superarrow.core.util.AccountGender;
import mobi.ixvolio.superarrow.core.util.AccountProvider;

public interface IUser {

	void signinWithAccount(Context activity, String username, String password);

	void signin(Context activity);

	void signinAsDevice(Context activity);

	boolean isSignedIn(Context activity);

	void signout(Context activity);
	
	UserProfile getUserProfile();
	
	void setUserInfo(UserSigninInfo userInfo);
	
	/**
	 * Gender is passed as the AccountGender type, while birthday and avatar location are plain
	 * strings with no format fixed by this interface.
	 */
	void updateUserProfile(Context activity, String fullname, AccountGender gender, String birthday, String address, String avatarUrl, final OnProcessDoneListener listener);

	void getFullUserProfile(Context context, OnProcessDoneListener listener);
	
	void updateUserEmail(Context activity, String email, OnProcessDoneListener listener);
	
	void updateUserUsername(Context activity, String username, OnProcessDoneListener listener);
	
	void updateUserPhone(Context activity, String phoneNumber, OnProcessDoneListener listener);
	
	/**
	 * Pairs with updateUserPhone and retrySendPhoneVerifyCode: the number is sent along with the
	 * code received for it.
	 */
	void verifyUserPhone(Context activity, String phoneNumber, String vCode, OnProcessDoneListener listener);
	
	void setOnLoginListener(OnProcessDoneListener listener);

	void retrySendPhoneVerifyCode(Context activity, OnProcessDoneListener listener);

	void setOnSignoutListener(OnSignoutListener paramOnSignoutListener);

	void initPassword(Context paramContext, String paramString, OnProcessDoneListener listener);

	void forgotPass(Context paramActivity, String uAccount, OnProcessDoneListener listener);
	
	void changePassword(Context activity, String oldPass, String newPass, OnProcessDoneListener listener);

	

	void verifyPass(Context act, String password, OnProcessDoneListener listener);

	/**
	 * Setter and getter form a single flag pair; nothing in the interface ties the flag to a
	 * particular call.
	 */
	void setMergeAction(boolean mergeAction);
	
	boolean isMergeAction();

	/**
	 *  Ket noi tai khoan mang xa hoi
	 * 
	 */
	void connectSocialAccount(Context act, OnProcessDoneListener listener);
	
	/**
	 *      Ngat Ket noi tai khoan mang xa hoi
	 */
	void disConnectSocialAccount(Context act, OnProcessDoneListener listener);

	/**
	 * Lifecycle hook for releasing whatever an implementation holds once the host is torn down.
	 */
	void onDestroy();

	

	/**
	 * The six-argument form adds loginStatus and extra to the four fields the shorter overload
	 * below takes.
	 */
	void setUserInfo(String fbToken, String password, AccountProvider accountProvider,
			String partnerCode, String loginStatus, String extra);

	void setUserInfo(String fbToken, String password, AccountProvider accountProvider,
			String partnerCode);

	void registerPush(Context activity);
	
	
}
