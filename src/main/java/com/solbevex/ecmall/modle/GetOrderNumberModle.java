/*
 * Holds one ResultBean with an id and an sn, both strings; a reply without result makes getResult
 * return null.
 */
package com.solbevex.ecmall.modle;

public class GetOrderNumberModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String sn;

        public String getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }
    }
}
