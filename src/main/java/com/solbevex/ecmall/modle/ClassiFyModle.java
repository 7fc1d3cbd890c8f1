/*
 * Holds a two-level category list: each ResultBean is a parent with an id and a name and a list of
 * ThirdClassBean children, each also an id and a name. Getters only, so a parent whose reply lacks
 * thirdClass returns null, not an empty list.
 */
package com.solbevex.ecmall.modle;

import java.util.List;

public class ClassiFyModle {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String parentID;
        private String parentName;
        private List<ThirdClassBean> thirdClass;

        public String getParentID() {
            return parentID;
        }

        public String getParentName() {
            return parentName;
        }

        public List<ThirdClassBean> getThirdClass() {
            return thirdClass;
        }

        public static class ThirdClassBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
