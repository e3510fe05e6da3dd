/*
 * The constructor sets both values and nothing changes them afterwards. Code has no getter, so
 * only CountyName can be read back.
 */
package com.melmerix.hunliqiao.model;

/**
 * One entry of the identity picker, e.g. ("62", "新娘") (not read from JSON).
 */
public class CountyCodeBean {

    private String Code;
    private String CountyName;

    public CountyCodeBean(String code, String countyName) {
        Code = code;
        CountyName = countyName;
    }

    public String getCountyName() {
        return CountyName;
    }
}
