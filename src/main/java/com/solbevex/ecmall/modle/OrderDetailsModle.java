package com.solbevex.ecmall.modle;

import java.util.List;

public class OrderDetailsModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String sn;
        private String orderStatus;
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

        public static class AddressInfoBean {

            private String consignee;
            private String mobile;
            private String province;
            private String city;
            private String district;
            private String address;

            public String getConsignee() {
                return consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getAddress() {
                return address;
            }
        }

        public static class GoodsListBean {

            private String id;
            private String name;
            private String number;
            private String price;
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
