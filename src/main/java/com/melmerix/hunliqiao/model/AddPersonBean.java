/*
 * Holds one name and phone pair. Both fields start null until the setters run, and nothing here
 * checks the phone's format or length.
 */
package com.melmerix.hunliqiao.model;

/**
 * One contact row typed in on the booking screens (not read from JSON).
 */
public class AddPersonBean {

    private String Name;
    private String Phone;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
