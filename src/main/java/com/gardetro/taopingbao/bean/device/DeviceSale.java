package com.gardetro.taopingbao.bean.device;

/**
 * 在售设备（列表项）
 */
public class DeviceSale {
}
