package com.solbevex.ecmall.modle;

/** Error reply of the order, goods-list and auto-login requests; only info is read. */
public class OrderErrorModle {

    private String info;

    public String getInfo() {
        return info;
    }
}
