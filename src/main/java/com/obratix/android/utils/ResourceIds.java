/*
 * init fills the static int fields of the nested classes by reflection: each field's name, turned
 * into a file name for layout and anim, is resolved with Resources.getIdentifier in the
 * application's package. Until init runs every field is 0, so it must come before any screen reads
 * an id. A name with no matching resource also gets 0, since getIdentifier returns 0 for it.
 */
package com.obratix.android.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * Resource ids of the SDK screens, looked up by name at run time (the SDK ships no R class).
 * Each field is named as its resource; layout and anim files carry the same name in lower case
 * with underscores (loginRegActivity -> login_reg_activity), as resource file names must.
 */
public class ResourceIds {

    /**
     * Uses context.getPackageName(), so the resources must be part of the application package;
     * calling init again re-resolves every field.
     */
    public static void init(Context context) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        fill(id.class, res, "id", pkg, false);
        fill(layout.class, res, "layout", pkg, true);
        fill(anim.class, res, "anim", pkg, true);
        fill(string.class, res, "string", pkg, false);
        fill(attr.class, res, "attr", pkg, false);
    }

    /**
     * getFields returns the public fields, and setInt(null, ...) works because they are static;
     * fileName selects the camel-case to underscore conversion.
     */
    private static void fill(Class<?> type, Resources res, String kind, String pkg, boolean fileName) {
        for (Field field : type.getFields()) {
            // id, string and attr names are used as written, so those resources must carry the
            // camel-case name itself, e.g. the view id mainPanel.
            String name = fileName ? toFileName(field.getName()) : field.getName();
            try {
                // On IllegalAccessException the field keeps its old value and the loop goes on
                // with the next field.
                field.setInt(null, res.getIdentifier(name, kind, pkg));
            } catch (IllegalAccessException e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

    /**
     * Puts an underscore before each upper-case letter and lower-cases it: slideInLeft becomes
     * slide_in_left, accountRow becomes account_row; digits and lower-case letters pass through,
     * and a leading capital would give a leading underscore.
     */
    static String toFileName(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Attributes of res/values/attrs.xml read by SwitchImg. */
    public static final class attr {
        /** The bitmap drawn in the SHOW state. */
        public static int switchShowImg;
        /** The bitmap drawn in the HIDE state. */
        public static int switchHideImg;
    }

    /**
     * Converted to file names, so loginRegActivity resolves to res/layout/login_reg_activity and
     * serverRow to server_row.
     */
    public static final class layout {
        public static int loginRegActivity;
        public static int accountPopup;
        public static int accountRow;
        public static int serverRow;
    }

    /**
     * Converted like layout, so slideOutRight resolves to the anim resource slide_out_right.
     */
    public static final class anim {
        public static int slideInLeft;
        public static int slideInRight;
        public static int slideOutLeft;
        public static int slideOutRight;
    }

    /**
     * Resolved by the field name unchanged, so the string resource must be named realnameTitle.
     */
    public static final class string {
        public static int realnameTitle;
    }

    /**
     * View ids, resolved by the field name unchanged; an id missing from the resources leaves its
     * field 0.
     */
    public static final class id {
        public static int mainPanel;
        public static int loginPanel;
        public static int serverPanel;
        public static int titlePanel;
        public static int registerFormPanel;
        public static int findPasswordPanel;
        public static int submitPanel;
        public static int promptPanel;
        public static int promptPanelB;
        public static int unbindPanel;
        public static int phoneLayout;
        public static int phoneInputPanel;
        public static int authCloseButton;
        public static int bindPanelB;
        public static int bindPanelA;
        public static int registerPanel;
        public static int activatePanel;
        public static int accountPanel;
        public static int infoPanel;
        public static int captchaPanel;
        public static int usernameInput;
        public static int passwordInput;
        public static int findPhoneInput;
        public static int findCodeInput;
        public static int findNewPasswordInput;
        public static int captchaInput;
        public static int nicknameInput;
        public static int confirmPasswordInput;
        public static int accountInput;
        public static int phoneInput;
        public static int bindPhoneInput;
        public static int bindCodeInput;
        public static int activationCodeInput;
        public static int registerAccountInput;
        public static int registerPasswordInput;
        public static int loginButton;
        public static int registerButton;
        public static int leftButton;
        public static int rightButton;
        public static int findSendButton;
        public static int findCancelButton;
        public static int captchaSubmitButton;
        public static int registerSubmitButton;
        public static int phoneSendButton;
        public static int loginQuickButton;
        public static int bindSubmitButton;
        public static int bindCancelButton;
        public static int skipButton;
        public static int activateButton;
        public static int sendCodeButton;
        public static int confirmButton;
        public static int registerConfirmButton;
        public static int usernameClearButton;
        public static int findPhoneClear;
        public static int findCodeClear;
        public static int backButton;
        public static int closeButton;
        public static int accountClearButton;
        public static int phoneClearButton;
        public static int bindPhoneClear;
        public static int bindCodeClear;
        public static int registerClearButton;
        public static int forgotPasswordText;
        public static int realnameText;
        public static int bindHintText;
        public static int titleText;
        public static int phoneNumberText;
        public static int serverNameText;
        public static int touristEntryText;
        public static int forgotHintText;
        public static int infoLineOne;
        public static int infoLineTwo;
        public static int infoLineThree;
        public static int rememberCheckBox;
        public static int captchaImage;
        public static int serverRowLayout;
        public static int loginScrollView;
        public static int accountScrollView;
        public static int agreementLayout;
        public static int registerAgreementLayout;
        public static int switchImg;
        public static int accountList;
        public static int accountRowName;
        public static int accountRowDelete;
        /**
         * Id inside the serverRow layout; ServerPickerView's ArrayAdapter writes each entry's name
         * into the TextView with this id.
         */
        public static int serverRowName;
    }
}
