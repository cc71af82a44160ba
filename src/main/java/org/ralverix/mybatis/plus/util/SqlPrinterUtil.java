/*
 * Keeps a per-thread no-print flag in one shared instance. noPrint sets it, and get reports it,
 * reading an unset flag as false.
 */
package org.ralverix.mybatis.plus.util;

import cn.hutool.core.util.BooleanUtil;

/**
 * sql打印工具
 *
 */
public class SqlPrinterUtil {
    private static final SqlPrinterUtil sInstance = new SqlPrinterUtil();
    private ThreadLocal<Boolean> threadLocal = new ThreadLocal<>();

    private SqlPrinterUtil() {
    }

    public static SqlPrinterUtil getInstance() {
        return sInstance;
    }

    public static void noPrint() {
        getInstance().set(true);
    }

    public void set(Boolean noPrint) {
        threadLocal.set(noPrint);
    }

    /**
     * get does not clear the flag, so it stays set on this thread until clear is called.
     */
    public Boolean get() {
        return BooleanUtil.isTrue(threadLocal.get());
    }

    public void clear() {
        threadLocal.remove();
    }
}
