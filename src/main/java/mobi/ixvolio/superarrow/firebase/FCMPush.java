/*
 * Turns incoming Firebase data messages into a system notification that opens the app when tapped,
 * and manages the device's Firebase instance identity. All state is static: init stores a context,
 * and setData stores an app id and user profile. sendMessage works only from its own arguments,
 * reading the "Title" and "Message" entries of the message data. unRegister deletes the instance
 * ID and token on a background thread, and getToken returns the current token, with an empty
 * string in place of null.
 */
package mobi.ixvolio.superarrow.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import mobi.ixvolio.superarrow.R;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.core.util.ServiceEndpoint;
import mobi.ixvolio.superarrow.core.util.Util;

public class FCMPush {
    private static Context context=null;
	private static final String TAG = "debug";
	public static String appId;
	public static UserProfile userProfile;
    private static final int NOTIFY_CODE = 24491;

	private static String authorizedEntity = "";
	
	/**
	 * Keeps the given context in the static field, then reads "regId" from the SHARE_PREH
	 * preferences (empty if absent) only to log it.
	 */
	public static void init(Context cont) throws Exception{
		context=cont;
		
		SharedPreferences sharedPreferences = context.getSharedPreferences(ServiceEndpoint.SHARE_PREH,0);
		String regId = sharedPreferences.getString("regId","");
		 Log.d(TAG, "From shared regId " + regId);
        
	}

	public static void setData(String appId, UserProfile profile) {
		FCMPush.appId = appId;
		userProfile = profile;

	}

	public static void unRegister() {
		// Runs on a new thread because these Firebase calls block and may throw IOException;
		// failures are only printed, so the caller never learns the outcome.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FirebaseApp firebaseApp = FirebaseApp.getInstance();

					FirebaseInstanceId.getInstance(firebaseApp).deleteInstanceId();
					FirebaseInstanceId.getInstance(firebaseApp).deleteToken(authorizedEntity, "GCM");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		

	}

	public static String getToken() {
		// The token can be null until one has been generated; mapping it to "" means callers never
		// receive null.
		String regId=FirebaseInstanceId.getInstance().getToken();
		if(regId==null){
			regId="";
		}
		return regId;
	}

    public static  void sendMessage(RemoteMessage message,Context applicationContext)
    {
        if (applicationContext!=null) {
            String title =message.getData().get("Title");
            // A missing or empty "Title" falls back to the app name.
            if (Util.isNullOrEmpty(title)) {
                 title = applicationContext.getResources().getString(R.string.app_name);

            }
            String content = message.getData().get("Message");

                // Without a non-empty "Message" entry, no notification is posted.
                if (content==null||content.isEmpty())
                    return;


            NotificationManager mNotificationManager = (NotificationManager) applicationContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel id "1" must match the channel created below for API 26 and above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext,"1");
            PackageManager pm = applicationContext.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(applicationContext.getPackageName());

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent that opens the
            // app's launch activity.
            PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setTicker(title);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));


            // Below API 21 the full push icon is the small icon; later versions get a separate
            // small icon, the full icon as large bitmap and an orange accent colour.
            if (Build.VERSION.SDK_INT < 21) {
                builder.setSmallIcon(R.drawable.icon_push);
            } else {
                builder.setSmallIcon(R.drawable.small_icon_push);
                builder.setLargeIcon(BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.icon_push));
                builder.setColor(applicationContext.getResources().getColor(android.R.color.holo_orange_light));
            }
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            // Pattern is no delay, then 500 ms of vibration.
            builder.setVibrate(new long[]{0, 500});
            builder.setDefaults(Notification.DEFAULT_SOUND);
            if (Build.VERSION.SDK_INT >= 26) {
                mNotificationManager.createNotificationChannel(new NotificationChannel("1", applicationContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The fixed id NOTIFY_CODE makes each new push replace the previous notification
            // rather than stack.
            mNotificationManager.notify(NOTIFY_CODE, builder.build());

        }
    }
}
