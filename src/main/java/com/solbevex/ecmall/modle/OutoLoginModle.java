/*
 * Carries a reply whose result is one string, null when absent.
 */
package com.solbevex.ecmall.modle;

public class OutoLoginModle {

    private String result;

    public String getResult() {
        return result;
    }
}
