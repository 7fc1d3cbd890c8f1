/*
 * Holds a list of orders, each with id, sn, status, goodsCount, payMoney, shippingFee and a list
 * of GoodsBean lines with name, number, price and thumbURL. All values are strings, and nothing
 * here computes them. An order whose reply has no goods returns null from getGoods.
 */
package com.solbevex.ecmall.modle;

import java.util.List;

public class UserOrderModle {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String sn;
        private String status;
        /**
         * Read as sent and not counted from goods, so a caller that needs a number must parse it.
         */
        private String goodsCount;
        private String payMoney;
        private String shippingFee;
        private List<GoodsBean> goods;

        public String getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }

        public String getStatus() {
            return status;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * Carries no id, so a line can only be told apart by its position or its fields.
         */
        public static class GoodsBean {

            private String name;
            private String number;
            private String price;
            private String thumbURL;

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getPrice() {
                return price;
            }

            public String getThumbURL() {
                return thumbURL;
            }
        }
    }
}
