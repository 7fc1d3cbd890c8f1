/*
 * Carries a reply whose result is a single string, null when absent.
 */
package com.solbevex.ecmall.modle;

public class CollectManageModle {

    private String result;

    public String getResult() {
        return result;
    }
}
