/*
 * Mutable holder for a region id and region name, both set by the constructor and replaceable
 * through setters.
 */
package com.melmerix.hunliqiao.event;

public class SelectCityBean {
    /**
     * The fields are capitalised, so the constructor can assign them without a this-qualifier.
     */
    private String RegionId;
    private String RegionName;

    public SelectCityBean(String regionId, String regionName) {
        RegionId = regionId;
        RegionName = regionName;
    }

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String regionId) {
        RegionId = regionId;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }
}
