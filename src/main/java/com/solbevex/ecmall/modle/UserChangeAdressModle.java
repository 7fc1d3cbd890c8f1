/*
 * Keeps a single address record in static fields with static getters and setters, so every part of
 * the process reads and writes the same values. Creating an instance gives no separate copy.
 * Fields start null, and each setter only replaces its own field.
 */
package com.solbevex.ecmall.modle;

public class UserChangeAdressModle {

    /**
     * Static, so setting address_id for a new address does not clear the other fields; values left
     * over from an earlier address stay until they are overwritten.
     */
    private static String address_id;
    private static String mobile;
    private static String address;
    private static String district;
    private static String city;
    private static String province;
    private static String zipcode;
    /**
     * Read alongside mobile and the address parts, it is only meaningful once a caller has set all
     * of them for the same record.
     */
    private static String consignee;

    public static String getAddress_id() {
        return address_id;
    }

    public static void setAddress_id(String address_id) {
        UserChangeAdressModle.address_id = address_id;
    }

    public static String getMobile() {
        return mobile;
    }

    public static void setMobile(String mobile) {
        UserChangeAdressModle.mobile = mobile;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        UserChangeAdressModle.address = address;
    }

    public static String getDistrict() {
        return district;
    }

    public static void setDistrict(String district) {
        UserChangeAdressModle.district = district;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        UserChangeAdressModle.city = city;
    }

    public static String getProvince() {
        return province;
    }

    public static void setProvince(String province) {
        UserChangeAdressModle.province = province;
    }

    public static String getZipcode() {
        return zipcode;
    }

    public static void setZipcode(String zipcode) {
        UserChangeAdressModle.zipcode = zipcode;
    }

    public static String getConsignee() {
        return consignee;
    }

    public static void setConsignee(String consignee) {
        UserChangeAdressModle.consignee = consignee;
    }
}
