/*
 * Builds a two-page login screen: a ViewPager gets two inflated pages with their tab titles, and
 * one login button sits outside the pager. A click while the first page is shown checks the name
 * and ID fields in order and stops at the first that fails. Only when both pass are they copied
 * into a Bundle and into request parameters. Those parameters and a response listener go into
 * ManagerConfiguration before CTIDMainActivity is started with the Bundle. The second page's
 * username and password fields are looked up, but the click handler takes no action while that
 * page is shown.
 */
package com.talvevo.mobile.multi_factor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.dravelin.CTID.facelivedetection.CTIDMainActivity;
import com.dravelin.CTID.facelivedetection.Configuration;
import com.dravelin.CTID.facelivedetection.IAuthResp;
import com.dravelin.CTID.facelivedetection.ManagerConfiguration;
import com.talvevo.mobile.multi_factor.net.LoadDataTask;
import com.talvevo.mobile.multi_factor.net.RequestParameters;
import com.talvevo.mobile.multi_factor.net.WebServiceHandler;
import com.talvevo.mobile.multi_factor.ui.adapter.CustomViewAdapter;
import com.talvevo.mobile.multi_factor.ui.ed.CustomEditText;
import com.talvevo.mobile.multi_factor.ui.notifycation.ToastTools;
import com.talvevo.mobile.multi_factor.util.LogHelper;
import com.talvevo.mobile.multi_factor.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity {
	/**
	 * Page views in pager order, filled in step with titleContainer so the title at each index
	 * belongs to the view at that index: 0 is the ID page, 1 the username page.
	 */
	private ArrayList<View> viewContainter = new ArrayList<View>();
	private ArrayList<String> titleContainer = new ArrayList<String>();
	private List<Boolean> errorList = new ArrayList<Boolean>();
	private ViewPager login_viewpager;
	private PagerTabStrip login_TabStrip;// ViewPage 选项卡
	private CustomEditText login_name_txt;// 登陆人员姓名
	private CustomEditText login_id_txt;// 人员身份证号
	private Button login_btn;// 登录按钮

	private CustomEditText login_un_txt;// 用户名
	private CustomEditText login_pwd_txt;// 密码
	private String mUsername;
	private String mPassword;
	private int mFLag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		login_viewpager = findViewById(R.id.login_viewpager);
		login_TabStrip = findViewById(R.id.login_tabstrip);
		login_TabStrip.setDrawFullUnderline(false);
		login_TabStrip.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		login_TabStrip.setTabIndicatorColor(Color.WHITE);
		login_TabStrip.setTextSpacing(200);
		View viewSys = LayoutInflater.from(this).inflate(R.layout.login_page_id, null);
		View viewUser = LayoutInflater.from(this).inflate(R.layout.login_page_user, null);
		this.viewContainter.add(viewSys);
		this.viewContainter.add(viewUser);
		this.titleContainer.add("身份证");
		this.titleContainer.add("用户名");
		// Both lists are filled, in the same order, before the adapter is created from them.
		login_viewpager.setAdapter(new CustomViewAdapter(viewContainter,titleContainer));
		login_btn = findViewById(R.id.login_btn);
		// The input fields belong to the inflated pages, not the activity layout, so they are
		// found on those views; the button comes from the activity layout.
		login_id_txt = viewSys.findViewById(R.id.login_id_txt);
		login_name_txt = viewSys.findViewById(R.id.login_name_txt);
		login_un_txt = viewUser.findViewById(R.id.login_un_txt);
		login_pwd_txt = viewUser.findViewById(R.id.login_pwd_txt);
		login_btn.setOnClickListener(new CustomOnClickListener());
	}

	
	private class CustomOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.login_btn) {// 登录按钮
				// Index 0 is the ID page added first in onCreate; any other page leaves the click
				// with no effect.
				if (login_viewpager.getCurrentItem() == 0) {// CTID登录
					int count = 0;
					CustomEditText[] edTxts = { login_name_txt, login_id_txt };
					// Name is checked before ID; the first failing field gets an error and the
					// loop stops, so count equals 2 only if both pass. Example: name fails, count
					// stays 0 and ID is never checked.
					for (CustomEditText editText : edTxts) {
						if (editText.test()) {
							count++;
						} else {
							editText.setError("请正确填写信息");
							break;
						}
					}
					if (count == edTxts.length) {
						Bundle bundle = new Bundle();
						bundle.putString("name", login_name_txt.getText().toString());
						bundle.putString("id", login_id_txt.getText().toString());
						RequestParameters params = new RequestParameters();
						params.addParameters("name", login_name_txt.getText().toString());
						params.addParameters("id", login_id_txt.getText().toString());
						// The configuration is set before the activity is launched; it carries the
						// URL array resource, the same name and id values, and the listener that
						// receives the outcome.
						ManagerConfiguration.getInstance().init(new Configuration.Builder()
								.url(R.array.array_authface).requestParameters(params)
								.addListener(new CustomWebservierHandler()).build());
						openActivity(CTIDMainActivity.class, bundle);
					}
				}
			}
		}

	}

	/**
	 * Listener handed to the configuration: a success response is only logged, while a server
	 * failure and a local cancel both show a short toast of the code and message.
	 */
	private class CustomWebservierHandler implements IAuthResp {

		@Override
		public void onResponseSuccess(String success) {
			LogHelper.traceField("这个消息是来自服务端返回的" + success);
		}

		@Override
		public void onResponseFailed(String errorCode, String failed) {
			ToastTools.showShort(LoginActivity.this, "状态码=" + errorCode + "----" + failed);
		}

		@Override
		public void onLocalCancel(String flag, String tips) {
			ToastTools.showShort(LoginActivity.this, "状态码=" + flag + "----" + tips);
		}

	}

	/**
	 * Builds an explicit intent to the given activity class and attaches the bundle as its extras.
	 */
	private void openActivity(Class<? extends Activity> pClass,Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, pClass);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * Sends a request to the URL array R.array.array_login in the background; ready must come
	 * before execute because doInBackground sends the map that ready builds. On success the
	 * response is logged and a long toast is shown.
	 */
	private void loginUser() {
		LoadDataTask mTask = new LoadDataTask(LoginActivity.this, R.array.array_login, new WebServiceHandler(LoginActivity.this) {
			@Override
			public void onSuccess(String response) {
				LogHelper.traceField(response);
				ToastTools.showLong(LoginActivity.this, "登录成功");
			}
		});
		RequestParameters mParams = new RequestParameters();
		mParams.addParameters("name", login_id_txt.getText().toString());
		mParams.addParameters("password", login_name_txt.getText().toString());
		mParams.addParameters("dn", "");
		mParams.addParameters("name", "");
		mTask.ready(mParams);
		mTask.execute();
	}
}
