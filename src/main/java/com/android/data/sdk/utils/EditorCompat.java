/*
 * Writes SharedPreferences edits with apply() when reflection can find it, and falls back to the
 * synchronous commit() otherwise.
 */
package com.android.data.sdk.utils;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// 反射优化的小技巧
final class EditorCompat {
    /**
     * Looked up once when the class loads. A null here means every write uses commit().
     */
    private static final Method applyMethod = findApplyMethod();

    // 加载方法
    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            return null;
        }
    }

    static void applyEditor(SharedPreferences.Editor editor) {
        try {
            if (applyMethod != null) {
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException unused) {
        } catch (IllegalAccessException unused) {
        } catch (InvocationTargetException unused) {
        }
        // Reached when the method is missing or invoking it threw, so the edit is still persisted.
        editor.commit();
    }
}
