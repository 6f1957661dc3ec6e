/*
 * Groups one system package with the device ids to upgrade. addId appends to a list that starts
 * empty, and duplicates are kept.
 */
package com.gardetro.taopingbao.bean.upgrade;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个系统升级包及要升级的设备id
 */
public class DeviceUpgradeSystemParam {
    private TPSystemBean systemBean;
    private List<String> ids = new ArrayList<>();

    public DeviceUpgradeSystemParam(TPSystemBean systemBean) {
        this.systemBean = systemBean;
    }

    public void addId(String id) {
        ids.add(id);
    }
}
