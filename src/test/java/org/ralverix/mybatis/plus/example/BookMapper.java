package org.ralverix.mybatis.plus.example;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface BookMapper extends BaseMapper<Book> {

    /**
     * Bound by DeleteAllMethod, which the example's sql injector adds.
     */
    int deleteAll();
}
