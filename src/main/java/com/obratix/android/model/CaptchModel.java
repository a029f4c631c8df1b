package com.obratix.android.model;

import java.io.Serializable;

/**
 * The answer of a web captcha: the captcha's token and the code the user gave for it. Sent with
 * the next login.
 */
public class CaptchModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String token;
    public String code;

    public CaptchModel() {
    }

    public CaptchModel(String token, String code) {
        this.token = token;
        this.code = code;
    }
}
