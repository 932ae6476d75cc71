/*
 * Receives Firebase Cloud Messaging pushes, logs the sender and the data entry keyed "Title", then
 * passes the whole message and the application context to FCMPush.sendMessage.
 */
package mobi.ixvolio.superarrow.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class IxvolioMessagingService extends FirebaseMessagingService {

    private static final String TAG = "debug";

    @Override
    public void onCreate() {
        super.onCreate();

    }



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Title: " + remoteMessage.getData().get("Title"));

       FCMPush.sendMessage(remoteMessage, getApplicationContext());

    }

}
