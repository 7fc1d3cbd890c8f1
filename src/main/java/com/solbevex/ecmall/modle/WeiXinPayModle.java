/*
 * Holds a reply nested two levels deep, responseData and then app_response. It ends in seven
 * values: appid, partnerid, prepayid, packagestr, noncestr, an int timestamp and sign. If either
 * level is missing, calling the next getter on the null result throws NullPointerException.
 */
package com.solbevex.ecmall.modle;

public class WeiXinPayModle {

    private ResponseDataBean responseData;

    public ResponseDataBean getResponseData() {
        return responseData;
    }

    public static class ResponseDataBean {

        private AppResponseBean app_response;

        public AppResponseBean getApp_response() {
            return app_response;
        }

        public static class AppResponseBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * A Java field cannot be named package, which is a reserved word.
             */
            private String packagestr;
            private String noncestr;
            /**
             * As an int it holds at most 2147483647.
             */
            private int timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackagestr() {
                return packagestr;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public int getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
