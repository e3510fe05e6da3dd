/*
 * Serializable, read-only region pair; no setter exists, and getRegionID's capitalization differs
 * from its field RegionId.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

public class AreaBoot implements Serializable {
    private String RegionId;
    private String RegionName;
    private String id = "";

    public String getRegionID() {
        return RegionId;
    }

    public String getRegionName() {
        return RegionName;
    }
}
