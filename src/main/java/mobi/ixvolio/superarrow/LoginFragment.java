/*
 * Runs the login screen, which offers four ways in: account login, quick guest play, Facebook
 * login and a register mode, plus a forgot-password helper. onCreateView inflates the layout,
 * registers the fragment as the login listener, wires the buttons through setupButton and may
 * resume a saved session. Every sign-in path passes credentials to mSuperArrow.User() and then
 * calls signin, and the outcome comes back through onSuccess or onFailure. Two pieces of state
 * link the steps: hasSavePlayerCredentials decides whether onSuccess stores or erases the cached
 * username and password, and mCurrentMode decides which layouts onFailure shows again.
 */
package mobi.ixvolio.superarrow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.core.util.AccountProvider;
import mobi.ixvolio.superarrow.core.util.OnDialogActionListener;
import mobi.ixvolio.superarrow.core.util.OnSingleClickListener;
import mobi.ixvolio.superarrow.core.util.Util;
import mobi.ixvolio.superarrow.util.FunctionsUtil;
import mobi.ixvolio.superarrow.widget.WrapfacebookButton;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseGeneralFragment implements OnProcessDoneListener<UserProfile> {
    /**
     * SharedPreferences file that holds the cached username and password; the save, load and
     * static clear methods all use this name.
     */
    public static final String PREFS_NAME = "ArcherPrefsFile";
    public static final int RC_SIGN_IN = 0;
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    public static final String TAG = "LoginFragment";
    /**
     * Mode values stored in mCurrentMode; onFailure checks for LOGIN_MODE to decide whether the
     * social layout comes back.
     */
    private static int REGISTER_MODE = 1;
    private static int LOGIN_MODE = 0;

    /**
     * Read by onSuccess: true means the typed username and password are written to preferences,
     * false means they are removed; account login sets it true and a Facebook login sets it false.
     */
    private boolean hasSavePlayerCredentials = true;
    private View mLayoutSocial,
            mButtonLayout,mLoadingLayout;

    private EditText mUsernameInput,
            mPasswordInput,mConfirmPassInput;

    private Button mLoginAccount,
            mRegisterAccount,mQuickPlayButton;

    private Button mForgotPassButton;

    private WrapfacebookButton mFacebookLoginButton;
    /**
     * Static, so the mode belongs to the class rather than to one fragment instance and keeps its
     * value if the fragment is recreated in the same process.
     */
    private static int mCurrentMode = LOGIN_MODE;
    /**
     * mDialog is the forgot-password prompt and myDia is the instructions dialog; both are fields
     * so their action listeners can dismiss them.
     */
    private Dialog mDialog;
    private Dialog myDia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's layout params from XML are not applied
        // against a container.
        View view = inflater.inflate(R.layout.com_super_arrow_login_fragment, null);
        mLayoutSocial = view.findViewById(R.id.layout_social);
        mButtonLayout = view.findViewById(R.id.layout_button);
        mUsernameInput = (EditText) view.findViewById(R.id.input_username);
        mPasswordInput = (EditText) view.findViewById(R.id.input_password);
        mConfirmPassInput = (EditText) view.findViewById(R.id.input_confirm_pass);
        mLoginAccount = (Button) view.findViewById(R.id.button_login_account);
        mRegisterAccount = (Button) view.findViewById(R.id.button_register_account);
        mQuickPlayButton = (Button) view.findViewById(R.id.button_quick_play);
        mFacebookLoginButton = (WrapfacebookButton) view.findViewById(R.id.facebook_login_button);
        mForgotPassButton =(Button) view.findViewById(R.id.button_forgot_pass);
        mLoadingLayout =view.findViewById(R.id.layout_loading);
        // Hidden at start; checkLoginState or a sign-in attempt shows it while a request is
        // pending.
        mLoadingLayout.setVisibility(View.GONE);
        FunctionsUtil.changeThemeEditText(new EditText[]{mUsernameInput, mPasswordInput,mConfirmPassInput}, this.getResources().getColor(R.color.text_red));
        mFacebookLoginButton.setBackgroundResource(R.drawable.facebook_bg);

        // Must be registered before checkLoginState, which can call signin at once, so the result
        // reaches onSuccess or onFailure.
        mSuperArrow.User().setOnLoginListener(this);
        setupButton();
        // Fills the fields from preferences, so a returning account user only needs to tap login.
        getPlayerCredentialsFromCache(mActivity);

        // During a merge action the saved session is not resumed automatically.
        if(!mSuperArrow.User().isMergeAction()){
            checkLoginState();
        }

        // An empty server text hides the button that setupButton has just made visible, because
        // the click handler needs that text to build its instructions.
        if (mSuperArrow.getServerConfig().getForgetPassText().equals("")){
            mForgotPassButton.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * With a saved session, the buttons and social layout are hidden, the loading layout is shown
     * and signin runs; otherwise the normal login controls are shown.
     */
    private void checkLoginState(){
        if(mSuperArrow.User().isSignedIn(mActivity)){
            //Sign in recent account
            mLoadingLayout.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.GONE);
            mLayoutSocial.setVisibility(View.GONE);
            mSuperArrow.User().signin(mActivity);
        }else {
            mLoadingLayout.setVisibility(View.GONE);
            mButtonLayout.setVisibility(View.VISIBLE);
            mLayoutSocial.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the screen to login mode and attaches all the click handlers; the back button and the
     * skip button in register mode call it again to undo registerNewAccount.
     */
    private void setupButton(){
        mCurrentMode = LOGIN_MODE;
        mConfirmPassInput.setVisibility(View.GONE);
        mLoginAccount.setVisibility(View.VISIBLE);
        mLoginAccount.setText(getResources().getString(R.string.text_login));
        mActivity.getBackButton().setVisibility(View.GONE);
        mRegisterAccount.setText(getResources().getString(R.string.text_register));
        mLayoutSocial.setVisibility(View.VISIBLE);
        mRegisterAccount.setVisibility(View.VISIBLE);
        mForgotPassButton.setVisibility(View.VISIBLE);

        mLoginAccount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                processLoginAccount();
            }
        });

        mQuickPlayButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                processQuickLogin();
            }
        });

        // onActivityResult forwards to this manager, so it must exist before the Facebook login
        // activity returns; each call to setupButton replaces it with a new one.
        callbackManager = CallbackManager.Factory.create();
        // Email is requested here so that the Graph me request in getMyProfileAndSignin can return
        // it.
        mFacebookLoginButton.LoginFacebookButton.setReadPermissions("public_profile","email");
        // Tying the button to this fragment sends the login result to this fragment's
        // onActivityResult.
        mFacebookLoginButton.LoginFacebookButton.setFragment(LoginFragment.this);
        mFacebookLoginButton.LoginFacebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Kept for getMyProfileAndSignin, which reads the user id with it and also sends
                // its token string as the password.
                facebookAccessToken = loginResult.getAccessToken();
                mLoadingLayout.setVisibility(View.VISIBLE);
                mButtonLayout.setVisibility(View.GONE);
                mLayoutSocial.setVisibility(View.GONE);
                hasSavePlayerCredentials =false;   //clear cache when login facebook
                getMyProfileAndSignin();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Log.i("haskey", error.getMessage());
            }
        });

        mRegisterAccount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                registerNewAccount();
            }
        });

        mForgotPassButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if (mSuperArrow.getServerConfig() != null) {
                    // Server text has the form "<message template>:<destination number>"
                    final String [] data = mSuperArrow.getServerConfig().getForgetPassText().split(":");
                    final OnDialogActionListener nextAction = new OnDialogActionListener() {
                        @Override
                        public void run() {
                            // getValue() supplies the username typed into the prompt; an empty
                            // value keeps the prompt open and shows an error.
                            String username = getValue();
                            if (username.isEmpty()) {
                                FunctionsUtil.showErrorDialog(mActivity, "Bạn phải nhập tên tài khoản vào!");
                            } else {
                                String content1 = "Soạn tin theo mẫu gửi " + data [1];
                                // Puts the username into the template; with the example above and
                                // user "abc" the message becomes "MK abc".
                                String content2 = data[0].replace("[username]",username);
                                // The prompt is closed before the instructions dialog opens, so
                                // only one dialog is on screen.
                                if (mDialog!=null)
                                    mDialog.dismiss();
                                processQuenMatKhau(username,content1,content2);
                            }
                        }
                    };
                    mDialog = FunctionsUtil.createUpdatePhoneEmailDialog(mActivity,"Quên mật khẩu","Tài khoản của bạn phải đăng ký số điện thoại để sử dụng chức năng này.","Nhập tên tài khoản...", InputType.TYPE_CLASS_TEXT, "XÁC NHẬN", "", nextAction, null);
                    mDialog.show();
                }
            }
        });

        // Logging out first means the click on the wrapped Facebook button starts a new login
        // rather than acting on a session that is already active.
        mFacebookLoginButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LoginManager.getInstance().logOut();
                mFacebookLoginButton.LoginFacebookButton.performClick();
            }
        });
    }

    /**
     * Shows the instructions dialog, with content1 naming where to send the message and content2
     * as the message text; tapping the text copies content2 to the clipboard.
     */
    private void processQuenMatKhau(String username, final String content1, final String content2){
        final OnDialogActionListener mynextAction = new OnDialogActionListener() {
            @Override
            public void run() {
                Log.d("debug", "mynextAction");
                if (myDia != null)
                    myDia.dismiss();
            }
        };
        myDia = FunctionsUtil.createUpdatePhoneEmailDialog(mActivity,"Hướng dẫn",content1,content2, InputType.TYPE_CLASS_TEXT, "ĐÓNG", "", mynextAction, null);
        // The dialog's R.id.text_edit view is set to content2 so it shows the ready-made message
        // and can take the copy click.
        TextView editText = (TextView) myDia.findViewById(R.id.text_edit);
        editText.setText(content2);
        myDia.show();

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 11 only the older android.text.ClipboardManager exists; newer versions
                // store the text as a plain-text ClipData.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(content2);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("text", content2);
                    clipboard.setPrimaryClip(clip);
                }
                Toast toast = Toast.makeText(getActivity(), "Thông điệp đã được lưu vào bộ nhớ đệm", Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Checks that both fields are filled, then starts account sign-in; the result comes back
     * asynchronously through onSuccess or onFailure.
     */
    private void processLoginAccount() {
        String username = mUsernameInput.getText().toString();
        String password = mPasswordInput.getText().toString();

        hasSavePlayerCredentials =true;   //account logins always remember the credentials
        if(username.isEmpty() || password.isEmpty()) {
            FunctionsUtil.showErrorDialog(mActivity, "Vui lòng nhập tên tài khoản và mật khẩu.");
        } else {
            if (username.isEmpty()) {
                FunctionsUtil.showErrorDialog(mActivity, "Vui lòng nhập tên tài khoản.");
            }  else if (password.isEmpty()) {
                FunctionsUtil.showErrorDialog(mActivity, "Vui lòng nhập mật khẩu.");
            } else {
                mSuperArrow.User().signinWithAccount(mActivity, username, password);
                // Only the loading layout is shown here; the buttons stay visible, unlike in the
                // Facebook and saved-session paths.
                mLoadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Signs in as a guest, with the device id as the username and no password, email or photo.
     */
    private void processQuickLogin(){
        String deviceID = Util.getDeviceIdVGP(mActivity);
        // The literal string "null" from the device id helper is treated as no id and becomes an
        // empty string.
        if(deviceID.equals("null")) deviceID = "";
        String password = "", email = "", photoUrl = "";
        AccountProvider provider = AccountProvider.GUEST;
        mSuperArrow.User().setUserInfo(deviceID, password, provider, email, "", photoUrl);
        mSuperArrow.User().signin(mActivity);
    }
    /**
     * Requests the Facebook user's own profile with the stored token, turns it into user info and
     * signs in; nothing happens if no token is held.
     */
    private void getMyProfileAndSignin() {
        if (facebookAccessToken != null) {
            GraphRequest request = GraphRequest.newMeRequest(
                    facebookAccessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (object != null) {
                                try {
                                    // The Facebook id becomes the username and the access token
                                    // becomes the password for the sign-in below.
                                    String username = object.getString("id");
                                    String password = facebookAccessToken.getToken();
                                    AccountProvider provider = AccountProvider.FACEBOOK;

                                    String userName = "";
                                    String email = "";

                                    //get facebook name
                                    userName = object.getString("name");
                                    // A literal "null" name or email is stored as empty.
                                    if (userName.equals("null")) userName = "";
                                    //get facebook email
                                    if(object.has("email")){
                                        email = object.getString("email");
                                    }
                                    if(email.equals("null")) email = "";
                                    //get facebook avatar
                                    String photoUrl = "https://graph.facebook.com/" + username + "/picture?type=large";

                                    // The avatar URL is built from the Facebook id; this
                                    // six-argument form also carries the email and display name.
                                    mSuperArrow.User().setUserInfo(username, password, provider,email,userName,photoUrl);
                                    mSuperArrow.User().signin(mActivity);
                                } catch (JSONException e) {
                                    // If a required field such as id or name is missing, getString
                                    // throws, the trace is printed and signin is never called.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

            // Runs in the background; onCompleted is called later with the profile or a null
            // object.
            request.executeAsync();
        }
    }

    /**
     * Switches the same screen into register mode: the confirm field and back button are shown,
     * the social layout and forgot button are hidden, and the login and register buttons get new
     * handlers.
     */
    private void registerNewAccount(){
        mCurrentMode = REGISTER_MODE;
        mConfirmPassInput.setVisibility(View.VISIBLE);
        mForgotPassButton.setVisibility(View.GONE);
        mActivity.getBackButton().setVisibility(View.VISIBLE);
        mActivity.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupButton();
            }
        });
        mLayoutSocial.setVisibility(View.GONE);
        // In register mode the login button becomes a skip button that returns to login mode.
        mLoginAccount.setText("BỎ QUA");
        mLoginAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupButton();
            }
        });
        mRegisterAccount.setText(getResources().getString(R.string.text_register));
        // Replaces the register handler that only switched modes with one that validates the form
        // and signs up; setupButton puts the original back.
        mRegisterAccount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String username = mUsernameInput.getText().toString();
                String password = mPasswordInput.getText().toString();
                String confirmPass = mConfirmPassInput.getText().toString();

                // Checks run in order: username, password, confirmation, then whether password and
                // confirmation match, with one error dialog per failure.
                if(username.isEmpty()) {
                    FunctionsUtil.showErrorDialog(mActivity, "Vui lòng nhập tên tài khoản,mật khẩu và mật khẩu nhắc lại.");
                } else {
                    if (password.isEmpty()) {
                        FunctionsUtil.showErrorDialog(mActivity, "Vui lòng nhập mật khẩu và mật khẩu nhắc lại.Mật khẩu chỉ được chứa các ký tự : a -> z, A -> Z, 0 -> 9 hoặc _");
                    } else if(confirmPass.isEmpty()){
                        FunctionsUtil.showErrorDialog(mActivity, "Vui lòng nhập mật khẩu nhắc lại.");
                    } else {
                        if(!password.equals(confirmPass)) {
                            FunctionsUtil.showErrorDialog(mActivity, "Mật khẩu mới và mật khẩu nhắc lại phải giống nhau. Vui lòng nhập lại!");
                        } else {

                            // The four-argument setUserInfo registers with the IXVOLIO provider;
                            // hasSavePlayerCredentials is not set here, so its value from earlier
                            // decides caching in onSuccess.
                            mSuperArrow.User().setUserInfo(username, password, AccountProvider.IXVOLIO, "");
                            mSuperArrow.User().signin(mActivity);
                            mLoadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Static and public so callers without a fragment instance can erase the cached login; mode 0
     * is Context.MODE_PRIVATE.
     */
    public   static void clearPlayerCache(Context context){
        if(context !=null) {
            SharedPreferences settings = context.getSharedPreferences(LoginFragment.PREFS_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(LoginFragment.USERNAME);
            editor.remove(LoginFragment.PASSWORD);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

     /**
      * Saves what is in the input fields when onSuccess runs, not the values passed to signin.
      */
     private void savePlayerCredentialsToCache(Context context){
         if(context !=null) {
             SharedPreferences settings = context.getSharedPreferences(LoginFragment.PREFS_NAME, 0);
             SharedPreferences.Editor editor = settings.edit();
             editor.putString(LoginFragment.USERNAME,mUsernameInput.getText().toString());
             editor.putString(LoginFragment.PASSWORD, mPasswordInput.getText().toString());
             editor.commit();
         }
    }

    /**
     * Missing keys default to empty strings, so the fields are cleared when nothing is cached.
     */
    private void getPlayerCredentialsFromCache(Context context){
        if(context !=null) {
            SharedPreferences settings = context.getSharedPreferences(LoginFragment.PREFS_NAME, 0);
            String userName = settings.getString(LoginFragment.USERNAME,"");
            String pwd = settings.getString(LoginFragment.PASSWORD, "");
            if(!FunctionsUtil.isNullOrEmpty(userName) && !FunctionsUtil.isNullOrEmpty(pwd)) {
            }
            mUsernameInput.setText(userName);
            mPasswordInput.setText(pwd);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(UserProfile userProfile) {
        if(hasSavePlayerCredentials){
            savePlayerCredentialsToCache(mActivity);
        } else {
            clearPlayerCache(mActivity);
        }
        mActivity.sendResultBackToActivity(false, userProfile);
        //set is new
        int isNew = userProfile.getIsNew();
        mSuperArrow.setIsNew(isNew);
    }

    @Override
    public void onFailure(String message) {
         mActivity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 mLoadingLayout.setVisibility(View.GONE);
                 mButtonLayout.setVisibility(View.VISIBLE);
                 if(mCurrentMode ==LOGIN_MODE){
                     mLayoutSocial.setVisibility(View.VISIBLE);
                 }
             }
         });

         // If a session still exists, for example after checkLoginState resumed it, the user is
         // signed out; the error dialog appears only when no one is signed in.
         if(!mSuperArrow.User().isSignedIn(mActivity)){
            FunctionsUtil.showErrorDialog(mActivity, message);
        } else{
            mSuperArrow.User().signout(mActivity);
        }
    }
}
