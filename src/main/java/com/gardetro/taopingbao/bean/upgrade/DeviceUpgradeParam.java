/*
 * Groups devices into upgrade requests. All devices added through addUpgradeSoftware share one
 * software upgrade. System upgrades get one entry per group of devices with the same project name,
 * hardware version and OS version. Both holders are created lazily on the first add.
 */
package com.gardetro.taopingbao.bean.upgrade;

import com.gardetro.taopingbao.bean.device.DeviceDto;

import java.util.HashMap;
import java.util.Map;

public class DeviceUpgradeParam {
    private DeviceUpgradeSoftwareParam upgradeSoftwareParam;//软件升级

    private Map<String, DeviceUpgradeSystemParam> upgradeSystemParamMap;//系统升级

    public DeviceUpgradeSoftwareParam getUpgradeSoftwareParam() {
        return upgradeSoftwareParam;
    }

    public void setUpgradeSoftwareParam(DeviceUpgradeSoftwareParam upgradeSoftwareParam) {
        this.upgradeSoftwareParam = upgradeSoftwareParam;
    }

    public Map<String, DeviceUpgradeSystemParam> getUpgradeSystemParamMap() {
        return upgradeSystemParamMap;
    }

    public void setUpgradeSystemParamMap(Map<String, DeviceUpgradeSystemParam> upgradeSystemParamMap) {
        this.upgradeSystemParamMap = upgradeSystemParamMap;
    }

    public void addUpgradeSoftware(UpgradeBean newSoftwareBean, DeviceDto d){
        // Only the first call's bean is kept; later calls just add device ids to it.
        if (upgradeSoftwareParam == null){
            upgradeSoftwareParam = new DeviceUpgradeSoftwareParam(newSoftwareBean);
        }

        upgradeSoftwareParam.addId(String.valueOf(d.getId()));
    }

    public void addUpgradeSystem(TPSystemBean newSystemBean, DeviceDto d){
        if (upgradeSystemParamMap == null){
            upgradeSystemParamMap = new HashMap<>();
        }
        // Plain concatenation, e.g. project "A", hardware "1.0" and OS "7" give the key "A1.07".
        String key = d.getProjectname() + d.getHardwareversion() + d.getOsversion();
        // An existing group keeps the bean it was created with; newSystemBean is used only when
        // the key is new.
        if (upgradeSystemParamMap.containsKey(key)){
            upgradeSystemParamMap.get(key).addId(String.valueOf(d.getId()));
        }else {
            DeviceUpgradeSystemParam upgradeSystemParam = new DeviceUpgradeSystemParam(newSystemBean);
            upgradeSystemParam.addId(String.valueOf(d.getId()));
            upgradeSystemParamMap.put(key, upgradeSystemParam);
        }
    }


}
