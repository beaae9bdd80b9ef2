/*
 * Callback for a component that can reload all of its data when refush is called.
 */
package com.lanbelia.utils;

public interface RefushAllData {
    /**
     * 刷新所有数据
     */
    public void refush();
}
