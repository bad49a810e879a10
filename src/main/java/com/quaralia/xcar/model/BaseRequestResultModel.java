/*
 * Common base for response models, giving each one a code and a msg field.
 */
package com.quaralia.xcar.model;

/**
 *
 * 基础请求结果
 */
public class BaseRequestResultModel {

    public int code;

    public String msg;
}
