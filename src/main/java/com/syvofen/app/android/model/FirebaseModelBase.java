/*
 * Declares an empty class with no fields or methods.
 */
package com.syvofen.app.android.model;

public class FirebaseModelBase {

}
