package com.gardetro.taopingbao.bean.goods.goodsnew;

/**
 * 素材播放统计
 */
public class MaterialPlayStatistics {
}
