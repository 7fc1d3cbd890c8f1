/*
 * Holds a list of addresses, one ResultBean each, with consignee, mobile, province, city, district
 * and street as strings. The fields have getters only, so nothing here sets them, and an absent
 * field reads as null. OrderDetailsModle and OrderNowModle reuse ResultBean for an order's
 * address.
 */
package com.solbevex.ecmall.modle;

import java.util.List;

public class AddressMgModle {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String consignee;
        private String mobile;
        private String province;
        private String city;
        private String district;
        private String address;
        /**
         * An int, so a reply without this field reads as 0, the same as a sent 0.
         */
        private int isDefault;

        public String getId() {
            return id;
        }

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

        public int getIsDefault() {
            return isDefault;
        }
    }
}
