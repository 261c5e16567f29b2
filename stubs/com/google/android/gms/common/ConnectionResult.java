/*
 * Stand-in for Google Play services' ConnectionResult, the outcome of a failed connection. The
 * stand-in client never fails, so it holds nothing: error codes and resolutions are left out.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
