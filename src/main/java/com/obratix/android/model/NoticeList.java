package com.obratix.android.model;

/**
 * Notices of the SDK version answer (SdkApi.getVersionInfo).
 */
public class NoticeList {
}
