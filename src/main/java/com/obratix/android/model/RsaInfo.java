package com.obratix.android.model;

import java.io.Serializable;

/**
 * The account server's RSA public key and the hash (salt) put before the password when it is
 * encrypted.
 */
public class RsaInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String key;
    public String hash;
}
