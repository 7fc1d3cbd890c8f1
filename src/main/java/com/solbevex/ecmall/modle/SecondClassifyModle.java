package com.solbevex.ecmall.modle;

import java.util.List;

public class SecondClassifyModle {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String name;
        private String agentPrice;
        private String retailPrice;
        private String thumbURL;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAgentPrice() {
            return agentPrice;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public String getThumbURL() {
            return thumbURL;
        }
    }
}
