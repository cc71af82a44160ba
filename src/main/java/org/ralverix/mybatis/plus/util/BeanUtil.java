/*
 * Copies bean properties from source to target with Hutool. It skips null source values and copy
 * errors, and it skips every target field marked with BeanCopyIgnore.
 */
package org.ralverix.mybatis.plus.util;

import cn.hutool.core.bean.copier.CopyOptions;

import java.util.List;

import org.ralverix.mybatis.plus.BeanCopyIgnore;

/**
 * bean对象转换工具类：扩展{@link cn.hutool.core.bean.BeanUtil BeanUtil}
 *
 */
public class BeanUtil {

    /**
     * 根据Field上注解，copy属性值
     *
     * @param source : 待提取的bean
     * @param target : 目标Bean
     */
    public static void copyProperties(Object source, Object target) {
        // The ignore list comes from the target's annotations, inherited fields included, not from
        // the source's.
        List<String> fieldsByAnnotation = AnnotationUtils.getFieldsByAnnotation(target, BeanCopyIgnore.class);
        CopyOptions copyOptions = CopyOptions.create().setIgnoreNullValue(true).setIgnoreError(true);

        if (ArrayUtils.isNotEmpty(fieldsByAnnotation)) {
            // 构造忽略字段数组
            String[] ignoreProperties = fieldsByAnnotation.toArray(new String[0]);
            copyOptions.setIgnoreProperties(ignoreProperties);
        }

        // Because of setIgnoreNullValue, a null in source leaves the target's existing value
        // unchanged.
        cn.hutool.core.bean.BeanUtil.copyProperties(source, target, copyOptions);
    }
}
