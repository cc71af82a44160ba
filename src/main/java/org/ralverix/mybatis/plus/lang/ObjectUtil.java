package org.ralverix.mybatis.plus.lang;

import org.apache.commons.lang3.StringUtils;

/**
 * 拓展{@link StringUtils org.apache.commons.lang3.StringUtils}中的空判断
 *
 */
public class ObjectUtil extends StringUtils {
    /**
     * 判断对象是否为null
     *
     * @param obj 对象
     * @return true-null, false-not null
     */
    public static boolean isNull(final Object obj) {
        return obj == null;
    }

    /**
     * 判断对象是否为null, 为null返回默认对象,反之返回原对象
     *
     * @param obj 对象
     * @param defaultObj 默认对象
     * @param <T> 对象类型
     * @return obj为null时返回defaultObj, 否则返回obj
     */
    public static <T> T ifNullThanDefault(T obj, T defaultObj) {
        // Returns defaultObj as given, even when it is null too.
        return obj == null ? defaultObj : obj;
    }

    /**
     * 判断对象是否不为null
     *
     * @param obj 对象
     * @return true-not null and false-null
     */
    public static boolean isNotNull(final Object obj) {
        return !isNull(obj);
    }

    /**
     * 传入一串对象，如果有一个为null则返回false, 相反如果都不为null则返回true<br/>
     * 如果obj为null 则返回false<br/>
     * e.g. ObjectUtil.isAllNotNull("obj1", "obj2")
     *
     * @param obj the object
     * @return true or false
     */
    public static boolean isAllNotNull(final Object... obj) {
        // A null varargs array, as from (Object[]) null, gives false instead of a
        // NullPointerException; a call with no arguments gives true.
        if (isNull(obj))
            return false;
        // Stops at the first null element.
        for (Object object : obj) {
            if (isNull(object))
                return false;
        }
        return true;
    }
}
