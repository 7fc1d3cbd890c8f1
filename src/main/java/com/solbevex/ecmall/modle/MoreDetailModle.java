package com.solbevex.ecmall.modle;

import java.util.List;

/**
 * Holds one goods detail as a single ResultBean. It has ids, name, an image URL, three prices,
 * buyNumber and pv as strings, two plain image lists and two grouped lists. optionSpec groups
 * values that each carry an id and a price, while parameters groups bare values. Every list is
 * null, not empty, when the reply omits it.
 */
public class MoreDetailModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String name;
        private String hdimgURL;
        private String retailPrice;
        private String agentPrice;
        private String marketPrice;
        /**
         * buyNumber and pv are strings as well, so callers must parse them before counting.
         */
        private String buyNumber;
        private String pv;
        /**
         * Plain string lists, with no bean per entry.
         */
        private List<String> gallery;
        private List<String> pictures;
        private List<OptionSpecBean> optionSpec;
        private List<ParametersBean> parameters;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHdimgURL() {
            return hdimgURL;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public String getAgentPrice() {
            return agentPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getBuyNumber() {
            return buyNumber;
        }

        public String getPv() {
            return pv;
        }

        public List<String> getGallery() {
            return gallery;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public List<OptionSpecBean> getOptionSpec() {
            return optionSpec;
        }

        public List<ParametersBean> getParameters() {
            return parameters;
        }

        /**
         * A named group of options; each ListBean entry pairs an id with its value and its own
         * price string.
         */
        public static class OptionSpecBean {

            private String name;
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Being nested, OptionSpecBean.ListBean and ParametersBean.ListBeanX are distinct
             * types and are not interchangeable.
             */
            public static class ListBean {

                private String id;
                private String value;
                private String price;

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }

                public String getPrice() {
                    return price;
                }
            }
        }

        /**
         * ListBeanX holds a value alone, with no id or price, unlike ListBean.
         */
        public static class ParametersBean {

            private String name;
            private List<ListBeanX> list;

            public String getName() {
                return name;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            public static class ListBeanX {

                private String value;

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
