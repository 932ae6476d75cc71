/*
 * Shows a dialog-sized account window that picks one screen when it is created. It shows a login
 * fragment when no user profile is available, a payment fragment when the launching intent asks
 * for it, and otherwise a tabbed pager of profile pages. Login or logout results go through
 * sendResultBackToActivity, which notifies the SDK listener, may open a two-step phone dialog
 * (enter a number, then verify a code), resubmits stored purchase receipts and finishes the
 * activity. The shared mDialog field and processing flag tie those dialog steps together, and
 * dismissing either phone dialog finishes the activity.
 */
package mobi.ixvolio.superarrow;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.ixvolio.astuetz.PagerSlidingTabStrip;
import mobi.ixvolio.superarrow.adapter.MainPagerAdapter;
import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.model.InAppPurchaseItem;
import mobi.ixvolio.superarrow.core.model.PaymentEvent;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.core.util.OnDialogActionListener;
import mobi.ixvolio.superarrow.core.util.PaymentUtil;
import mobi.ixvolio.superarrow.core.util.PreferenceUtil;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

public class SuperArrowActivity extends AccountBaseActivity {
    /**
     * Compared with the profile's show_tel() value after login; a match sends the login through
     * the phone update step instead of straight to the listeners.
     */
    private static String ALLOW_SHOW_TEL = "1";

    /**
     * The fragment currently in the frame container; onCreate chooses a screen only while this is
     * null, and hidePaymentFragment and onActivityResult branch on its type.
     */
    private Fragment fragment;
    private SuperArrow mSuperArrow;
    private FrameLayout mFrameContainer;
    private ViewPager mPager;
    private PagerSlidingTabStrip mTabs;
    private ImageView mCloseImage;
    private ImageView mBackImage;

    /**
     * Fractions of the screen used by setActivityTheme; the shorter screen side gets the larger
     * fraction.
     */
    private final float PERCENT_MAX_DISPLAY = 0.92f;
    private final float PERCENT_MIN_DISPLAY = 0.6f;
    /**
     * Boolean intent extra; when it is true and a profile exists, the payment fragment is shown,
     * and showPaymentFragment then also reads PaymentUtil.ITEM_ID_KEY from the same extras.
     */
    public static final String KEY_SHOW_PAYMENT = "key_show_payment_fragment";

