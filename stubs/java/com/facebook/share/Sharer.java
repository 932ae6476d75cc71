package com.facebook.share;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * the result of a share.
 */
public interface Sharer {
    class Result {
    }
}
