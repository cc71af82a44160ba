package org.ralverix.mybatis.plus.query.details;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基本查询对象, between
 * 
 *
 */
@Data
@EqualsAndHashCode
public class BetweenQuery {

	private String column;
	private Object v1;
	private Object v2;
	
	/**
	 * 
	 * @param column 对象名
	 * @param v1 第一个查询对象
	 * @param v2 第二个查询对象
	 */
	public BetweenQuery(String column, Object v1, Object v2){
		// v1 and v2 go to between in this order, as the lower and then the upper bound.
		this.column = column;
		this.v1 = v1;
		this.v2 = v2;
	}
}
