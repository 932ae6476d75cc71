package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * a Graph API response.
 */
public class GraphResponse {
}
