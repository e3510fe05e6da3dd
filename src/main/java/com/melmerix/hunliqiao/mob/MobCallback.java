/*
 * Callback with four outcome hooks; only onSuccess receives a result object.
 */
package com.melmerix.hunliqiao.mob;

/**
 * Mob回调函数库
 */
public interface MobCallback {

    void onSuccess(Object ob);

    void onError();

    void onCancel();

    void onFinish();

}
