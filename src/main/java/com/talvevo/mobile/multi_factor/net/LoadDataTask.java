/*
 * Runs one web-service call on a background thread and reports the outcome to an IDataHandler. The
 * caller passes the URL array resource id to the constructor, calls ready to build the request
 * map, then execute. doInBackground sends the string array and map to WebService2. start runs
 * first; a "NETERROR" or empty result goes to onFailure, anything else to onSuccess, then
 * onFinish, while a cancelled task gets onCancel instead.
 */
package com.talvevo.mobile.multi_factor.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义请求异步任务
 */
public class LoadDataTask extends AsyncTask<Void, Integer, String> {

	/** 请求参数Map 对象 */
	private Map<String, Object> reqParamsMap = new HashMap<>();

	/** 上下文 */
	private Context mContext;

	/** 业务数据回调接口 */
	private IDataHandler iHandler;

	/**
	 * Resource id of the string array passed to WebService2.
	 */
	private int mReqUrl;

	public LoadDataTask(Context context, int reqUrl, IDataHandler iHandler) {
		this.iHandler = iHandler;
		this.mContext = context;
		this.mReqUrl = reqUrl;
	}

	/**
	 * 准备请求参数对象
	 * 
	 * @param parameters
	 */
	public void ready(BaseParameters parameters) {
		// Replaces the map with one holding only the "jsonStr" entry.
		reqParamsMap = parameters.list2map2();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		iHandler.start();
		// Without a connection the task cancels itself, so onCancelled calls onCancel in place of
		// onPostExecute.
		if (!NetUtils.isConnected(mContext)) {// 只判断了有无网络
			cancel(true);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// "NETERROR" and empty text both lead to onFailure; onFinish follows every outcome that
		// reaches here.
		if (result.equals("NETERROR")) {
			iHandler.onFailure();
		} else if (TextUtils.isEmpty(result)) {
			iHandler.onFailure();
		} else {
			iHandler.onSuccess(result);
		}
		iHandler.onFinish();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		iHandler.onCancel();
	}

	@Override
	protected String doInBackground(Void... params) {
		return new WebService2().getWebService(mContext.getResources().getStringArray(mReqUrl), this.reqParamsMap);
	}

	/**
	 * 业务接口回调处理
	 * 
	 */
	public interface IDataHandler {

		void start();

		void onSuccess(String response);

		void onFailure();

		void onFinish();

		void onCancel();

	}

}
