/*
 * serialize and deserialize are inverses: one writes the object with ObjectOutputStream and
 * Base64-encodes the bytes without line breaks, the other decodes with the same flag and reads one
 * object back.
 */
package com.obratix.android.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into text (Base64 of Java serialization) and back, for storing it
 * in preferences. Failures give null; nothing is thrown.
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj) {
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // Closing flushes the object stream's buffer; calling toByteArray before it could miss
            // the tail of the data.
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            return null;
        }
    }

    /**
     * Callers must cast the result and handle null, which also stands for malformed Base64 or a
     * class that cannot be read.
     */
    public static Object deserialize(String str) {
        // Null or empty input gives null without logging anything.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            return null;
        }
    }
}
