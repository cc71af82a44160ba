/*
 * Finds the fields of an object's runtime class and all of its superclasses, up to Object, that
 * carry a given annotation. One method returns the field names and the other returns the Field
 * objects.
 */
package org.ralverix.mybatis.plus.util;

import com.google.common.collect.Lists;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * 根据注解获取参数
 *
 */
public class AnnotationUtils {

	/**
	 * 获取对象中含有注解的字段 fieldName
	 * 
	 * @param    <T> 注解类型
	 * @param obj   查询对象
	 * @param clazz 注解类型
	 * @return 含有注解的字段名
	 */
	public static <T extends Annotation> List<String> getFieldsByAnnotation(Object obj, Class<T> clazz) {
		List<String> res = Lists.newArrayList();
		List<Field> fieldList = Lists.newArrayList();
		Class<?> tempClass = obj.getClass();
		// Walks getSuperclass until it reaches null, so fields declared in superclasses, including
		// private ones, are found too. Subclass fields come first, and a null obj throws at
		// getClass.
		while (tempClass != null) {
			fieldList.addAll(Arrays.asList(tempClass.getDeclaredFields()));
			tempClass = tempClass.getSuperclass();
		}
		for (Field field : fieldList) {
			String name = field.getName();
			// getAnnotation only sees annotations retained at runtime. A name declared in both a
			// subclass and a superclass is added twice.
			T annotation = field.getAnnotation(clazz);
			if (annotation != null) {
				res.add(name);
			}
		}
		return res;
	}

	/**
	 * 获取对象中含有注解的字段 Field
	 * 
	 * @param    <T> 注解类型
	 * @param obj   查询对象
	 * @param clazz 注解类型
	 * @return 含有注解的字段
	 */
	public static <T extends Annotation> List<Field> getFieldByAnnotation(Object obj, Class<T> clazz) {
		List<Field> fieldList = Lists.newArrayList();
		List<Field> res = Lists.newArrayList();
		Class<?> tempClass = obj.getClass();
		while (tempClass != null) {
			fieldList.addAll(Arrays.asList(tempClass.getDeclaredFields()));
			tempClass = tempClass.getSuperclass();
		}
		for (Field field : fieldList) {
			// Uses the same test as getFieldsByAnnotation but keeps the Field itself, so callers
			// can read or set it reflectively.
			T annotation = field.getAnnotation(clazz);
			if (annotation != null) {
				res.add(field);
			}
		}
		return res;
	}

}
