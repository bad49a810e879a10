/*
 * Integer result codes compared against the "code" field of server JSON replies. 0 is success, the
 * 400xx range covers request, account, SMS and upload failures, and 5000x covers data and JSON
 * errors; 499 and -6001 fall outside those ranges.
 */
package com.quaralia.xcar.net;

/**
 * 网络请求错误常量类
 * 
 * 1-4xx : Http Error Code 40xxx : 本地请求错误 50xxx : return json error
 * 
 * 
 */
public class ErrorCode {

	/**
	 * NetListener also treats a reply with no code field as success, since optInt falls back to 0.
	 */
	public static final int REQUEST_OK = 0; // 请求成功

	public static final int ERROR_NOT_DEFINE = 40000; // 未定义
	public static final int UNKNOWN_EXCEPTION = 40001; // 未知异常
	public static final int METHOD_NOT_DEFINE = 40002; // 方法未定义
	public static final int VERSION_NOT_DEFINE = 40003; // 版本未定义
	public static final int REQUEST_FAILED = 40004; // 请求失败
	public static final int PHONE_NUM_ERROR = 40005; // 手机号错误
	public static final int USER_EXIST = 40006; // 用户已经存在
	public static final int SIP_ERROR_FAILED = 40007; // 调用sip接口错误
	public static final int SIP_ERROR_NULL = 40008; // 调用sipnull
	public static final int SIP_NOT_CONNECT = 40009; // sip未连接

	public static final int DATA_ADD_FAILED = 40010; // 添加失败
	public static final int DATA_UPDATE_FAILED = 40011; // 更新失败
	public static final int DATA_DELETE_FAILED = 40012; // 删除失败
	public static final int DATA_QUERY_FAILED = 40013; // 查询失败

	public static final int UN_AUTHED_METHOD = 40014; // 接口未认证

	/**
	 * 上传视频压缩失败,视频文件错误
	 */
	public static final int RESOURCE_FILE_UMFORMER = 40015;
	// 上传照片格式
	public static final int PICTURE_FILE_UMFORMER = 40016;

	// 短信id
	public static final int SMS_ID_ERROR = 40017;
	// 短信尝试次数过高
	public static final int SMS_TRY_OVER = 40018;
	// 短信超过有效期
	public static final int SMS_CODE_EXPIRED = 40019;
	// 验证码错误
	public static final int SMS_CODE_ERROR = 40020;

	/**
	 * 40021 to 40029 continue the 400xx sequence with registration and login failures.
	 */
	public static final int SIP_REGISTER_ERROR = 40021;

	public static final int ACCOUNT_REGISTER_ERROR = 40022;

	public static final int REGISTER_PASSWORD_UNFORM = 40023;

	public static final int REGISTER_PHONE_UNFORM = 40024;

	public static final int LOGIN_ERROR = 40025;

	public static final int ACCOUNT_NOT_ACTIVE = 40026;

	public static final int ACCOUNT_PWD_NOT_MATCH = 40027;

	public static final int ACCOUNT_ALREADY_EXIST = 40028;

	public static final int ACCOUNT_NOT_EXIST = 40029;

	public static final int DATA_FORMAT_ERROR = 50002; // 数据格式错误

	/**
	 * Negative, so it cannot collide with the HTTP-style, 4xxxx or 5xxxx ranges.
	 */
	public static final int LOGIN_OUT_TIME = -6001;

	/**
	 * NetListener handles this code by clearing the stored user, closing all activities and
	 * opening the login screen instead of calling onFail.
	 */
	public static final int ACCOUNT_AUTH_EXPIRED = 499; // 认证失效，重新登陆

	public static final int JSON_PARSE_ERROR = 50001; // json解析错误

}
