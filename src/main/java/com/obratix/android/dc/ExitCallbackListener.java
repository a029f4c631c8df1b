package com.obratix.android.dc;

/**
 * Called when the anti-indulgence screen ends the game.
 */
public interface ExitCallbackListener {
    void onExit();
}
