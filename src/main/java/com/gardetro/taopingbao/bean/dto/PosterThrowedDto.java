package com.gardetro.taopingbao.bean.dto;

/**
 * 已投放的海报
 */
public class PosterThrowedDto {
}
