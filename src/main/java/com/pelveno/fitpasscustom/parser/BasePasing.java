package com.pelveno.fitpasscustom.parser;

/**
 * Common part of every reply: the code (0 success, 106 token expired).
 */
public class BasePasing {
    private int code;

    public int getCode() {
        return code;
    }
}
