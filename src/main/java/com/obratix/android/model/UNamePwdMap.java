/*
 * Serializable holder of a name-to-password map. LinkedHashMap keeps names in the order they were
 * first put.
 */
package com.obratix.android.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembered passwords, by user name.
 */
public class UNamePwdMap implements Serializable {
    private static final long serialVersionUID = 1L;

    public Map<String, String> mUNamepwdMap = new LinkedHashMap<String, String>();
}
