/*
 * Describes one LIKE condition as a column, a value and a match type, and turns a list of them
 * into conditions on a MyBatis-Plus QueryWrapper. Each entry adds one condition, and each
 * condition is ANDed onto what the wrapper already holds.
 */
package org.ralverix.mybatis.plus.query.details;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralverix.mybatis.plus.query.enums.LikeType;

/**
 * 基本查询对象, like
 * 
 *
 */
@Data
@EqualsAndHashCode
public class LikeQuery {

	private String column;
	private LikeType likeType;
	private Object value;

	/**
	 * 
	 * @param column   列名
	 * @param value    查询对象
	 * @param likeType like查询类型
	 */
	public LikeQuery(String column, Object value, LikeType likeType) {
		this.column = column;
		this.value = value;
		this.likeType = likeType;
	}

	/**
	 * Defaults the match type to BOTH, the form with the value matched on both sides.
	 */
	public LikeQuery(String column, Object value) {
		this.column = column;
		this.value = value;
		this.likeType = LikeType.BOTH;
	}

	/**
	 * 构建查询条件
	 * 
	 * @param qw   Wrapper
	 * @param like List<LikeQuery>
	 */
	public static <T> void buildQueryWrapper(QueryWrapper<T> qw, List<LikeQuery> like) {
		for (LikeQuery likeQuery : like) {
			String column = likeQuery.getColumn();
			Object value = likeQuery.getValue();
			LikeType likeType = likeQuery.getLikeType();
			// Exactly one of the three branches runs for each enum value. A null type throws
			// NullPointerException here.
			if (likeType.equals(LikeType.BOTH)) {
				qw.like(column, value);
			}
			if (likeType.equals(LikeType.LEFT)) {
				qw.likeLeft(column, value);
			}
			if (likeType.equals(LikeType.RIGHT)) {
				qw.likeRight(column, value);
			}
		}
	}
}
