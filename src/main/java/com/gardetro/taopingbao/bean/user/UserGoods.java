package com.gardetro.taopingbao.bean.user;

/**
 * 点位出售用户
 */
public class UserGoods {
}
