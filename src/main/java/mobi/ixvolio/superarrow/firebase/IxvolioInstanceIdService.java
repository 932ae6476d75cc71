package mobi.ixvolio.superarrow.firebase;

import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import mobi.ixvolio.superarrow.core.util.PreferenceUtil;
import mobi.ixvolio.superarrow.core.util.PushUtil;
import mobi.ixvolio.superarrow.core.util.ServiceEndpoint;

public class IxvolioInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "viVgp";

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        if (FirebaseApp.getInstance() !=null) {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "[Firebase App] Refreshed token: " + refreshedToken);
            PushUtil.sendRegistrationToServer(getApplicationContext(), refreshedToken);
            PreferenceUtil.storePreference(getApplicationContext(), ServiceEndpoint.SHARE_PREH,refreshedToken);
        }else{
            Log.d(TAG,"[Firebase App] Firebase App is not initiated");
        }
    }
}
