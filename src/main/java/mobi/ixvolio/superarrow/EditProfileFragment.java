/*
 * Shows and edits the signed-in user's profile. It binds fields from the profile held by
 * mSuperArrow.User(), and adds one-time flows for setting a username or phone number, a date
 * picker and a gender chooser for the profile form, and buttons that link or unlink Facebook and
 * the guest (quick play) account. Control runs from onCreateView to populateData to setupButton.
 * populateData runs again after a username or phone change, so every listener and button state is
 * rebuilt from the refreshed profile. Server work goes through mSuperArrow.User() with
 * OnProcessDoneListener callbacks. The processing flag and the single mDialog slot are shared by
 * the username, phone and verification dialogs.
 */
package mobi.ixvolio.superarrow;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.core.util.AccountGender;
import mobi.ixvolio.superarrow.core.util.AccountProvider;
import mobi.ixvolio.superarrow.core.util.OnDialogActionListener;
import mobi.ixvolio.superarrow.core.util.OnSingleClickListener;
import mobi.ixvolio.superarrow.core.util.Util;
import mobi.ixvolio.superarrow.util.FunctionsUtil;
import mobi.ixvolio.superarrow.widget.WrapfacebookButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mActivity, mSuperArrow, serverConfig, callbackManager, facebookAccessToken and
 * mProgressDialog without declaring them, so they come from BaseGeneralFragment; the Facebook
 * login result reaches this class only through onActivityResult below.
 */
public class EditProfileFragment extends BaseGeneralFragment {
    public final static String TAG = "EditProfileFragment";
    public static final int RC_SIGN_IN = 0;

    /**
     * Filled from the profile's getPersonalIdentity() and sent back as the cmnd argument of
     * updateUserProfile.
     */
    private EditText mCMNDText;
    private EditText mDisplayNameText;
    private EditText mBirthdayText;
    private EditText mGenderText;

    /**
     * Username and phone are shown read-only; populateData removes their key listeners, and a tap
     * on either field is forwarded to its update button.
     */
    private EditText mUsernameText;
    private EditText mPhoneText;
    private EditText mEmailText;

    private Button mUpdatePhoneButton;
    private Button mUpdateUsernameButton;

    private Button mQuickPlayConnectButton;

    /**
     * Re-read from mSuperArrow.User() in populateData; the handlers bound in setupButton
     * dereference it without a null check, so they are attached only after populateData has seen a
     * non-null profile.
     */
    private UserProfile mUserProfile;

    /**
     * Starts from the stored gender in populateData, is changed by the gender dialog, and is the
     * value sent by the update-profile button.
     */
    private AccountGender mSelectedGender;
    private View rootView;
    private WrapfacebookButton mFacebookConnectButton;
    /**
     * Holds whichever username, phone or verification dialog is current; success handlers dismiss
     * it through this field, and showVerifyPhoneStep replaces the phone dialog here.
     */
    private Dialog mDialog;
    private Button mUpdateProfileButton;
    /**
     * Kept so a repeated tap on the gender field dismisses the previous chooser before showing a
     * new one.
     */
    private Dialog mGenderDialog;
    /**
     * Kept for the same reason as mGenderDialog: each tap on the birthday field dismisses the old
     * picker first.
     */
    private DatePickerDialog mDatePickerDialog;
    /**
     * Shared busy flag for the username, phone and verification actions. It is set before a
     * request and cleared in every callback, so taps on "next" while a request is outstanding do
     * nothing.
     */
    private boolean processing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only replaces the field when a profile exists; populateData reads it again when the view
        // is built.
        if (mSuperArrow.User().getUserProfile() != null)
            mUserProfile = mSuperArrow.User().getUserProfile();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // fragment system attaches the returned view.
        rootView = inflater.inflate(R.layout.com_super_arrow_edit_profile_fragment, null);

