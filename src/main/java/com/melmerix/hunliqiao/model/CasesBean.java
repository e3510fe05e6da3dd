/*
 * Only the case id and its cover image address are read; Gson ignores any other keys of each
 * element.
 */
package com.melmerix.hunliqiao.model;

/**
 * One case of a merchant (HQOAApi/CaseInfoInfoList, element of ResultGetCase.Data).
 */
public class CasesBean {

    private String CaseID;
    private String CoverMap;

    public String getCaseID() {
        return CaseID;
    }

    public String getCoverMap() {
        return CoverMap;
    }
}
