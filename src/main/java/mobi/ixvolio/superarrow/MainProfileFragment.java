/*
 * Shows the signed-in user's profile and runs the password dialogs around it. onCreate takes the
 * cached profile from the user service, requests the full profile with this fragment as listener
 * and shows a loading indicator; onSuccess(UserProfile) later fills the views created in
 * onCreateView. Every button handler shares the single mDialog field. When the profile still
 * requires an initial password, both the update and change-password buttons open the init dialog;
 * otherwise update asks for the current password and change-password opens the change dialog. A
 * finished sign-out reaches onSuccess(), which returns a result to the hosting activity.
 */
package mobi.ixvolio.superarrow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.listener.OnSignoutListener;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.core.util.OnDialogActionListener;
import mobi.ixvolio.superarrow.core.util.OnSingleClickListener;
import mobi.ixvolio.superarrow.core.util.Util;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

public class MainProfileFragment extends BaseGeneralFragment implements OnSignoutListener, OnProcessDoneListener<UserProfile> {
    /**
     * Preference key under which savePlayerPasswordToCache writes cachePass.
     */
    private static final String PASSWORD = "password";
    private View rootView;
    private TextView mUsernameText;
    private Button mUpdateProfileButton;
    private Button mChangePassButton;
    private TextView mLastLoginText;
    private Button mExitButton;
    private TextView mLinkFB;
    private TextView mLinkQuickPlay;
    private UserProfile mUserProfile;
    /**
     * The one dialog this fragment currently owns; the handlers open a new one only when this is
     * null or not showing, so taps made while a dialog is up are ignored.
     */
    private Dialog mDialog;
    /**
     * Lets only one verifyPass request run at a time from the confirm dialog; both of its
     * callbacks reset it so the user can try again.
     */
    private boolean processing = false;


    /**
     * Shared preferences file that savePlayerPasswordToCache writes to.
     */
    public final static String PREFS_NAME = "ArcherPrefsFile";
    /**
     * New password from the change dialog; it is set on every Next tap before validation and is
     * written to preferences only from the change-success callback.
     */
    private String cachePass;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full fetch and the loading indicator happen only when a profile is already cached,
        // and mUserProfile starts as that cached copy, which the button handlers read.
        if (mSuperArrow.User().getUserProfile() != null) {
            mUserProfile = mSuperArrow.User().getUserProfile();

            // The request is asynchronous; the result comes back through onSuccess(UserProfile) or
            // onFailure(String), and each of them dismisses the loading indicator.
            mSuperArrow.User().getFullUserProfile(getActivity(), this);

            showLoading();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.com_super_arrow_main_profile_fragment, null);
        mUsernameText = (TextView) rootView.findViewById(R.id.text_name);
        mUpdateProfileButton = (Button) rootView.findViewById(R.id.button_update_profile);
        mChangePassButton = (Button) rootView.findViewById(R.id.button_change_pass);
        mLastLoginText = (TextView) rootView.findViewById(R.id.text_last_login);
        mExitButton = (Button) rootView.findViewById(R.id.button_exit);
        mLinkFB = (TextView) rootView.findViewById(R.id.text_linkfb);
        mLinkQuickPlay = (TextView) rootView.findViewById(R.id.text_linkquickplay);

        // Registers this fragment so that a completed sign-out calls onSuccess(), which sends a
        // result back to the activity.
        mSuperArrow.User().setOnSignoutListener(this);

        setupButton();

