/*
 * Holds a login reply's token, nested in result; either is null when absent.
 */
package com.solbevex.ecmall.modle;

public class LoginModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
