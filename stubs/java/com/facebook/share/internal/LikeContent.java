package com.facebook.share.internal;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * the object to like.
 */
public class LikeContent {

    public static class Builder {
        private final LikeContent content = new LikeContent();

        /**
         * Ignored, unlike the real builder.
         */
        public Builder setObjectId(String objectId) {
            return this;
        }

        public Builder setObjectType(String objectType) {
            return this;
        }

        public LikeContent build() {
            return content;
        }
    }
}
