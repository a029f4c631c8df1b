package com.android.data.sdk.buvid.file;

/**
 * Holds the single BuvidManager, created when getInstance first loads this class.
 */
final class InstanceHolder {
    static final BuvidManager instance = new BuvidManager((byte) 0);
}
