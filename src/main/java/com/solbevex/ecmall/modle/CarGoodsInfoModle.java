/*
 * Holds a cart reply: one ResultBean wrapping a list of goods lines, each with ids, name,
 * quantity, price, stock, thumbnail and one attribute. Unlike the other reply classes here, a line
 * is partly mutable. setNumber and setCheck let callers change the quantity and the ticked state
 * in place after the reply is read.
 */
package com.solbevex.ecmall.modle;

import java.util.List;

public class CarGoodsInfoModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<GoodsListBean> goodsList;

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean {

            private String id;
            private String recID;
            private String name;
            /**
             * Quantity, price and inventory are strings, so any comparison or sum must parse them
             * first, and it fails on null or non-numeric text.
             */
            private String number;
            private String price;
            private String inventory;
            private String thumbURL;
            private AttributeBean attribute;
            /**
             * Defaults to false, so every line starts unticked unless the reply carries a check
             * value or setCheck is called.
             */
            private boolean check;

            public String getId() {
                return id;
            }

            public String getRecID() {
                return recID;
            }

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            /**
             * Replaces only this object's copy of the quantity; nothing here sends it anywhere.
             */
            public void setNumber(String number) {
                this.number = number;
            }

            public String getPrice() {
                return price;
            }

            public String getInventory() {
                return inventory;
            }

            public String getThumbURL() {
                return thumbURL;
            }

            public AttributeBean getAttribute() {
                return attribute;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * The single attribute of this line, held as an id and a value.
             */
            public static class AttributeBean {

                private String id;
                private String value;

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
