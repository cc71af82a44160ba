package org.ralverix.mybatis.plus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记的字段在 {@link org.ralverix.mybatis.plus.util.BeanUtil#copyProperties(Object, Object)} 中不被复制
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanCopyIgnore {
}
