/*
 * A callback with one method, onExit, that takes nothing and returns nothing.
 */
package com.obratix.android.callbacklistener;

public interface ExitCallbackListener {
    void onExit();
}
