package com.melmerix.weddingbusiness.model;

import java.util.Objects;

/**
 * Reply status: {"Code": int, "Inform": ""}. Code 200 is success; callers also test 204.
 */
public class Message {

    private int Code;
    private String Inform;

    public int getCode() {
        return Code;
    }

    public String getInform() {
        return Inform;
    }

    public boolean isOk() {
        return Code == 200;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message = (Message) o;
        return Code == message.Code && Objects.equals(Inform, message.Inform);
    }

    @Override
    public int hashCode() {
        return Objects.hash(Code, Inform);
    }
}
