package com.dravelin.CTID.facelivedetection;

/**
 * Callbacks for the request made by CTIDMainActivity. On cancel, both onResponseFailed and
 * onLocalCancel receive the code "100001".
 */
public interface IAuthResp  {

	/**
	 * 请求成功
	 * @param result
	 */
	public void onResponseSuccess(String result);
	
	/**
	 * 请求服务器失败回调
	 * @param code 错误码
	 * @param msg 错误信息
	 */
	public void onResponseFailed(String code,String msg);
	
	
	/**
	 * 取消请求或取消过程失败时回调
	 * @param flag 取消标识
	 * @param msg 取消结果
	 */
	
	public void onLocalCancel(String flag,String msg);
	
}
