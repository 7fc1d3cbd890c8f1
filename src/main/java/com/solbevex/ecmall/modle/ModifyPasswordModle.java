/*
 * Carries a reply's info string only, which is null when the reply has none.
 */
package com.solbevex.ecmall.modle;

public class ModifyPasswordModle {

    private String info;

    public String getInfo() {
        return info;
    }
}
