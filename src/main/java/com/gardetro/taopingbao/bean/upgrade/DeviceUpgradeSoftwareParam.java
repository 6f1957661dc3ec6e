/*
 * Groups one software package with the device ids that should receive it. The id list starts
 * empty, and addId appends in call order and keeps duplicates.
 */
package com.gardetro.taopingbao.bean.upgrade;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个软件升级包及要升级的设备id
 */
public class DeviceUpgradeSoftwareParam {
    private UpgradeBean upgradeBean;
    private List<String> ids = new ArrayList<>();

    public DeviceUpgradeSoftwareParam(UpgradeBean upgradeBean) {
        this.upgradeBean = upgradeBean;
    }

    public void addId(String id) {
        ids.add(id);
    }
}
