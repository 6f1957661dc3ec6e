package com.gardetro.taopingbao.bean.goods;

/**
 * 点位的购买者
 */
public class GoodsBuyer {
}
