/*
 * Holds one ResultBean with a version string, apk_url, update_info and an int forced_up.
 */
package com.solbevex.ecmall.modle;

public class VersionUpModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String version;
        private String apk_url;
        private String update_info;
        /**
         * Reads 0 when the reply omits it, so a missing value looks the same as a sent 0.
         */
        private int forced_up;

        public String getVersion() {
            return version;
        }

        public String getApk_url() {
            return apk_url;
        }

        public String getUpdate_info() {
            return update_info;
        }

        public int getForced_up() {
            return forced_up;
        }
    }
}
