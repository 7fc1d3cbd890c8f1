/*
 * Holds one order's details: sn, status, goods amount, shipping name and fee, order amount, the
 * address and the goods lines. The address type adds nothing to AddressMgModle.ResultBean, so it
 * has the same getters as an address-list entry. Each goods line holds id, name, number, price,
 * attributeValue and thumbURL as strings.
 */
package com.solbevex.ecmall.modle;

import java.util.List;

public class OrderDetailsModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String sn;
        /**
         * A string, not an enum or an int, so callers compare its text and must handle null.
         */
        private String orderStatus;
        /**
         * The amounts stay strings as sent, and no relation between them is computed or checked
         * here.
         */
        private String goodsAmount;
        private String shippingName;
        private String shippingFee;
        private String orderAmount;
        private AddressInfoBean addressInfo;
        private List<GoodsListBean> goodsList;

        public String getSn() {
            return sn;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public String getShippingName() {
            return shippingName;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public AddressInfoBean getAddressInfo() {
            return addressInfo;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        /** The order's address, as in the address list. */
        public static class AddressInfoBean extends AddressMgModle.ResultBean {
        }

        public static class GoodsListBean {

            private String id;
            private String name;
            private String number;
            private String price;
            /**
             * A single attribute as plain text, unlike the cart line, which carries an
             * AttributeBean with an id and a value.
             */
            private String attributeValue;
            private String thumbURL;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getPrice() {
                return price;
            }

            public String getAttributeValue() {
                return attributeValue;
            }

            public String getThumbURL() {
                return thumbURL;
            }
        }
    }
}
