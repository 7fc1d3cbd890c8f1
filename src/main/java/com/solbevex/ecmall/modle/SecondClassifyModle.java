package com.solbevex.ecmall.modle;

import java.util.List;

public class SecondClassifyModle {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** A goods card, as on the home page. */
    public static class ResultBean extends HomeInfoModle.ResultBean.HotsBean {
    }
}