        mUsernameText = (EditText) rootView.findViewById(R.id.text_username);
        mPhoneText = (EditText) rootView.findViewById(R.id.text_phone);
        mEmailText = (EditText) rootView.findViewById(R.id.text_email);

        mCMNDText = (EditText) rootView.findViewById(R.id.text_cmnd);
        mDisplayNameText = (EditText) rootView.findViewById(R.id.text_display_name);
        mBirthdayText = (EditText) rootView.findViewById(R.id.text_birthday);
        mGenderText = (EditText) rootView.findViewById(R.id.text_gender);

        mUpdateUsernameButton = (Button) rootView.findViewById(R.id.button_update_username);
        mUpdatePhoneButton = (Button) rootView.findViewById(R.id.button_update_phone);

        mFacebookConnectButton = (WrapfacebookButton) rootView.findViewById(R.id.facebook_connect_button);
        mQuickPlayConnectButton = (Button) rootView.findViewById(R.id.quickplay_connect_button);

        mUpdateProfileButton = (Button) rootView.findViewById(R.id.button_update_profile);

        // Applies the text_red colour to all seven input fields in one call.
        FunctionsUtil.changeThemeEditText(new EditText[]{mUsernameText, mPhoneText, mEmailText, mCMNDText, mDisplayNameText, mBirthdayText, mGenderText}, getResources().getColor(R.color.text_red));

