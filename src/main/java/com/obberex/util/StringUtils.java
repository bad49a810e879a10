package com.obberex.util;

/**
 * 字符串工具（isEmpty、isNotEmpty 见 middle.utils.StringUtils）
 */
public class StringUtils extends com.quaralia.xcar.middle.utils.StringUtils {
}
