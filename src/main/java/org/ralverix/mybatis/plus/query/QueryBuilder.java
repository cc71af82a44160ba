package org.ralverix.mybatis.plus.query;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.ralverix.mybatis.plus.util.ArrayUtils;

/**
 * The conditions go into the inner query wrapper, not this object's own state, so callers must
 * read them through getWrapper().
 */
public class QueryBuilder<T> extends QueryWrapper<T> {

    private static final long serialVersionUID = 3775708975425251924L;

    private QueryWrapper<T> query = new QueryWrapper<>();

    public QueryWrapper<T> getWrapper() {
        return this.query;
    }

    @Override
    public QueryBuilder<T> in(String column, Collection<?> coll) {
        // A null or empty collection throws instead of adding an empty IN.
        if (ArrayUtils.isEmpty(coll)) {
            throw new RuntimeException("Collection is empty");
        }
        getWrapper().in(column, coll);
        return this;
    }

    /**
     * 根据多字段进行模糊查询
     *
     * @param value 模糊查询内容
     * @param column 查询字段
     * @return wrapper
     */
    public QueryWrapper<T> likes(String value, String... column) {
        QueryWrapper<T> wrapper = getWrapper();
        // A blank value adds nothing. Otherwise column needs at least one name, or column[0]
        // throws. For example, likes("a", "x", "y") gives (x LIKE '%a%' OR y LIKE '%a%').
        if (StringUtils.isNotBlank(value)) {
            wrapper.and(w -> {
                w.like(column[0], value);
                for (int i = 1; i < column.length; i++) {
                    w.or().like(column[i], value);
                }
            });
        }
        return wrapper;
    }

}
