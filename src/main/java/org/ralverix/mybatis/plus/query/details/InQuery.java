package org.ralverix.mybatis.plus.query.details;

import java.util.Collection;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基本查询对象, in
 * 
 *
 */
@Data
@EqualsAndHashCode
public class InQuery {

	private String column;
	private Collection<?> values;

	/**
	 * 
	 * @param column 列名
	 * @param values 查询对象集合
	 */
	public InQuery(String column, Collection<?> values) {
		this.column = column;
		this.values = values;
	}
}
