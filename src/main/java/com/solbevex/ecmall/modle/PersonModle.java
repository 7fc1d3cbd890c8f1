/*
 * A plain data holder for a response made of a code string, an info string and a nested result
 * object whose user account values are all strings. Each getter returns the field as last set, and
 * each setter overwrites it with no checking or conversion. Fields that are never set stay null.
 */
package com.solbevex.ecmall.modle;

public class PersonModle {

    private String code;
    /**
     * Null until setResult is called, so callers must check it before reading any of the nested
     * values.
     */
    private ResultBean result;
    private String info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Static nested, so it can be created without an outer PersonModle; the outer object reaches
     * it only through result.
     */
    public static class ResultBean {

        /**
         * Accessor names capitalise the letter after the leading u, so uName is read through
         * getUName and written through setUName.
         */
        private String uName;
        private String uRank;
        /**
         * uBalance and uFrozen are strings, so any arithmetic on them needs parsing by the caller,
         * which must also handle a null or non-numeric value.
         */
        private String uBalance;
        private String uFrozen;
        private String uCx;
        private String uPayPoints;
        private String uRankPoints;
        private String uCollectCount;

        public String getUName() {
            return uName;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public String getURank() {
            return uRank;
        }

        public void setURank(String uRank) {
            this.uRank = uRank;
        }

        public String getUBalance() {
            return uBalance;
        }

        public void setUBalance(String uBalance) {
            this.uBalance = uBalance;
        }

        public String getUFrozen() {
            return uFrozen;
        }

        public void setUFrozen(String uFrozen) {
            this.uFrozen = uFrozen;
        }

        public String getUCx() {
            return uCx;
        }

        public void setUCx(String uCx) {
            this.uCx = uCx;
        }

        public String getUPayPoints() {
            return uPayPoints;
        }

        public void setUPayPoints(String uPayPoints) {
            this.uPayPoints = uPayPoints;
        }

        public String getURankPoints() {
            return uRankPoints;
        }

        public void setURankPoints(String uRankPoints) {
            this.uRankPoints = uRankPoints;
        }

        public String getUCollectCount() {
            return uCollectCount;
        }

        public void setUCollectCount(String uCollectCount) {
            this.uCollectCount = uCollectCount;
        }
    }
}
