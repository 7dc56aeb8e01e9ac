/*
 * Integer ids for data-binding properties: _all is 0, then one id for each bound name.
 */
package com.syvofen.app.android;

public class BR {
    public static final int _all = 0;

    public static final int contact = 1;
    public static final int mySnapshot = 2;
    public static final int subscription = 3;
}
