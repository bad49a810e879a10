package com.obberex.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null或空串（只有空白也算空）
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
