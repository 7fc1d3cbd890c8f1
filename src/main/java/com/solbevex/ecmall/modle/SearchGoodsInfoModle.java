package com.solbevex.ecmall.modle;

/** The search reply has the same shape as the goods lists. */
public class SearchGoodsInfoModle extends CommonGoodsModle {
}
