/*
 * Checks the SQL fragment and the parameter values that Query and QueryBuilder produce. Parameters
 * are read from the wrapper's name-to-value map after sorting it by name through a TreeMap, so the
 * list can be compared in a fixed order. Between them, the tests cover each like type, empty and
 * unset lists, and QueryBuilder's rejection of an empty IN list.
 */
package org.ralverix.mybatis.plus.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.ralverix.mybatis.plus.query.details.BetweenQuery;
import org.ralverix.mybatis.plus.query.details.ColumnQuery;
import org.ralverix.mybatis.plus.query.details.InQuery;
import org.ralverix.mybatis.plus.query.details.LikeQuery;
import org.ralverix.mybatis.plus.query.enums.LikeType;

class QueryTest {

    @Test
    void getWrapperHoldsEachConditionWithItsValue() {
        Query query = new Query();
        query.setEq(Collections.singletonList(new ColumnQuery("name", "n")));
        query.setBetween(Collections.singletonList(new BetweenQuery("age", 1, 9)));
        query.setIn(Collections.singletonList(new InQuery("id", Arrays.asList(3, 4))));
        query.setLike(Arrays.asList(new LikeQuery("a", "x", LikeType.LEFT), new LikeQuery("b", "y", LikeType.RIGHT),
                new LikeQuery("c", "z")));
        // Conditions are joined with AND in the order eq, between, in, like.
        QueryWrapper<Object> qw = (QueryWrapper<Object>) query.getWrapper();

        assertEquals("(name = ? AND age BETWEEN ? AND ? AND id IN (?,?) AND a LIKE ? AND b LIKE ? AND c LIKE ?)",
                qw.getTargetSql());
        // LEFT puts % before the value, RIGHT puts it after, and a LikeQuery built without a type
        // wraps both sides, so x becomes %x, y becomes y% and z becomes %z%.
        assertEquals(Arrays.asList("n", 1, 9, 3, 4, "%x", "y%", "%z%"), new ArrayList<>(new TreeMap<>(qw.getParamNameValuePairs()).values()));
    }

    @Test
    void getWrapperSkipsNullAndEmptyLists() {
        // Empty lists add no condition, and the unset like and between lists are skipped as well,
        // so the target SQL is an empty string.
        Query query = new Query();
        query.setEq(Collections.emptyList());
        query.setIn(Collections.emptyList());
        assertEquals("", ((QueryWrapper<Object>) query.getWrapper()).getTargetSql());
    }

    @Test
    void queryBuilderRules() {
        // in with an empty collection must throw instead of building an IN clause with no values.
        assertThrows(RuntimeException.class, () -> new QueryBuilder<>().in("id", Collections.emptyList()));

        QueryBuilder<Object> builder = new QueryBuilder<>();
        builder.in("id", Arrays.asList(1, 2));
        // likes takes the value first and the columns after it. The columns are ORed inside one
        // bracket, and each is bound to %a%.
        builder.likes("a", "x", "y");
        assertEquals("(id IN (?,?) AND (x LIKE ? OR y LIKE ?))", builder.getWrapper().getTargetSql());
        assertEquals(Arrays.asList(1, 2, "%a%", "%a%"), new ArrayList<>(new TreeMap<>(builder.getWrapper().getParamNameValuePairs()).values()));

        QueryBuilder<Object> blank = new QueryBuilder<>();
        // A blank value adds no condition at all.
        blank.likes(" ", "x");
        assertEquals("", blank.getWrapper().getTargetSql());
    }
}
