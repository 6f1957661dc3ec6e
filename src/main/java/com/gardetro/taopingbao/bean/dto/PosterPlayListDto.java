package com.gardetro.taopingbao.bean.dto;

/**
 * 海报播放记录
 */
public class PosterPlayListDto {
}
