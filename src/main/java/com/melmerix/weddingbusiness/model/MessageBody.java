package com.melmerix.weddingbusiness.model;

/**
 * A reply that carries only its status: {"Message": {"Code": int, "Inform": ""}}.
 */
public class MessageBody {

    private Message Message;

    public Message getMessage() {
        return Message;
    }
}
