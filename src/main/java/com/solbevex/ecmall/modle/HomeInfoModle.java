package com.solbevex.ecmall.modle;

import java.util.List;

/**
 * Holds the home reply as one ResultBean with three lists: ads (name, image, url), hots and
 * product. HotsBean carries id, name, agentPrice, retailPrice and thumbURL. ProductBean and
 * SecondClassifyModle.ResultBean both extend it, so a field added to HotsBean appears in all
 * three.
 */
public class HomeInfoModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<AdsBean> ads;
        private List<HotsBean> hots;
        private List<ProductBean> product;

        public List<AdsBean> getAds() {
            return ads;
        }

        public List<HotsBean> getHots() {
            return hots;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public static class AdsBean {

            private String name;
            private String image;
            private String url;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class HotsBean {

            private String id;
            private String name;
            /**
             * Both prices are kept as strings, so a caller that compares or sums them must parse
             * them and handle null.
             */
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

        /**
         * Adds no fields: product entries are read exactly like hots entries.
         */
        public static class ProductBean extends HotsBean {
        }
    }
}
