package org.ralverix.mybatis.plus.query;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;

import org.ralverix.mybatis.plus.query.details.BetweenQuery;
import org.ralverix.mybatis.plus.query.details.ColumnQuery;
import org.ralverix.mybatis.plus.query.details.InQuery;
import org.ralverix.mybatis.plus.query.details.LikeQuery;
import org.ralverix.mybatis.plus.util.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基本查询对象
 *
 */
public class Query {
    private static final Logger log = LoggerFactory.getLogger(Query.class);

    private List<ColumnQuery> eq;
    private List<BetweenQuery> between;
    private List<InQuery> in;
    private List<LikeQuery> like;

    /**
     * 构建queryWrapper
     *
     * @return wrapper
     */
    public <T> Wrapper<T> getWrapper() {
        // Each list is skipped when null or empty; the others add conditions in the order eq,
        // between, in, like. No or() is called, so all of them are joined with AND.
        QueryWrapper<T> qw = new QueryWrapper<>();
        if (ArrayUtils.isNotNone(this.eq))
            qw.allEq(ColumnQuery.getQuery(this.eq));

        if (ArrayUtils.isNotNone(this.between)) {
            this.between.forEach(b -> qw.between(b.getColumn(), b.getV1(), b.getV2()));
        }

        if (ArrayUtils.isNotNone(this.in)) {
            // More than two in conditions only logs a warning; the query is still built.
            if (this.in.size() > 2) {
                log.warn("more two in query, the query maybe slow, please check");
            }
            this.in.forEach(i -> {
                // getValues() must not return null, or size() throws a NullPointerException. Over
                // 100 values only logs a warning, and the condition is still added.
                if (i.getValues().size() > 100) {
                    log.warn("in query is too large, the query maybe slow, please check");
                }
                qw.in(i.getColumn(), i.getValues());
            });
        }

        if (ArrayUtils.isNotNone(this.like)) {
            // Each entry's likeType decides where the wildcard goes.
            LikeQuery.buildQueryWrapper(qw, this.like);
        }
        return qw;
    }

    /**
     * Getter method for property eq.
     *
     * @return property value of eq
     */
    public List<ColumnQuery> getEq() {
        return eq;
    }

    /**
     * Getter method for property between.
     *
     * @return property value of between
     */
    public List<BetweenQuery> getBetween() {
        return between;
    }

    /**
     * Getter method for property in.
     *
     * @return property value of in
     */
    public List<InQuery> getIn() {
        return in;
    }

    /**
     * Getter method for property like.
     *
     * @return property value of like
     */
    public List<LikeQuery> getLike() {
        return like;
    }

    /**
     * Setter method for property <tt>eq</tt>.
     *
     * @param eq value to be assigned to property eq
     */
    public void setEq(List<ColumnQuery> eq) {
        this.eq = eq;
    }

    /**
     * Setter method for property <tt>between</tt>.
     *
     * @param between value to be assigned to property between
     */
    public void setBetween(List<BetweenQuery> between) {
        this.between = between;
    }

    /**
     * Setter method for property <tt>in</tt>.
     *
     * @param in  value to be assigned to property in
     */
    public void setIn(List<InQuery> in) {
        this.in = in;
    }

    /**
     * Setter method for property <tt>like</tt>.
     *
     * @param like value to be assigned to property like
     */
    public void setLike(List<LikeQuery> like) {
        this.like = like;
    }

}