    protected ProgressDialog mProgressDialog;
    /**
     * The phone update or verify dialog, if one is open; while it shows, the result paths skip
     * finish() because the dialog's dismiss listener finishes the activity instead.
     */
    private Dialog mDialog;
    /**
     * Blocks repeat taps on the phone dialog actions while a request is in flight; it is set
     * before a request and cleared in that request's callbacks.
     */
    private boolean processing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_super_arrow_activity);
        // Non-cancelable, so the back key cannot hide it while a phone request runs.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Đang xử lí...");
        mProgressDialog.setCancelable(false);
        setActivityTheme();

        mSuperArrow = SuperArrow.getInternalInstance();

        mFrameContainer = (FrameLayout) findViewById(R.id.frame_container);
        mPager = (ViewPager) findViewById(R.id.pager);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mCloseImage = (ImageView) findViewById(R.id.image_close);
        mBackImage = (ImageView) findViewById(R.id.image_back);

        mCloseImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close image counts as a cancel: the activity finishes unless a phone dialog
                // is showing, and the floating button is shown again.
                sendResultBackToActivity(true, null);
            }
        });

        if (fragment == null) {
            // Login is needed when the SDK instance, its user component or the stored profile is
            // missing.
            if (mSuperArrow == null || mSuperArrow.User() == null || mSuperArrow.User().getUserProfile() == null) {
                showLoginFragment();
            } else {
                boolean showPayment = false;
                if (getIntent() != null) {
                    showPayment = getIntent().getBooleanExtra(KEY_SHOW_PAYMENT, false);
                }
                if (showPayment) {
                    showPaymentFragment();
                } else {
                    showMainProfileFragment();
                }
            }
        }
    }

    /**
     * Replays every receipt saved by PreferenceUtil through Payment().processInAppPurchase, which
     * runs on the SDK executor. A receipt is removed after success, and also after failure unless
     * the message mentions a timeout or an unknown host, so network failures keep it stored for
     * the next login. Each callback captures its own loop item, so it removes the matching
     * receipt.
     */
    public void sendPurchasedItemToServer() {
        ArrayList<InAppPurchaseItem> inAppPurchaseItems = PreferenceUtil.loadListInAppPurchaseItem(this);
        for (final InAppPurchaseItem inAppPurchaseItem : inAppPurchaseItems) {
            mSuperArrow.Payment().processInAppPurchase(inAppPurchaseItem.getReceiptData(), inAppPurchaseItem.getServerId(),
                    inAppPurchaseItem.getCharacterId(), inAppPurchaseItem.getItemID(), new OnProcessDoneListener<String>() {
                @Override
                public void onSuccess(String message) {
                    PreferenceUtil.removeInAppPurchaseItem(SuperArrowActivity.this, inAppPurchaseItem);
                }

                @Override
                public void onFailure(String message) {
                    // If the error is TimeoutException or UnknownHostException, keep it
                    if (!message.contains("TimeoutException") && !message.contains("UnknownHostException")) {
                        PreferenceUtil.removeInAppPurchaseItem(SuperArrowActivity.this, inAppPurchaseItem);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public ImageView getBackButton() {
        return mBackImage;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here fires the phone dialog's dismiss listener, which finishes the activity;
        // nulling the field lets the result paths call finish() again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (mDialog != null) {
            mDialog = null;
        }
    }

    private void showLoginFragment() {
        mFrameContainer.setVisibility(View.VISIBLE);
        fragment = new LoginFragment();
        // The frame container and the pager are never both visible; the fragment screens hide the
        // pager and tabs, and the main profile view hides the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        mPager.setVisibility(View.GONE);
        mTabs.setVisibility(View.GONE);
    }

    private void showPaymentFragment() {
        // getExtras() is reached only when onCreate found KEY_SHOW_PAYMENT set to true, so extras
        // exist here; a missing item ID is passed on as null.
        String itemID = getIntent().getExtras().getString(PaymentUtil.ITEM_ID_KEY);
        Bundle data = new Bundle();
        data.putString(PaymentUtil.ITEM_ID_KEY, itemID);
        mFrameContainer.setVisibility(View.VISIBLE);
        fragment = new PaymentFragment();
        fragment.setArguments(data);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        mPager.setVisibility(View.GONE);
        mTabs.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread so it can be called from background callbacks; the back image is
     * shown only for this edit screen.
     */
    public void showProfileFragment() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mBackImage.setVisibility(View.VISIBLE);
                mFrameContainer.setVisibility(View.VISIBLE);
                fragment = new EditProfileFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
                mPager.setVisibility(View.GONE);
                mTabs.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new adapter on each call and hides the back image, because the pager is the
     * top-level view.
     */
    public void showMainProfileFragment() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mBackImage.setVisibility(View.GONE);
                mFrameContainer.setVisibility(View.GONE);
                mPager.setVisibility(View.VISIBLE);
                mTabs.setVisibility(View.VISIBLE);
                final MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
                mPager.setAdapter(pagerAdapter);
                // Keeps up to four pages on each side of the current one alive, so switching tabs
                // does not rebuild them.
                mPager.setOffscreenPageLimit(4);
                mTabs.setViewPager(mPager);
                mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int arg0) {
                        // Asks the adapter for the selected position's fragment and refreshes the
                        // balance only when that fragment is a WalletFragment.
                        Fragment fragment = pagerAdapter.getItem(arg0);
                        if (fragment instanceof WalletFragment) {
                            ((WalletFragment) fragment).getBalance();
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
        });
    }

    /**
     * Acts only while the current fragment is a payment fragment; it is handled as a cancel, which
     * closes the whole activity.
     */
    public void hidePaymentFragment() {
        if (fragment != null && fragment instanceof PaymentFragment) {
            sendResultBackToActivity(true, null);
        }
    }

    private void setActivityTheme() {

        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Worked example: a 1080x1920 portrait screen gives height 1920*0.6 = 1152 and width
        // 1080*0.92 = 993 (truncated from 993.6); in landscape the two fractions swap.
        float percent = width > height ? PERCENT_MAX_DISPLAY : PERCENT_MIN_DISPLAY;
        params.height = (int) (height * percent);

        percent = width > height ? PERCENT_MIN_DISPLAY : PERCENT_MAX_DISPLAY;
        params.width = (int) (width * percent);

        getWindow().setAttributes(params);
        // Touches outside the smaller window do not close it, so it closes only through the close
        // image or the result paths.
        setFinishOnTouchOutside(false);
    }

    /**
     * When no SDK listener is set, nothing but the floating button happens. A cancel only finishes
     * the activity. A non-null profile is treated as a login, reported on the UI thread. A null
     * profile is a logout, reported on the UI thread while finish() runs at once on the calling
     * thread. The activity is not finished while a phone dialog is showing.
     */
    public void sendResultBackToActivity(final boolean isCanceled, final UserProfile userProfile) {

        if (mSuperArrow.UI().getSuperArrowListener() != null) {
            if (isCanceled) {
                if (mDialog == null || !mDialog.isShowing()) {
                    finish();
                }
            } else {
                if (userProfile != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Listeners get a fresh profile that carries only the username, id and
                            // token.
                            UserProfile info = new UserProfile();
                            info.setUsername(userProfile.getUsername());
                            info.setId(userProfile.getId());
                            info.setUserToken(userProfile.getUserToken());
                            // With show_tel equal to "1", any old dialog is dropped first.
                            // showUpdatePhoneStep opens a dialog only when the profile has no
                            // phone number. The ads listener is notified later, after the code is
                            // verified, while the SDK listener hears about the login now.
                            if (userProfile.show_tel().equals(ALLOW_SHOW_TEL)) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                if (mDialog != null) {
                                    mDialog = null;
                                }
                                showUpdatePhoneStep(userProfile, SuperArrowActivity.this);
                                mSuperArrow.UI().getSuperArrowListener().onLoginSuccess(info);
                            } else {
                                mSuperArrow.internalListenalForShowAds.onLoginSuccess(info);
                                mSuperArrow.UI().getSuperArrowListener().onLoginSuccess(info);
                            }
                            // Receipts are resubmitted only after a login; finish() is then
                            // skipped if the phone dialog opened, because that dialog finishes the
                            // activity when it is dismissed.
                            sendPurchasedItemToServer();
                            if (mDialog == null || !mDialog.isShowing()) {
                                finish();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Log.d("viVgp", "Call logout from SuperArrowActivity");
                            mSuperArrow.UI().getSuperArrowListener().onLogoutSuccess();
                        }
                    });
                    if (mDialog == null || !mDialog.isShowing()) {
                        finish();
                    }
                }
            }
        }

        // Runs on every call, including when no listener is set.
        mSuperArrow.UI().showFloatingButton(this);
    }

    /**
     * Does nothing when the profile already has a phone number. Otherwise it shows a phone input
     * dialog whose next action rejects an empty number or one that
     * PhoneNumberUtils.isGlobalPhoneNumber refuses. A valid number is sent through updateUserPhone
     * with the progress dialog showing. On success this dialog is replaced by the verify step.
     */
    private void showUpdatePhoneStep(final UserProfile mUserProfile, final Activity mActivity) {
        if (mUserProfile.getTelNumber() == null || mUserProfile.getTelNumber().isEmpty()) {
            final OnDialogActionListener nextAction = new OnDialogActionListener() {

                @Override
                public void run() {
                    if (!processing) {
                        final String phone = getValue();
                        if (phone.isEmpty()) {
                            FunctionsUtil.showErrorDialog(mActivity, mActivity.getString(R.string.text_edit_profile_fragment_input_your_phone_number));
                        } else if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
                            FunctionsUtil.showErrorDialog(mActivity, mActivity.getString(R.string.text_edit_profile_fragment_phone_number_wrong_format));
                        } else {
                            mProgressDialog.show();
                            processing = true;
                            mSuperArrow.User().updateUserPhone(mActivity, phone, new OnProcessDoneListener<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    mActivity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (mDialog != null) {
                                                // The dismiss listener is removed first, because it
                                                // finishes the activity and the verify dialog still
                                                // has to open in it.
                                                mDialog.setOnDismissListener(null);
                                                mDialog.dismiss();
                                            }
                                            mProgressDialog.dismiss();
                                            showVerifyPhoneStep(mUserProfile, phone, mActivity);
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
            mDialog = FunctionsUtil.createUpdatePhoneEmailDialog(mActivity, getString(R.string.text_update_title), getString(R.string.text_phone_gift_code),
                    "Nhập số điện thoại", InputType.TYPE_CLASS_PHONE, getString(R.string.text_next_action), getString(R.string.text_back_to), nextAction, null);
            mDialog.show();
            // No back action is passed, and any dismissal of this dialog, including the one in
            // onStop, finishes the activity.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SuperArrowActivity.this.finish();
                }
            });
        }
    }

    /**
     * Shows the code entry dialog. Its next action verifies the code with the server, and its
     * other button asks for the code to be sent again with the progress dialog showing. A
     * successful verify alerts the user, dismisses the dialog (which finishes the activity) and
     * reports the login to the ads and SDK listeners.
     */
    private void showVerifyPhoneStep(final UserProfile mUserProfile, final String phone, final Activity mActivity) {
        OnDialogActionListener nextAction = new OnDialogActionListener() {

            @Override
            public void run() {
                if (!processing) {
                    // The flag is set before the empty check, so the empty branch has to clear it
                    // again.
                    processing = true;
                    final String verifyCode = getValue();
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
                                            // This dismissal triggers the finishing listener set
                                            // below; the listener calls that follow still run,
                                            // because they are in the same runnable.
                                            mDialog.dismiss();
                                        }
                                        UserProfile info = new UserProfile();
                                        info.setUsername(mUserProfile.getUsername());
                                        info.setId(mUserProfile.getId());
                                        info.setUserToken(mUserProfile.getUserToken());
                                        mSuperArrow.internalListenalForShowAds.onLoginSuccess(info);
                                        mSuperArrow.UI().getSuperArrowListener().onLoginSuccess(info);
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

        OnDialogActionListener previousAction = new OnDialogActionListener() {

            @Override
            public void run() {
                // No processing guard here, so the resend can overlap a verify request.
                showLoading();
                mSuperArrow.User().retrySendPhoneVerifyCode(mActivity, new OnProcessDoneListener<String>() {
                    @Override
                    public void onSuccess(String message) {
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

        mDialog = FunctionsUtil.createUpdatePhoneEmailDialog(mActivity, getString(R.string.text_update_title), mActivity.getString(R.string.text_phone_verify_gift_code),
                "Nhập mã xác nhận", InputType.TYPE_CLASS_NUMBER, getString(R.string.text_next_action), "GỬI LẠI", nextAction, previousAction);
        mDialog.show();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SuperArrowActivity.this.finish();
            }
        });
    }

    /**
     * Posts to the UI thread so network callbacks can call it directly.
     */
    protected void showLoading() {
        SuperArrowActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
            }
        });
    }

    protected void dismissLoading() {
        SuperArrowActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows a payment event's message through the inherited alert.
     */
    public void onEvent(PaymentEvent event) {
        alert(event.getMessage());
    }

    /**
     * Request code 0 goes to a login or edit-profile fragment and any other code goes to a payment
     * fragment. The fragment is looked up again in the frame container by id. Results that match
     * no current fragment go to the superclass only for non-zero codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0) {
            if (fragment instanceof LoginFragment) {
                LoginFragment fragment = ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container));
                fragment.onActivityResult(requestCode, resultCode, data);
            } else
            if (fragment instanceof EditProfileFragment) {
                EditProfileFragment fragment = ((EditProfileFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container));
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else
        if (fragment instanceof PaymentFragment) {
            PaymentFragment fragment = ((PaymentFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container));
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back is ignored, so the window closes only through the close image, the result paths or the
     * phone dialogs.
     */
    @Override
    public void onBackPressed() {
        // Nothing to do
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window size is recomputed after rotation, because the screen sides swap.
        setActivityTheme();
    }
}
