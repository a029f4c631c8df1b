package com.obratix.android.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Users that have logged in on this device, by user name.
 */
public class UserinfoCache implements Serializable {
    private static final long serialVersionUID = 1L;

    public Map<String, UserParcelable> mUserinfoList = new HashMap<String, UserParcelable>();
}
