/*
 * Declares an empty utility class with no fields or methods.
 */
package com.syvofen.app.android.util;

public class LayoutUtil {
}
