package com.quaralia.xcar.net;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;

/**
 * 文件服务上传<:带参数:>
 * 
 * 
 */
@HttpRequest(
	path = "",
	builder = FileParamsBuilder.class
)
public class FileParams extends RequestParams {

}
