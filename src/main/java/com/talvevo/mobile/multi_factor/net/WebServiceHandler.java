/*
 * Base callback for LoadDataTask that shows a progress dialog while a request runs, logs how long
 * it took and shows a toast on failure. start creates the dialog and records the begin time;
 * onFinish, onFailure and onCancel each dismiss that same dialog, so start must run before any of
 * them.
 */
package com.talvevo.mobile.multi_factor.net;

import android.app.ProgressDialog;
import android.content.Context;

import com.talvevo.mobile.multi_factor.ui.dialog.ProgressDialogNew;
import com.talvevo.mobile.multi_factor.ui.notifycation.ToastTools;
import com.talvevo.mobile.multi_factor.util.LogHelper;

/**
 * 更新加载时要调用的Handler
 * 
 */
public abstract class WebServiceHandler implements LoadDataTask.IDataHandler {
	
	protected Context mContext;//当前activity对象
	private ProgressDialog mProgressDialog;//加载时显示的进度对话框
	private ProgressDialogNew progressDialog;
	private boolean isHideBody=true;
	private long beginTime;
	private long endTime;
	
	public WebServiceHandler(Context context) {
		mContext = context;
	}
	
	public WebServiceHandler(Context context,boolean isHideBody){
		this(context);
		this.isHideBody=isHideBody;
	}
	
	@Override
	public void start(){
		beginTime = System.currentTimeMillis();
		mProgressDialog=new ProgressDialog(mContext);
		mProgressDialog.setMessage("正在与服务端连接...");
		mProgressDialog.show();
	}

	@Override
	public void onFinish() {
		endTime = System.currentTimeMillis();
		// Integer division gives whole seconds, so 2500 ms logs as 2.
		LogHelper.traceField("本次请求消耗的时间=="+(endTime - beginTime)/1000);
		mProgressDialog.dismiss();
	}

	@Override
	public void onFailure() {
		ToastTools.showShort(mContext, "服务器响应的数据出现异常");
		mProgressDialog.dismiss();
	}

	@Override
	public void onCancel() {
		mProgressDialog.dismiss();
		LogHelper.traceField("取消该次请求");
	}

}