        // Both link buttons start in the "not connected" look; setupButton switches each one to
        // "connected" if its provider is in the profile's socialConnected list.
        mFacebookConnectButton.setBackgroundResource(R.drawable.ic_fb_not_connected);
        mQuickPlayConnectButton.setBackgroundResource(R.drawable.ic_qp_not_connected);
        // Binding happens before the view is returned; with no profile, the fields stay empty and
        // no listeners are attached.
        populateData();
        return rootView;
    }

    private void populateData() {
        // Re-reads the profile on every call so a rerun after a username or phone update shows the
        // latest values.
        mUserProfile = mSuperArrow.User().getUserProfile();
        if (mUserProfile != null) {
            setupButton();

            //binding data
            mUsernameText.setText(mUserProfile.getUsername());
            // Removing the key listener stops typing, while setClickable keeps taps working so
            // they can open the update flow.
            mUsernameText.setKeyListener(null);
            mUsernameText.setClickable(true);

            mPhoneText.setText(mUserProfile.getTelNumber());
            mPhoneText.setKeyListener(null);
            mPhoneText.setClickable(true);

            mEmailText.setText(mUserProfile.getEmail());

            mCMNDText.setText(mUserProfile.getPersonalIdentity());
            mDisplayNameText.setText(mUserProfile.getName());
            mBirthdayText.setText(mUserProfile.getBirthday());
            // Compares the stored int with the enum values. A value equal to FEMALE.getValue()
            // selects FEMALE, MALE likewise, and any other value becomes UNKNOWN shown as "--".
            if (mUserProfile.getGender() == AccountGender.FEMALE.getValue()) {
                mSelectedGender = AccountGender.FEMALE;
                mGenderText.setText("Nữ");
            } else if (mUserProfile.getGender() == AccountGender.MALE.getValue()) {
                mSelectedGender = AccountGender.MALE;
                mGenderText.setText("Nam");
            } else {
                mSelectedGender = AccountGender.UNKNOWN;
                mGenderText.setText("--");
            }
        }
    }

    private void setupButton() {
        // The back button belongs to the activity; setting its listener on every setupButton call
        // replaces the previous one. The keyboard is hidden before switching back to the main
        // profile screen.
        mActivity.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionsUtil.hideKeyboard(mActivity);
                mActivity.showMainProfileFragment();
            }
        });

        // update phone number
        if (mUserProfile.getTelNumber() == null || mUserProfile.getTelNumber().isEmpty()) {
            mUpdatePhoneButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showUpdatePhoneStep();
                }
            });
        } else {
            mUpdatePhoneButton.setBackgroundColor(Color.parseColor("#999999"));
            mUpdatePhoneButton.setTextColor(Color.parseColor("#666666"));
            mUpdatePhoneButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    FunctionsUtil.showErrorDialog(mActivity, serverConfig.getChangePhoneText());
                }
            });
        }
        // Tapping the phone field clicks the button, so whichever branch above was bound also
        // decides what the field does.
        mPhoneText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mUpdatePhoneButton.performClick();
            }
        });

        //update User Name
        if (mUserProfile.isCanUpdateUsername()) {
            mUsernameText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mUpdateUsernameButton.performClick();
                }
            });
            mUpdateUsernameButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showUpdateUsernameStep();
                }
            });
        } else {
            // Disabled, greyed and left without a listener, so neither the button nor a forwarded
            // click starts the rename flow.
            mUpdateUsernameButton.setEnabled(false);
            mUpdateUsernameButton.setBackgroundColor(Color.parseColor("#999999"));
            mUpdateUsernameButton.setTextColor(Color.parseColor("#666666"));
            mUpdateUsernameButton.setOnClickListener(null);
        }


        // Binds the birthday field's tap to a date picker seeded from the stored birthday.
        setupBirthdayPicker(mBirthdayText);
        mGenderText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // The order of these labels must match setSelectedGender: index 0 is male, 1
                // female, 2 other.
                final String[] genderOptions = new String[]{"Nam", "Nữ", "Khác"};
                builder.setTitle("Chọn giới tính")
                        .setItems(genderOptions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                final String selectedGender = genderOptions[which];
                                setSelectedGender(which);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGenderText.setText(selectedGender);
                                    }
                                });
                            }
                        });
                // Dismisses any chooser left open before replacing the reference, so repeated taps
                // never stack dialogs.
                if (mGenderDialog != null) {
                    mGenderDialog.dismiss();
                }
                mGenderDialog = builder.create();
                // Tapping outside closes the chooser without changing mSelectedGender.
                mGenderDialog.setCanceledOnTouchOutside(true);
                mGenderDialog.show();
            }
        });
        mUpdateProfileButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the email is trimmed and validated; the other fields are sent exactly as
                // typed, and an invalid email stops the whole update.
                String email = mEmailText.getText().toString();
                if (email != null) {
                    email = email.trim();
                }
                if (!FunctionsUtil.isValidEmail(email)) {
                    FunctionsUtil.showErrorDialog(mActivity, "Email sai định dạng. Xin vui lòng kiểm tra lại.");
                } else {
                    final String cmnd = mCMNDText.getText().toString();
                    final String displayName = mDisplayNameText.getText().toString();
                    final String birthday = mBirthdayText.getText().toString();
                    // Birthday is sent as the field text, which is either the stored string or a
                    // yyyy/MM/dd value written by the date picker.
                    mSuperArrow.User().updateUserProfile(mActivity, displayName, mSelectedGender, birthday, cmnd, email,
                            new OnProcessDoneListener<UserProfile>() {
                                @Override
                                public void onSuccess(UserProfile userProfile) {
                                    dismissLoading();
                                    FunctionsUtil.alert(mActivity, mActivity.getString(R.string.text_edit_profile_fragment_update_profile_success));
                                    // On success the screen returns to the main profile view
                                    // instead of staying on the form.
                                    mActivity.showMainProfileFragment();
                                }

                                @Override
                                public void onFailure(String message) {
                                    dismissLoading();
                                    FunctionsUtil.showErrorDialog(mActivity, message);
                                }
                            });
                    // Loading is shown after the request is started; both callbacks dismiss it.
                    showLoading();
                }
            }
        });
        // connect facebook
        mFacebookConnectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // While the username can still be changed, tapping only shows an error; linking or
                // unlinking Facebook is allowed only after the one-time rename.
                if (mUserProfile.isCanUpdateUsername()) {
                    FunctionsUtil.showErrorDialog(mActivity, "Phải đổi tên tài khoản trước khi thoát liên kết Facebook.");
                } else {
                    // An existing link is confirmed first. Both paths log out of the Facebook SDK
                    // and click the wrapped login button, so unlinking also needs a fresh Facebook
                    // login whose token disconnectFacebook sends.
                    if (mUserProfile.getSocialConnected().contains(AccountProvider.FACEBOOK.getValue())) { // neu ton tai thi xoa
                        new AlertDialog.Builder(mActivity)
                                .setTitle("Cập nhập thông tin")
                                .setMessage("Bạn chắc chắn muốn xóa kết nối facebook?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        LoginManager.getInstance().logOut();
                                        mFacebookConnectButton.LoginFacebookButton.performClick();
                                    }
                                })
                                .setNegativeButton("Hủy bỏ", null).show();
                    } else {
                        LoginManager.getInstance().logOut();
                        mFacebookConnectButton.LoginFacebookButton.performClick();
                    }
                }
            }
        });
        // Shows each link's current state from the profile's socialConnected list.
        if (mUserProfile.getSocialConnected().contains(AccountProvider.FACEBOOK.getValue())) {
            mFacebookConnectButton.setBackgroundResource(R.drawable.ic_fb_connected);
        }
        if (mUserProfile.getSocialConnected().contains(AccountProvider.GUEST.getValue())) {
            mQuickPlayConnectButton.setBackgroundResource(R.drawable.ic_qp_connected);
        }
        // A new CallbackManager is created on every setupButton call; onActivityResult forwards to
        // whichever one is current, which is the one the callback below is registered with.
        callbackManager = CallbackManager.Factory.create();
        // Email is requested but may be withheld; getMyProfileAndConnect reads it only if the
        // response contains it.
        mFacebookConnectButton.LoginFacebookButton.setReadPermissions("public_profile", "email", "user_friends");
        // Setting the fragment makes the login activity's result come back to this fragment's
        // onActivityResult.
        mFacebookConnectButton.LoginFacebookButton.setFragment(this);
        mFacebookConnectButton.LoginFacebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Stored in the shared token field that disconnectFacebook and
                // getMyProfileAndConnect read.
                facebookAccessToken = loginResult.getAccessToken();
                // The direction is chosen from the current link list: already linked means this
                // login was for unlinking, otherwise it links.
                if (mUserProfile.getSocialConnected().contains(AccountProvider.FACEBOOK.getValue())) { // neu ton tai thi xoa
                    disconnectFacebook();
                } else {
                    getMyProfileAndConnect();
                }
            }
            // A cancelled or failed login leaves the link state and button look unchanged.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        mQuickPlayConnectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The same rename-first rule applies to the quick play link.
                if (mUserProfile.isCanUpdateUsername()) {
                    FunctionsUtil.showErrorDialog(mActivity, "Phải đổi tên tài khoản trước khi thoát liên kết Chơi Nhanh.");
                } else {
                    if (mUserProfile.getSocialConnected().contains(AccountProvider.GUEST.getValue())) { // neu ton tai thi xoa
                        new AlertDialog.Builder(mActivity)
                                .setTitle("Cập nhập thông tin")
                                .setMessage("Bạn chắc chắn muốn xóa kết nối Chơi Nhanh?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Logs out of the Facebook SDK before the quick play
                                        // change, just as the Facebook button does.
                                        LoginManager.getInstance().logOut();
                                        processConnectQuickPlay();
                                    }
                                })
                                .setNegativeButton("Hủy bỏ", null).show();
                    } else {
                        LoginManager.getInstance().logOut();
                        processConnectQuickPlay();
                    }
                }
            }
        });
    }

    /**
     * Like the Facebook callback, chooses disconnect or connect from whether GUEST is already in
     * socialConnected.
     */
    private void processConnectQuickPlay() {
        if (mUserProfile.getSocialConnected().contains(AccountProvider.GUEST.getValue())) { // neu ton tai thi xoa
            disconnectQuickPlay();
        } else {
            connectQuickPlay();
        }
    }

    private void disconnectQuickPlay() {
        // The guest account is identified by the profile username, with the device id from
        // Util.getDeviceIdVGP as password.
        String username = mSuperArrow.User().getUserProfile().getUsername();
        String password = Util.getDeviceIdVGP(mActivity);
        AccountProvider accountProvider = AccountProvider.GUEST;
        // setUserInfo is called with empty email, name and avatar right before the disconnect
        // request.
        mSuperArrow.User().setUserInfo(username, password, accountProvider, "", "", "");
        mSuperArrow.User().disConnectSocialAccount(mActivity, new OnProcessDoneListener<String>() {
            @Override
            public void onSuccess(String s) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes GUEST from the in-memory list so later taps take the connect
                        // branch without reloading the profile. removeAll drops every copy: if
                        // GUEST's value appears twice, both go.
                        List<Integer> socialConnected = mSuperArrow.User().getUserProfile().getSocialConnected();
                        if (socialConnected.contains(AccountProvider.GUEST.getValue())) {
                            List<Integer> ids = Arrays.asList(AccountProvider.GUEST.getValue());
                            List<Integer> filledNames = socialConnected;
                            filledNames.removeAll(ids);
                        }
                        // The button look and success message are updated only after the server
                        // accepts the unlink.
                        mQuickPlayConnectButton.setBackgroundResource(R.drawable.ic_qp_not_connected);
                        FunctionsUtil.alert(mActivity, "Xóa kết nối Chơi Nhanh thành công");
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                FunctionsUtil.showErrorDialog(mActivity, message);
            }
        });
    }

    /**
     * Unlike disconnect, connecting sends the profile's name, email and avatar URL along with the
     * guest credentials.
     */
    private void connectQuickPlay() {
        String username = mSuperArrow.User().getUserProfile().getUsername();
        String password = Util.getDeviceIdVGP(mActivity);
        AccountProvider accountProvider = AccountProvider.GUEST;
        String name = mSuperArrow.User().getUserProfile().getName();
        String email = mSuperArrow.User().getUserProfile().getEmail();
        String avatarURL = mSuperArrow.User().getUserProfile().getAvatarUrl();
        mSuperArrow.User().setUserInfo(username, password, accountProvider, email, name, avatarURL);
        mSuperArrow.User().connectSocialAccount(mActivity, new OnProcessDoneListener<String>() {
            @Override
            public void onSuccess(String message) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mQuickPlayConnectButton.setBackgroundResource(R.drawable.ic_qp_connected);
                    }
                });
                // Adds GUEST to the in-memory list so the next tap on the button takes the
                // disconnect branch.
                mSuperArrow.User().getUserProfile().getSocialConnected().add(AccountProvider.GUEST.getValue());
                FunctionsUtil.alert(mActivity, "Kết nối Chơi Nhanh thành công");
            }

            @Override
            public void onFailure(String message) {
                FunctionsUtil.showErrorDialog(mActivity, message);
                // A failed link also logs out of the Facebook SDK.
                LoginManager.getInstance().logOut();
            }
        });
    }

    /**
     * Does nothing unless a token was stored by the login callback; the Facebook user id becomes
     * the username and the access token the password.
     */
    private void disconnectFacebook() {
        if (facebookAccessToken != null) {
            String username = facebookAccessToken.getUserId();
            String password = facebookAccessToken.getToken();
            AccountProvider accountProvider = AccountProvider.FACEBOOK;
            mSuperArrow.User().setUserInfo(username, password, accountProvider, "", "", "");
            mSuperArrow.User().disConnectSocialAccount(mActivity, new OnProcessDoneListener<String>() {
                @Override
                public void onSuccess(String s) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mirrors the quick play path: FACEBOOK is removed from the local list
                            // so the next login takes the connect branch.
                            List<Integer> socialConnected = mSuperArrow.User().getUserProfile().getSocialConnected();
                            if (socialConnected.contains(AccountProvider.FACEBOOK.getValue())) {
                                List<Integer> ids = Arrays.asList(AccountProvider.FACEBOOK.getValue());
                                List<Integer> filledNames = socialConnected;
                                filledNames.removeAll(ids);
                            }
                            mFacebookConnectButton.setBackgroundResource(R.drawable.ic_fb_not_connected);
                            FunctionsUtil.alert(mActivity, "Xóa kết nối Facebook thành công");
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    FunctionsUtil.showErrorDialog(mActivity, message);
                }
            });
        }
    }

    /**
     * The dialog opens only while the profile still allows a rename, so a stale listener cannot
     * start a second rename.
     */
    private void showUpdateUsernameStep() {
        if (mUserProfile.isCanUpdateUsername()) {
            OnDialogActionListener nextAction = new OnDialogActionListener() {
                @Override
                public void run() {
                    // processing is set before any checks, so every exit path must clear it: empty
                    // input, success and failure each do.
                    if (!processing) {
                        processing = true;
                        final String username = getValue();
                        // Only an empty string is rejected; a name of spaces is sent as entered.
                        if (username.isEmpty()) {
                            FunctionsUtil.showErrorDialog(mActivity, "Bạn phải nhập tên tài khoản.");
                            processing = false;
                        } else {
                            mSuperArrow.User().updateUserUsername(mActivity, username, new OnProcessDoneListener<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mDialog != null) {
                                                mDialog.dismiss();
                                            }
                                            // Updates the local profile and clears the rename flag
                                            // before populateData, so the rebuilt screen shows the
                                            // new name and a disabled rename button.
                                            mUserProfile.setUsername(username);
                                            mUserProfile.setCanUpdateUsername(false);
                                            populateData();
                                            Toast.makeText(mActivity, "Đổi tên tài khoản thành công", Toast.LENGTH_SHORT).show();
                                            processing = false;
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String message) {
                                    FunctionsUtil.showErrorDialog(mActivity, message);
                                    processing = false;
                                }
                            });
                        }
                    }
                }
            };
            // Reuses the phone/email dialog helper with plain text input; the null back action
            // means the second button has no extra handler here.
            mDialog = FunctionsUtil.createUpdatePhoneEmailDialog(mActivity, "Cập nhật tên tài khoản",
                    "Bạn chỉ có cập nhật tên tài khoản 1 lần duy nhất và đây sẽ là tên tài khoản của bạn luôn",
                    "Nhập tên tài khoản", InputType.TYPE_CLASS_TEXT,
                    getString(R.string.text_next_action), getString(R.string.text_back_to), nextAction, null);
            mDialog.show();
        }
    }

    /**
     * Maps a chooser index to a gender; for example which = 1 gives FEMALE, and any index outside
     * 0 to 2 gives UNKNOWN.
     */
    private void setSelectedGender(int position) {
        if (position == 0) {
            mSelectedGender = AccountGender.MALE;
        } else if (position == 1) {
            mSelectedGender = AccountGender.FEMALE;
        } else if (position == 2) {
            mSelectedGender = AccountGender.OTHER;
        } else {
            mSelectedGender = AccountGender.UNKNOWN;
        }
    }

    /**
     * Fetches the Graph "me" profile for the stored token and links it; without a token nothing
     * happens.
     */
    private void getMyProfileAndConnect() {
        if (facebookAccessToken != null) {
            GraphRequest request = GraphRequest.newMeRequest(facebookAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    if (object != null) {
                        try {
                            // The Graph id is used as the username and the access token as the
                            // password; getString throws if id or name is missing, which ends in
                            // the catch below.
                            String username = object.getString("id");
                            String password = facebookAccessToken.getToken();
                            AccountProvider accountProvider = AccountProvider.FACEBOOK;
                            String name = object.getString("name");
                            String email = "";
                            // Email is read only when present, for example when that permission
                            // was declined; otherwise an empty string is sent.
                            if (object.has("email")) {
                                email = object.getString("email");
                            }
                            // The avatar is the Graph picture endpoint for this id at large size,
                            // built from the id rather than read from the response.
                            String avatarURL = "https://graph.facebook.com/" + username + "/picture?type=large";
                            mSuperArrow.User().setUserInfo(username, password, accountProvider, email, name, avatarURL);
                            mSuperArrow.User().connectSocialAccount(mActivity, new OnProcessDoneListener<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mFacebookConnectButton.setBackgroundResource(R.drawable.ic_fb_connected);
                                        }
                                    });
                                    // Adds FACEBOOK to the in-memory list so the next login
                                    // callback takes the disconnect branch.
                                    mSuperArrow.User().getUserProfile().getSocialConnected().add(AccountProvider.FACEBOOK.getValue());
                                    FunctionsUtil.alert(mActivity, "Kết nối Facebook thành công");
                                }

                                @Override
                                public void onFailure(String message) {
                                    FunctionsUtil.showErrorDialog(mActivity, message);
                                    // On a failed link the SDK session is logged out, so the next
                                    // tap starts a new login.
                                    LoginManager.getInstance().logOut();
                                }
                            });
                        } catch (JSONException e) {
                            // A JSON error is only logged; no link request is sent and no message
                            // is shown.
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Runs the Graph request asynchronously; the callback above does the linking when it
            // completes.
            request.executeAsync();
        }
    }

    private void showUpdatePhoneStep() {
        // The same empty-number check as setupButton, so the dialog never opens once a number is
        // stored.
        if (mUserProfile.getTelNumber() == null || mUserProfile.getTelNumber().isEmpty()) {
            OnDialogActionListener nextAction = new OnDialogActionListener() {
                @Override
                public void run() {
                    // Unlike the username action, processing is set only after validation passes,
                    // so input errors leave the dialog ready for another try.
                    if (!processing) {
                        final String phone = getValue();
                        if (phone.isEmpty()) {
                            FunctionsUtil.showErrorDialog(mActivity, mActivity.getString(R.string.text_edit_profile_fragment_input_your_phone_number));
                        } else if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
                            FunctionsUtil.showErrorDialog(mActivity, mActivity.getString(R.string.text_edit_profile_fragment_phone_number_wrong_format));
                        } else {
                            // The progress dialog is shown before the request and dismissed in
                            // both callbacks.
                            mProgressDialog.show();
                            processing = true;
                            mSuperArrow.User().updateUserPhone(mActivity, phone, new OnProcessDoneListener<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mDialog != null) {
                                                mDialog.dismiss();
                                            }
                                            mProgressDialog.dismiss();
                                            // On success the phone dialog is closed and the
                                            // verification step starts with the same number,
                                            // replacing mDialog.
                                            showVerifyPhoneStep(phone);
                                        }
                                    });
                                    processing = false;
                                }

                                @Override
                                public void onFailure(String message) {
                                    FunctionsUtil.showErrorDialog(mActivity, message);
                                    mProgressDialog.dismiss();
                                    processing = false;
                                }
                            });
                        }
                    }
                }
            };
            mDialog = FunctionsUtil.createUpdatePhoneEmailDialog(mActivity,
                    getString(R.string.text_update_title),
                    getString(R.string.text_phone_instruction),
                    "Nhập số điện thoại",
                    InputType.TYPE_CLASS_PHONE,
                    getString(R.string.text_next_action),
                    getString(R.string.text_back_to),
                    nextAction, null);
            mDialog.show();
        }
    }

    /**
     * Second phone step: "next" submits the entered code for this number, and the second button is
     * relabelled to resend the code.
     */
    private void showVerifyPhoneStep(final String phone) {
        OnDialogActionListener nextAction = new OnDialogActionListener() {
            @Override
            public void run() {
                if (!processing) {
                    // processing is set first, so the empty-code, success and failure paths each
                    // clear it.
                    processing = true;
                    String verifyCode = getValue();
                    if (verifyCode.isEmpty()) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.text_edit_profile_fragment_input_code), Toast.LENGTH_SHORT).show();
                        processing = false;
                    } else {
                        mSuperArrow.User().verifyUserPhone(mActivity, phone, verifyCode, new OnProcessDoneListener<String>() {
                            @Override
                            public void onSuccess(String message) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FunctionsUtil.alert(mActivity, mActivity.getString(R.string.text_edit_profile_fragment_update_phone_number_success));
                                        if (mDialog != null) {
                                            mDialog.dismiss();
                                        }
                                        // populateData reloads the profile so the verified number
                                        // appears and the phone button switches to its greyed
                                        // branch.
                                        populateData();
                                    }
                                });
                                processing = false;
                            }

                            @Override
                            public void onFailure(String message) {
                                FunctionsUtil.showErrorDialog(mActivity, message);
                                processing = false;
                            }
                        });
                    }
                }
            }
        };
        // Resend keeps the verification dialog open and wraps the request in the loading
        // indicator, dismissed in both callbacks.
        OnDialogActionListener backAction = new OnDialogActionListener() {
            @Override
            public void run() {
                showLoading();
                mSuperArrow.User().retrySendPhoneVerifyCode(mActivity, new OnProcessDoneListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        FunctionsUtil.alert(mActivity, "Mã xác nhận đã được gửi lại.");
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        FunctionsUtil.showErrorDialog(mActivity, message);
                        dismissLoading();
                    }
                });
            }
        };
        // Number-only input for the code; the resend action takes the place of the usual back
        // button.
        mDialog = FunctionsUtil.createUpdatePhoneEmailDialog(mActivity,
                getString(R.string.text_update_title),
                "Vui lòng nhập mã xác nhận được gửi tới điện thoại của bạn.",
                "Nhập mã xác nhận",
                InputType.TYPE_CLASS_NUMBER,
                getString(R.string.text_next_action),
                "GỬI LẠI",
                nextAction, backAction);
        mDialog.show();
    }

    private void setupBirthdayPicker(final EditText editText) {
        // Defaults to the current date when the profile has no birthday.
        final Calendar myCalendar = Calendar.getInstance();
        if (mUserProfile != null && mUserProfile.getBirthday() != null) {
            String myFormat = "yyyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            try {
                // Stored birthdays use yyyy/MM/dd; a string that does not match, such as
                // "07-05-1990", throws ParseException and the calendar falls back to today.
                myCalendar.setTime(sdf.parse(mUserProfile.getBirthday()));
            } catch (ParseException e) {
                myCalendar.setTime(new Date());
            }
        }
        // The calendar is shared with the click handler, so each new picker opens on the last
        // chosen date.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker and Calendar both count months from zero: picking 15 January 2000
                // gives monthOfYear 0, and the label becomes "2000/01/15".
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(myCalendar, editText);
            }
        };

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDatePickerDialog != null) {
                    mDatePickerDialog.dismiss();
                }
                // A new picker is built on every tap from the calendar's current date; the old one
                // was dismissed just above.
                mDatePickerDialog = new DatePickerDialog(mActivity, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialog.show();
            }
        });
        // Writes the initial label; populateData later overwrites it with the stored birthday
        // string.
        updateLabel(myCalendar, editText);
    }

    private void updateLabel(Calendar myCalendar, EditText editText) {
        String myFormat = "yyyy/MM/dd";
        // Locale.US keeps ASCII digits in the label whatever the device locale, matching the
        // pattern used for parsing.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the login activity result to the CallbackManager from setupButton, which delivers
        // it to the registered FacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