        return rootView;
    }

    /**
     * Writes cachePass under PASSWORD into PREFS_NAME in mode 0 (MODE_PRIVATE) and commits
     * synchronously; nothing happens when the context is null, for example when getActivity()
     * returns null after detach.
     */
    private void savePlayerPasswordToCache(Context mContext) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PASSWORD, cachePass);
            editor.commit();

        }
    }

    private void setupButton() {
        mUpdateProfileButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The profile's isRequireInitPassword flag decides the path: set a first password
                // and then open the profile screen, or confirm the current password.
                if (mDialog == null || !mDialog.isShowing()) {
                    if (mUserProfile.isRequireInitPassword()) {
                        showInitFirstPassword(true);
                    } else {
                        showConfirmCurrentPassword();
                    }
                }

            }
        });

        mChangePassButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog == null || !mDialog.isShowing()) {
                    if (mUserProfile.isRequireInitPassword()) {
                        showInitFirstPassword(false);
                    } else {
                        // On success the password held in cachePass is saved, the dialog is closed
                        // and the UI module's listener is told about the change; on failure only
                        // an error is shown and the dialog stays open for another attempt.
                        mDialog = createChangePassDialog(mActivity, new OnProcessDoneListener<String>() {
                            @Override
                            public void onSuccess(String o) {
                                savePlayerPasswordToCache(getActivity());
                                FunctionsUtil.alert(mActivity, "Đổi mật khẩu thành công");
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }

                                mSuperArrow.UI().getSuperArrowListener().onChangePassword();
                            }

                            @Override
                            public void onFailure(String s) {
                                FunctionsUtil.showErrorDialog(mActivity, s);
                            }
                        });
                        mDialog.show();
                    }
                }
            }
        });

        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completion of the sign-out arrives through onSuccess(), the listener registered
                // in onCreateView.
                mSuperArrow.User().signout(mActivity);
            }
        });
    }

    /**
     * showProfile is true when this is reached from the update button, so the profile fragment
     * opens once the password is set; from the change-password button the flow ends when the
     * dialog closes.
     */
    private void showInitFirstPassword(final boolean showProfile) {
        mDialog = createInitPassDialog(mActivity, new OnProcessDoneListener<String>() {
            @Override
            public void onSuccess(String o) {
                FunctionsUtil.alert(mActivity, "Đổi mật khẩu thành công");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // Clears the flag on the user service's cached profile, so later taps take the
                // confirm or change path.
                mSuperArrow.User().getUserProfile().setRequireInitPassword(false);
                if(showProfile) {
                    mActivity.showProfileFragment();
                }
            }

            @Override
            public void onFailure(String s) {
                FunctionsUtil.showErrorDialog(mActivity, s);
            }
        });
        mDialog.show();
    }

    /**
     * Asks for the current password, MD5-hashes it and sends the hash to verifyPass; on success
     * the hash is stored on the SDK object and the profile fragment opens.
     */
    private void showConfirmCurrentPassword() {
        final OnDialogActionListener nextAction = new OnDialogActionListener() {
            @Override
            public void run() {
                // A second tap while a request is in flight does nothing, because processing stays
                // true until a callback clears it.
                if (!processing) {
                    processing = true;
                    final String verifyPassword = getValue();

                    final String hash = Util.MD5(verifyPassword);
                    mSuperArrow.User().verifyPass(mActivity, hash, new OnProcessDoneListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            mSuperArrow.setStoredHashPassword(hash);
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            mActivity.showProfileFragment();
                            processing = false;
                        }

                        @Override
                        public void onFailure(String s) {
                            FunctionsUtil.showErrorDialog(mActivity, s);
                            processing = false;
                        }
                    });
                }
            }
        };
        // The input type combines text with the password variation, so the entry is masked.
        mDialog = FunctionsUtil.createUpdatePhoneEmailDialog(mActivity, "Xác nhận mật khẩu", "Vui lòng xác nhận mật khẩu", "Nhập mật khẩu hiện tại", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, "XÁC NHẬN", getString(R.string.text_back_to), nextAction, null);
        mDialog.show();
    }

    /**
     * Hides and empties both link labels before showing each one whose code is in
     * getSocialConnected, so a refresh never keeps an old label. For example, [2] shows only the
     * Facebook line, [2, 3] shows both, and an empty list shows neither.
     */
    private void setupProfile() {
        mUsernameText.setText(mUserProfile.getUsername());

        mLastLoginText.setText("Bạn hãy cập nhật thông tin tài khoản");
        mLinkFB.setText("");
        mLinkFB.setVisibility(View.GONE);
        mLinkQuickPlay.setText("");
        mLinkQuickPlay.setVisibility(View.GONE);
        List<Integer> socialConnected = mUserProfile.getSocialConnected();
        if (socialConnected.size() > 0) {
            if (socialConnected.contains(2)) {
                mLinkFB.setText("Đã liên kết Facebook");
                mLinkFB.setVisibility(View.VISIBLE);
            }

            if (socialConnected.contains(3)) {
                mLinkQuickPlay.setText("Đã liên kết Chơi Nhanh");
                mLinkQuickPlay.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sign-out callback: reports to the host activity with false and no data.
     */
    @Override
    public void onSuccess() {
        mActivity.sendResultBackToActivity(false, null);
    }

    /**
     * Builds an untitled dialog with a transparent background that cannot be cancelled; only the
     * close icon or the caller's callback dismisses it.
     */
    private Dialog createChangePassDialog(final Activity activity, final OnProcessDoneListener callback) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.setContentView(R.layout.com_super_arrow_change_pass_dialog);
        dialog.setCancelable(false);

        final EditText currentPassEdit = (EditText) dialog.findViewById(R.id.text_current_pass);
        final EditText newPassEdit = (EditText) dialog.findViewById(R.id.text_new_pass);
        final EditText confirmPassEdit = (EditText) dialog.findViewById(R.id.text_confirm_pass);
        ImageView imageClose = (ImageView) dialog.findViewById(R.id.image_close);
        Button nextButton = (Button) dialog.findViewById(R.id.button_next);

        FunctionsUtil.changeThemeEditText(new EditText[]{currentPassEdit, newPassEdit, confirmPassEdit}, activity.getResources().getColor(R.color.text_red));
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String currentPass = currentPassEdit.getText().toString();
                String newPass = newPassEdit.getText().toString();
                String confirmPass = confirmPassEdit.getText().toString();
                // The value is captured before validation, so it holds the last typed password
                // even when the request is refused; it is persisted only after a successful
                // change.
                cachePass = newPass;

                // All three fields must be filled and the new and confirm entries must match
                // before changePassword is called; the callback passed in then receives the
                // service result.
                if (newPass.isEmpty() || confirmPass.isEmpty() || currentPass.isEmpty()) {
                    FunctionsUtil.showErrorDialog(activity, "Vui lòng nhập đầy đủ thông tin.");
                } else {
                    if (newPass.equals(confirmPass)) {
                        mSuperArrow.User().changePassword(activity, currentPass, newPass, callback);
                    } else {
                        FunctionsUtil.showErrorDialog(activity, "Mật khẩu mới và mật khẩu nhắc lại phải giống nhau. Vui lòng nhập lại!");
                    }
                }
            }
        });

        return dialog;
    }

    /**
     * Has the same shape as createChangePassDialog but no current-password field; it calls
     * initPassword once both entries are non-empty and equal.
     */
    private Dialog createInitPassDialog(final Activity activity, final OnProcessDoneListener callback) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.setContentView(R.layout.com_super_arrow_init_pass_dialog);
        dialog.setCancelable(false);

        final EditText newPassEdit = (EditText) dialog.findViewById(R.id.text_new_pass);
        final EditText confirmPassEdit = (EditText) dialog.findViewById(R.id.text_confirm_pass);
        ImageView imageClose = (ImageView) dialog.findViewById(R.id.image_close);
        Button nextButton = (Button) dialog.findViewById(R.id.button_next);

        FunctionsUtil.changeThemeEditText(new EditText[]{newPassEdit, confirmPassEdit}, activity.getResources().getColor(R.color.text_red));
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String newPass = newPassEdit.getText().toString();
                String confirmPass = confirmPassEdit.getText().toString();

                if (newPass.isEmpty() || confirmPass.isEmpty()) {
                    FunctionsUtil.showErrorDialog(activity, "Vui lòng nhập đầy đủ thông tin.");
                } else {
                    if (newPass.equals(confirmPass)) {
                        mSuperArrow.User().initPassword(activity, newPass, callback);
                    } else {
                        FunctionsUtil.showErrorDialog(activity, "Mật khẩu mới và mật khẩu nhắc lại phải giống nhau. Vui lòng nhập lại!");
                    }
                }
            }
        });

        return dialog;
    }

    /**
     * Profile-fetch callback. The view updates go through runOnUiThread so they run on the main
     * thread whichever thread calls back, and setupProfile renders mUserProfile rather than the
     * argument.
     */
    @Override
    public void onSuccess(UserProfile userProfile) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupProfile();
            }
        });

        dismissLoading();
    }

    /**
     * On a fetch failure the message is shown and the loading indicator is dropped, and the views
     * keep their layout defaults.
     */
    @Override
    public void onFailure(String s) {
        FunctionsUtil.showErrorDialog(mActivity, s);
        dismissLoading();
    }
}
