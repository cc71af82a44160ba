package org.ralverix.mybatis.plus.query.enums;

/**
 * like query type Enum
 * 
 *
 */
public enum LikeType {

	/**
	 * These name where the wildcard goes: LEFT '%v', RIGHT 'v%', BOTH '%v%'.
	 */
	LEFT,
	RIGHT,
	BOTH;

}
