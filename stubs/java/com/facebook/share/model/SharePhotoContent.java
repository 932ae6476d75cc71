package com.facebook.share.model;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * the photos to share.
 */
public class SharePhotoContent {
    public static class Builder {
        /**
         * The photo is dropped, unlike the real builder.
         */
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
