// Stand-in for Play services' ConnectionResult (Play services, not served).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
