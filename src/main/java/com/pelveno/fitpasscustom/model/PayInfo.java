package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

/**
 * Nothing reads its contents; it only has to be an object (or absent) in the reply, and serializable.
 */
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
