package com.gardetro.taopingbao.bean.goods;

/**
 * 商品（点位）
 */
public class Goods {
}
