/*
 * Drives the SDK's on-screen flows for a SuperArrow instance: a hidden floating button that
 * reopens login, a login launcher, a payment launcher and ads shown after login. Login and payment
 * do their network work on the parent's executor, then open SuperArrowActivity through
 * startActivityForResult with REQUEST_CODE. showLogin records the event listener that the button
 * click later reuses. It also installs a listener on the parent that calls showAds with the user
 * id when login succeeds. The floating button appears only once initFloatingButton has built it
 * and the server config enables it.
 */
package mobi.ixvolio.superarrow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.ixvolio.superarrow.Interface.ISuperArrowUI;
import mobi.ixvolio.superarrow.Interface.IUserInfo;
import mobi.ixvolio.superarrow.core.listener.ISuperArrowListener;
import mobi.ixvolio.superarrow.core.listener.OnFloatingButtonClickListener;
import mobi.ixvolio.superarrow.core.listener.OnSuperArrowEventListener;
import mobi.ixvolio.superarrow.core.model.AdItem;
import mobi.ixvolio.superarrow.core.model.ServerConfig;
import mobi.ixvolio.superarrow.core.util.CampaignTrackingUtil;
import mobi.ixvolio.superarrow.core.util.PaymentUtil;
import mobi.ixvolio.superarrow.core.util.PreferenceUtil;
import mobi.ixvolio.superarrow.util.AdUtil;
import mobi.ixvolio.superarrow.util.FunctionsUtil;
import mobi.ixvolio.superarrow.widget.FloatingButton;

class SuperArrowUI implements ISuperArrowUI {
    public final static String KEY_USER_TOKEN = "super_arrow_user_token";
    public final static String KEY_RESULT_TYPE = "key_result_type";
    public final static int LOGIN_RESULT_TYPE = 69;
    public final static int SIGNOUT_RESULT_TYPE = 96;
    /**
     * Created anew by each showLogin call and dismissed from its background task, so the field
     * holds only the latest dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Event listener reused by the floating button click; showLogin fills it only while it is
     * still null, whereas setSuperArrowListener always overwrites it.
     */
    public OnSuperArrowEventListener superArrowListener;
    /**
     * Request code passed to startActivityForResult for both the login and the payment launch of
     * SuperArrowActivity.
     */
    public final static int REQUEST_CODE = 999;
    private FloatingButton floatingButton;
    private SuperArrow parent;
    /**
     * Time of the last accepted showPayment call, in SystemClock.elapsedRealtime milliseconds; 0
     * means no call has been accepted yet.
     */
    private  long mCallTime =0;
    public SuperArrowUI(SuperArrow parent) {
        this.parent = parent;

    }

    /**
     * Builds the button inside rootView as GONE, so it becomes visible only through
     * showFloatingButton. A null rootView leaves floatingButton null, which turns show and hide
     * into no-ops. The click handler casts context to Activity, so context must be an Activity.
     */
    @Override
    public void initFloatingButton(Context context, ViewGroup rootView) {
        Log.d("viVgp", "Init floating button from SuperArrowUI");
        if (rootView != null) {
            floatingButton = new FloatingButton(context, rootView);
            floatingButton.setVisibility(View.GONE);
            floatingButton.SetOnClickListener(new OnFloatingButtonClickListener() {
                @Override
                public void onClick(View v) {
                    SuperArrow.getInstance().showLogin((Activity) context,getSuperArrowListener());
                }
            });
        }
    }

