/*
 * Stand-in for Google Play services' Api, the token of a service that a GoogleApiClient is built
 * with. Here it is only a token: its options and its client builder are left out.
 */
package com.google.android.gms.common.api;

public final class Api {
}
