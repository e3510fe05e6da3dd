/*
 * Holds eight string fields: an id, the people id, name, image and occupation, a content, an image
 * and a creation time. They are exposed only through getters. No setter or constructor assigns
 * them, so each getter returns null unless the field is filled by reflection.
 */
package com.melmerix.hunliqiao.model;

public class ComboCommentBean {

    private String Id;
    private String PeopleId;
    private String Content;
    private String Image;
    private String PeopleName;
    private String PeopleImage;
    private String PeopleOccupation;
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public String getPeopleId() {
        return PeopleId;
    }

    public String getContent() {
        return Content;
    }

    public String getImage() {
        return Image;
    }

    public String getPeopleName() {
        return PeopleName;
    }

    public String getPeopleImage() {
        return PeopleImage;
    }

    public String getPeopleOccupation() {
        return PeopleOccupation;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
