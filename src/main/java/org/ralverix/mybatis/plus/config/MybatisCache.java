/*
 * Exposes one shared Guava cache, built with no size or expiry limit, as a public static mutable
 * field.
 */
package org.ralverix.mybatis.plus.config;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

/**
 * 一级缓存
 */
public class MybatisCache {

    public static Cache<Object, Object> cache = CacheBuilder.newBuilder().build();
}
