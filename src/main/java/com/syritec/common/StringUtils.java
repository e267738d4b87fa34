/*
 * Holds a static, non-final empty-string field that the program's code can share.
 */
package com.syritec.common;

public class StringUtils {
	public static String EMPTY_STRING = "";
}
