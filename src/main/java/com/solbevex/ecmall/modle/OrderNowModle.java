/*
 * Holds an order reply as one ResultBean made of the address, an OrderInfoBean of totals and the
 * goods lines. The address type reuses AddressMgModle.ResultBean. OrderInfoBean carries
 * orderAmount, shippingFee and pv. Each GoodsInfosBean carries name, number, unitPrice,
 * attributeValue and thumbURL, all strings.
 */
package com.solbevex.ecmall.modle;

import java.util.List;

public class OrderNowModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null when the reply carries no address, so a caller must check it before reading any
         * field.
         */
        private AddressInfoBean addressInfo;
        private OrderInfoBean orderInfo;
        private List<GoodsInfosBean> goodsInfos;

        public AddressInfoBean getAddressInfo() {
            return addressInfo;
        }

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<GoodsInfosBean> getGoodsInfos() {
            return goodsInfos;
        }

        /** The order's address, as in the address list. */
        public static class AddressInfoBean extends AddressMgModle.ResultBean {
        }

        public static class OrderInfoBean {

            /**
             * Totals arrive ready-made as strings; nothing here derives them from the goods lines.
             */
            private String orderAmount;
            private String shippingFee;
            private String pv;

            public String getOrderAmount() {
                return orderAmount;
            }

            public String getShippingFee() {
                return shippingFee;
            }

            public String getPv() {
                return pv;
            }
        }

        /**
         * Unlike the lines in OrderDetailsModle, these have no id and call their price unitPrice.
         */
        public static class GoodsInfosBean {

            private String name;
            private String number;
            private String unitPrice;
            private String attributeValue;
            private String thumbURL;

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getUnitPrice() {
                return unitPrice;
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
