/*
 * Groups a list of GoodsItemBean entries under a type id, name, introduction and proportion
 * string. All of these are fixed at construction and exposed only through getters.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class GoodsTypeBean {

    private String Type;
    private String TypeId;
    private String TypeName;
    private String Introduction;
    private String Proportion;
    private List<GoodsItemBean> Data;

    /**
     * Declaring this constructor removes the implicit no-argument one. It never assigns Type, so
     * getType returns null for every instance built through it.
     */
    public GoodsTypeBean(String typeId, String typeName, String introduction, String proportion,
                         List<GoodsItemBean>
                             data) {
        TypeId = typeId;
        TypeName = typeName;
        Introduction = introduction;
        Proportion = proportion;
        Data = data;
    }

    public String getType() {
        return Type;
    }

    public String getTypeId() {
        return TypeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public String getProportion() {
        return Proportion;
    }

    public List<GoodsItemBean> getData() {
        return Data;
    }
}
