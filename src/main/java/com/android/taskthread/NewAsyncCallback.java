/*
 * Declares an empty class with no fields or methods.
 */
package com.android.taskthread;

public class NewAsyncCallback {

}
