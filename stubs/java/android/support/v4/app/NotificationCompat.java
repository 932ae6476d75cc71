/*
 * Passes each builder call straight to the framework Notification.Builder, whose two-argument
 * constructor exists only from API level 26, unlike the support library's Builder, which also runs
 * on older levels.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Android support library's NotificationCompat: hands on to the framework's
 * Notification.Builder and Notification.BigTextStyle.
 */
public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setTicker(CharSequence text) {
            builder.setTicker(text);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setColor(int argb) {
            builder.setColor(argb);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setVibrate(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    public static class BigTextStyle {
        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
