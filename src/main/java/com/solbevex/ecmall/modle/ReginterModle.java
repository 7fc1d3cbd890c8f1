/*
 * Carries a reply's info string only, which is null when absent.
 */
package com.solbevex.ecmall.modle;

public class ReginterModle {

    private String info;

    public String getInfo() {
        return info;
    }
}
