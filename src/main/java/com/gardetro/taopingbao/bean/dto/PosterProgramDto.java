package com.gardetro.taopingbao.bean.dto;

/**
 * 节目下的海报
 */
public class PosterProgramDto {
}
