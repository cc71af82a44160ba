package org.ralverix.mybatis.plus.query.details;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基本查询对象, eq
 * 
 *
 */
@Data
@EqualsAndHashCode
public class ColumnQuery {

	private String column;
	private Object value;

	/**
	 * 
	 * @param column 列名
	 * @param value  查询对象
	 */
	public ColumnQuery(String column, Object value) {
		this.column = column;
		this.value = value;
	}

	/**
	 * 构建 allEq 的参数
	 * 
	 * @param eq List<ColumnQuery>
	 * @return 列名到查询对象
	 */
	public static Map<String, Object> getQuery(List<ColumnQuery> eq) {
		Map<String, Object> params = new LinkedHashMap<>();
		eq.forEach(c -> params.put(c.getColumn(), c.getValue()));
		return params;
	}
}
