package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result, handed to
 * GoogleApiClient.OnConnectionFailedListener; the stand-in client never fails to connect.
 */
public class ConnectionResult {
}
