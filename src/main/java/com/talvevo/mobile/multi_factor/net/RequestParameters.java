package com.talvevo.mobile.multi_factor.net;

/**
 * 业务请求参数
 */
public class RequestParameters extends BaseParameters {
}
