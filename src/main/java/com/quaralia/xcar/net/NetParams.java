package com.quaralia.xcar.net;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;

/**
 * 服务器上使用<:带参数:>
 * 
 * 
 */
@HttpRequest(
	path = "",
	builder = NetParamsBuilder.class
)
public class NetParams extends RequestParams {

}
