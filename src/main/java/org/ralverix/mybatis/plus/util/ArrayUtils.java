package org.ralverix.mybatis.plus.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ArrayUtils {

    /**
     * Throwing here also stops creation through reflection.
     */
    private ArrayUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 集合判空
     *
     * @param list 集合
     * @return true or false
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }


    /**
     * 集合判空
     *
     * @param list 集合
     * @return true-null false-not null
     */
    public static boolean isNone(Collection<?> list) {
        // Same check as isEmpty.
        return list == null || list.isEmpty();
    }

    /**
     * 集合非空
     *
     * @param list 集合
     * @return false-null true-not null
     */
    public static boolean isNotNone(Collection<?> list) {
        return !isNone(list);
    }

    /**
     * 集合非空
     *
     * @param list 集合
     * @return false-null true-not null
     */
    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /**
     * 判断两个list size一致
     *
     * @param list1 集合1
     * @param list2 集合2
     * @return true-size一致 false-size不一致
     */
    public static boolean sameLength(List<?> list1, List<?> list2) {
        // Both lists must be non-empty; two empty lists throw instead of comparing as equal.
        if (isNotNone(list1) && isNotNone(list2)) {
            return list1.size() == list2.size();
        } else {
            throw new IllegalArgumentException("make sure none of them is null");
        }
    }

    /**
     * 集合转为Object[]数组
     *
     * @param list 需要转换的集合
     * @return 返回转换后的数组
     */
    public static Object[] list2Array(List<Object> list) {
        if (isNone(list)) {
            // Null or empty input gives a new zero-length array, never null.
            return new Object[0];
        }
        return list.toArray(new Object[list.size()]);
    }

    /**
     * 数组转为List集合
     *
     * @param array 需要转换的数组
     * @return 返回转换后的集合
     */
    public static <T> List<T> array2List(T[] array) {
        if (array == null) {
            throw new IllegalArgumentException("make sure is not null");
        }
        // The list is a fixed-size view of the array: writes go through to the array, and add or
        // remove throws.
        return Arrays.asList(array);
    }

}
