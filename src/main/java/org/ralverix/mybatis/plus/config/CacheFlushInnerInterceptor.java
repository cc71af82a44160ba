/*
 * A MyBatis-Plus inner interceptor that, just before any insert, update or delete is prepared,
 * clears cached entries that may now be stale. It derives the mapper's simple name from the
 * statement id, removes the CacheUtils keys containing it, and empties the whole MybatisCache.
 */
package org.ralverix.mybatis.plus.config;

import cn.hutool.core.util.ArrayUtil;

import com.baomidou.mybatisplus.core.toolkit.PluginUtils;
import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;

import java.sql.Connection;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.ralverix.mybatis.plus.cache.CacheUtils;

/**
 * 缓存刷新拦截器
 */
public class CacheFlushInnerInterceptor implements InnerInterceptor {
    @Override
    public void beforePrepare(StatementHandler sh, Connection connection, Integer transactionTimeout) {
        PluginUtils.MPStatementHandler mpsh = PluginUtils.mpStatementHandler(sh);
        MappedStatement ms = mpsh.mappedStatement();
        SqlCommandType sct = ms.getSqlCommandType();
        String id = ms.getId();
        // A statement id such as "com.x.mapper.UserMapper.insert" splits into parts whose
        // second-to-last item is the mapper name, "UserMapper".
        String[] split = id.split("\\.");
        String mapper=ArrayUtil.get(split,split.length-2);
        // Selects pass through untouched; only write commands invalidate.
        if (sct == SqlCommandType.UPDATE || sct == SqlCommandType.DELETE || sct == SqlCommandType.INSERT) {
            CacheUtils.removeAllByKeyLike(mapper, this.getClass().getName());
            // Clears every MybatisCache entry, not just those of the mapper being written.
            MybatisCache.cache.invalidateAll();
        }

    }

}
