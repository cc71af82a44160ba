/*
 * Holds a per-thread Boolean flag in one shared instance.
 */
package org.ralverix.mybatis.plus.util;

import cn.hutool.core.util.BooleanUtil;

/**
 * 缓存
 */
public class HitCache {
    private static final HitCache sInstance = new HitCache();
    private ThreadLocal<Boolean> threadLocal = new ThreadLocal<>();

    private HitCache() {

    }

    public static HitCache getInstance() {
        return sInstance;
    }

    public void set(Boolean hit) {
        threadLocal.set(hit);
    }

    public void clear() {
        threadLocal.remove();
    }

    /**
     * Reads an unset or null flag as false, then clears it, so each set is seen by at most one
     * get.
     */
    public Boolean get() {
        boolean isHit = BooleanUtil.isTrue(threadLocal.get());
        clear();
        return isHit;
    }
}
