/*
 * Holds a list of goods entries with id, recID, name, marketPrice, inventory and thumbURL, all
 * strings. Getters only: an absent field reads as null, and the price and stock must be parsed
 * before any arithmetic.
 */
package com.solbevex.ecmall.modle;

import java.util.List;

public class CollectInfoModle {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String recID;
        private String name;
        private String marketPrice;
        private String inventory;
        private String thumbURL;

        public String getId() {
            return id;
        }

        public String getRecID() {
            return recID;
        }

        public String getName() {
            return name;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getInventory() {
            return inventory;
        }

        public String getThumbURL() {
            return thumbURL;
        }
    }
}
