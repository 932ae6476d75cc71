/*
 * Acts as the payment component of an SDK instance and runs its requests through the parent.
 * Card-scratch and in-app purchase submissions return silently without a listener. With no profile
 * they fail at once with "userProfile = null". Otherwise they run the matching PaymentUtil call on
 * the parent's executor, which reports through the listener. requestPaymentConfig fetches the
 * config on the caller's thread and stores it for getPaymentConfig.
 */
package mobi.ixvolio.superarrow;

import android.content.Context;

import java.util.List;

import mobi.ixvolio.superarrow.Interface.IPayment;
import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.model.PSS;
import mobi.ixvolio.superarrow.core.model.PaymentConfig;
import mobi.ixvolio.superarrow.core.util.PaymentUtil;

public class SuperArrowPayment implements IPayment {

    private SuperArrow parent;
    private PaymentConfig paymentConfig;
    private List<PSS> storedSPayment;

    public SuperArrowPayment(SuperArrow parent) {
        this.parent = parent;
    }

    @Override
    public void requestPaymentConfig(final Context context, final String serverId, final String characterId, final String packageName,
                                     final String item_id) {
        // Runs synchronously on the calling thread and reads the token without a null check, so a
        // user profile must already exist.
        paymentConfig = PaymentUtil.getPaymentConfig(context, parent.getAppId(), String.valueOf(parent.User().getUserProfile().getUserToken()),
                serverId, characterId, packageName, item_id);
    }

    @Override
    public void processCScratch(final String cSeries, final String cCode, final String cType, final String server_id, final String character_id, final String item_id, final OnProcessDoneListener<String> listener) {
        if (listener == null) return;
        if (parent.User().getUserProfile() != null) {
            parent.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // The profile is read again when the task runs on the executor, not when it
                    // was submitted.
                    PaymentUtil.processCScratch(parent.User().getUserProfile(), parent.getAppId(), cSeries, cCode, cType, server_id, character_id, item_id, listener);
                }
            });
        } else {
            listener.onFailure("userProfile = null");
        }
    }

    @Override
    public void processInAppPurchase(final String receiptData, final String server_id, final String character_id, final String item_id, final OnProcessDoneListener<String> listener) {
        if (listener == null) return;
        if (parent.User().getUserProfile() != null) {
            parent.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    PaymentUtil.processInAppPurchase(parent.User().getUserProfile(), parent.getAppId(), receiptData, server_id, character_id, item_id, listener);
                }
            });
        } else {
            listener.onFailure("userProfile = null");
        }

    }

    @Override
    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    @Override
    public void onDestroy() {
        // After this the parent reference is gone, so the component should not be used again.
        parent = null;
        if (storedSPayment != null) {
            storedSPayment.clear();
        }
        storedSPayment = null;
        storedSPayment = null;
    }
}
