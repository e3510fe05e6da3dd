/*
 * Empty event type with no fields; only its class carries meaning.
 */
package com.melmerix.hunliqiao.event;

public class PaySuccessEvent {
    public PaySuccessEvent() {
    }
}
