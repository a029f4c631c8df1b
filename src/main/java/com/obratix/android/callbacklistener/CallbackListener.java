package com.obratix.android.callbacklistener;

import android.os.Bundle;

/**
 * Result of a game-facing call: the data on success, an error otherwise.
 */
public interface CallbackListener {
    void onSuccess(Bundle bundle);

    void onFailed(ObraTixError error);

    void onError(ObraTixError error);
}
