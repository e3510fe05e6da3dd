/*
 * Stack capped at maxSize elements; pushes beyond the cap are dropped.
 */
package com.melmerix.hunliqiao.codeinput.data;

import java.util.Stack;

public class FixedStack<T> extends  Stack<T> {

    int maxSize = 0;

    @Override
    public T push(T object) {
        // With the default maxSize of 0 every push is dropped; a dropped object is still returned.
        return (maxSize > this.size()) ? super.push(object) : object;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