    /**
     * Shows the button only when the parent has a server config with isShowVirtualHome true and
     * the button exists. The change runs on the UI thread because views must be touched there.
     * Alpha is reset to 1 before scheduleDimButton so that a previously dimmed button comes back
     * fully opaque.
     */
    @Override
    public void showFloatingButton(final Activity activity) {

        Log.d("viVgp", "Call show floating button from SuperArrowUI");
        if (parent != null && parent.getServerConfig() != null && parent.getServerConfig().isShowVirtualHome() && floatingButton != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatingButton.setVisibility(View.VISIBLE);
                    floatingButton.setAlpha((float) 1);
                    floatingButton.scheduleDimButton();
                    Log.i("superArrow", "Show floating buton");
                    Log.d("viVgp", "Floating button is shown from SuperArrowUI");
                }
            });
        }
    }

    /**
     * Hides the button on the UI thread; does nothing if initFloatingButton never created it.
     */
    @Override
    public void hideFloatingButton(Activity activity) {
        if (floatingButton != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatingButton.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * A missing server config or user profile ends in an error dialog. Otherwise the payment
     * config request runs on the parent's executor, and SuperArrowActivity opens with the payment
     * fragment flag and the item id only if a payment config is available afterwards.
     */
    @Override
    public void showPayment(final Activity context, final String serverId,final String characterId,final String item_id) {
        // Accepts at most one call per 1000 ms. If a call was accepted at t=5000, a call at t=5600
        // is dropped (600 < 1000) and a call at t=6100 goes through.
        if (mCallTime == 0 || SystemClock.elapsedRealtime() - mCallTime >= 1000) {
            Log.d("payment", "call payment: " + mCallTime);
            mCallTime = SystemClock.elapsedRealtime();
            if (parent.getServerConfig() == null) {
                FunctionsUtil.showErrorDialog(context, "Không tải được dữ liệu.");
            } else if (parent.User().getUserProfile() != null) {
                parent.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // getPaymentConfig is read right after this request, so the check below
                        // sees whatever the request stored.
                        parent.Payment().requestPaymentConfig(context,serverId, characterId, context.getPackageName(), item_id);
                        if (parent.Payment().getPaymentConfig() != null) {
                            Intent intent = new Intent(context, SuperArrowActivity.class);
                            intent.putExtra("key_show_payment_fragment", true);
                            intent.putExtra(PaymentUtil.ITEM_ID_KEY, item_id);
                            context.startActivityForResult(intent, REQUEST_CODE);
                        } else
                            FunctionsUtil.showErrorDialog(context, "Không tải được được dữ liêu. Kiểm tra lại kết nối mạng.");
                    }
                });
            } else
                FunctionsUtil.showErrorDialog(context, "Bạn phải đăng nhập trước.");
        }
    }

    /**
     * Shows each ad item from the server config through AdUtil, walking the list from last to
     * first; a missing or empty list shows nothing.
     */
    @Override
    public void showAds(Context context,long userId) {
        ServerConfig config =parent.getServerConfig();
        if(config!=null){
            List<AdItem> lst =config.getAdItems();
            if(lst!=null&&lst.size()!=0){
                int size =lst.size();
                for (int i = size-1; i >=0 ; i--) {
                    try {
                        AdItem item =lst.get(i);
                        AdUtil.showAdsOnLogin(context,item.getImageUrl(),item.getUrl(),userId);
                    } catch (Exception e) {
                        // The first failure shows its message in an error dialog and ends the
                        // loop, so items earlier in the list are not shown; context must be an
                        // Activity for this cast.
                        FunctionsUtil.showErrorDialog((Activity) context, e.getMessage());
                        return;
                    }
                }
            }
        }
    }
    @Override
    public OnSuperArrowEventListener getSuperArrowListener() {
        return superArrowListener;
    }

    /**
     * Shows a progress dialog, then on the parent's executor registers device tracking and
     * requests the server config. It reports the load result when the listener is an
     * ISuperArrowListener and opens SuperArrowActivity when a config exists.
     */
    @Override
    public void showLogin(final Activity context, final OnSuperArrowEventListener listener) {
        // Keeps the first non-null listener; a later showLogin with another listener does not
        // replace it.
        if(superArrowListener==null&&listener!=null){superArrowListener =listener;}
        ISuperArrowListener msSuperArrowListener = null;
        // Only listeners that also implement ISuperArrowListener receive the config load callbacks
        // below; other listeners get no load result.
        if (listener instanceof ISuperArrowListener)
            msSuperArrowListener = (ISuperArrowListener) listener;
        final ISuperArrowListener callback = msSuperArrowListener;
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("Tải dữ liệu....");
        progressDialog.show();
        Log.d("viVgp", "show login from SuperArrowUI");
        parent.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                registerDefaultDeviceTracking(context);
                // The config is read right after this call, so the success or failure branch
                // depends on what the request leaves in place.
                parent.requestServerConfig(context);
                if (callback != null) {
                    if (parent.getServerConfig() == null) {
                        progressDialog.dismiss();
                        callback.onLoadConfigError("Không tải được dữ liệu. Kiểm tra lại kết nối mạng.");
                        // The reconnect dialog is given the original listener as well.
                        FunctionsUtil.reConnectDialog(context, "Không load được config. Kiểm tra kết nối mạng.", listener);
                    } else {
                        progressDialog.dismiss();
                        callback.onLoadConfigSuccess();
                    }
                }
                // Replaced on every showLogin, so a successful login shows the configured ads for
                // that user's id.
                parent.internalListenalForShowAds= new OnSuperArrowEventListener() {
                    @Override
                    public void onLogoutSuccess() {
                        // do nothing
                    }

                    @Override
                    public void onLoginSuccess(IUserInfo userProfile) {
                        showAds(context,userProfile.getId());
                    }

                    @Override
                    public void onChangePassword() {
                        // do nothing

                    }

                    @Override
                    public void onPurchaseCompleted() {
                        // do nothing
                    }
                };

                if (parent.getServerConfig() != null) {
                    Intent intent = new Intent(context, SuperArrowActivity.class);
                    // CLEAR_TOP closes any activities above an existing SuperArrowActivity in the
                    // task instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivityForResult(intent, REQUEST_CODE);
                }
                // Dismisses the dialog on every path, including when callback is null and neither
                // branch above ran.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Works only while default device tracking is not yet registered. It stores the screen width
     * and height (size[0], size[1]) and, when the parent has campaign info, its agency id and
     * sub-agency.
     */
    private void registerDefaultDeviceTracking(Activity context) {
        boolean isReg = CampaignTrackingUtil.isRegisterDefaultDeviceTracking(context);
        if (!isReg) {
            int[] size = FunctionsUtil.getScreenSize(context);
            PreferenceUtil.storeScreenWidth(context, size[0]);
            PreferenceUtil.storeScreenHeight(context, size[1]);
            if (parent != null && parent.getCampaignInfo() != null)
                CampaignTrackingUtil.storeAgency(context, parent.getCampaignInfo().getAgencyId(), parent.getCampaignInfo().getSubAgency());
        }
    }

    /**
     * Drops the parent, listener and button references so this object no longer holds the SDK or
     * the view.
     */
    @Override
    public void onDestroy() {
        parent = null;
        superArrowListener = null;
        floatingButton = null;
    }

    /**
     * Replaces the listener unconditionally, unlike showLogin, which only fills an empty slot.
     */
    @Override
    public void setSuperArrowListener(OnSuperArrowEventListener listener) {
        superArrowListener =listener;
    }
}
