package com.obratix.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices of the SDK version answer (SdkApi.getVersionInfo).
 */
public class NoticeList {
    public List<String> notices = new ArrayList<String>();
}
