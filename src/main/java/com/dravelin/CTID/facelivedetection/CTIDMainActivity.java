/*
 * Runs a face live-detection check and turns its result into either a failure message or an
 * uploaded face photo. onCreate gets a value from CTIDLiveDetectActivity2.ID_YanZheng and keeps
 * its bytes. The start button passes those bytes to CTIDLiveDetectActivity2 under request code 20.
 * onActivityResult reads the returned bundle; on a pass with both byte arrays present it
 * Base64-encodes the thumbnail. It then hands the image to the configured IRequestType, or to a
 * LoadDataTask whose CustomWebservierHandler reports the reply to the IAuthResp listener.
 * ManagerConfiguration.init must have run before a passing result arrives, because the
 * Configuration is read from it at that point.
 */
package com.dravelin.CTID.facelivedetection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.CTID.utilty.ToolsUtilty;
import com.talvevo.mobile.multi_factor.net.BaseParameters;
import com.talvevo.mobile.multi_factor.net.LoadDataTask;
import com.talvevo.mobile.multi_factor.net.RequestParameters;
import com.talvevo.mobile.multi_factor.net.WebServiceHandler;
import com.talvevo.mobile.multi_factor.util.Constants;
import com.talvevo.mobile.multi_factor.util.LogHelper;
import com.talvevo.mobile.multi_factor.util.bitmap.BitmapToBase64;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CTIDMainActivity extends Activity {
	private ImageView imgLogo;// Logo图片
	private ImageView img_logo1;
	private ImageView img_fail;
	private ImageView img_success;
	private ImageView imgPhoto;
	private TextView txtMessagesucee;
	private TextView txtMessagefail;
	private TextView txtMessage;
	private TextView mProductcodeTv;

	/**
	 * Created in onCreate and released in onDestroy; this class never starts playback.
	 */
	MediaPlayer mediaPlayerfail;
	private final String TAG32 = "FaceLiveDetectSDK32";
	private TextView infotest;
	private TextView vercode;
	private TextView caution;

	/**
	 * Holds the string returned by ID_YanZheng; the start button treats the exact value "1" (any
	 * case) as failure and refuses to launch detection.
	 */
	private String mStr = "";
	/**
	 * Bytes of mStr in the platform default charset, passed to the detection activity under the
	 * key "randomNomber".
	 */
	private byte[] mSuiJiShuShuJu;
	private Short mSuiJiShuShuJuChangDu;
	private Button btnStartCheck;

	private TextView mInfoNoPassreazionTv, mInfoNoPassreazionTv2,
			mInfoNoPassreazionTv3, mInfoNoPassreazionTv4;
	private Button mReinputBtn;
	private EditText mInputIdCodEdt;
	/**
	 * Static, so the pass and fail tallies survive across instances of this activity within the
	 * process; they are written to the screen only on the failure branch.
	 */
	private static int miIdSuecc = 0;
	private static int miIdfaile = 0;
	private int miIdCodStr = 0;
	private String mUserName, mUserID;
	private static boolean isNet;
	/**
	 * Copied from the Configuration on each passing result and read later by the handler
	 * callbacks.
	 */
	private boolean isErrorOccurFinishActivity; // 人脸检测过程中出现错误是否结束当前的Activity

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Layout, view ids and the raw sound are resolved by type and name at runtime, so
		// resources with exactly these names must exist.
		this.setContentView(ToolsUtilty.getResIdByTypeAndName(this, "layout",
				"ctid_activity_main"));
		mediaPlayerfail = MediaPlayer.create(getApplicationContext(),
				ToolsUtilty.getResIdByTypeAndName(getApplicationContext(),
						"raw", "ctidfail"));
		imgLogo = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "img_logo"));
		img_success = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "img_success"));
		img_fail = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "img_fail"));
		img_logo1 = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "img_logo1"));
		txtMessage = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "txt_message"));

		mProductcodeTv = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "productcode"));// 产品商名称
		txtMessagesucee = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "sucessd_tv"));// 显示活检检测成功次数

		txtMessagefail = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "fail_tv"));// 显示活检检测失败次数

		vercode = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "vercode"));// 显示活检软件版本号
		caution = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "caution"));
		vercode.setText(CTIDLiveDetectActivity2.getVersion());

		mProductcodeTv.setText(CTIDLiveDetectActivity2.getProduct());
		infotest = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "infotest"));

		btnStartCheck = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "btn_start"));
		mInfoNoPassreazionTv = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "infotestrezion"));
		mInfoNoPassreazionTv2 = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "infotestrezion2"));
		mInfoNoPassreazionTv3 = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "infotestrezion3"));
		mInfoNoPassreazionTv4 = this.findViewById(ToolsUtilty
				.getResIdByTypeAndName(this, "id", "infotestrezion4"));

		// Only index 2 is set; the other four bytes keep Java's default zero.
		byte[] zData = new byte[5];

		zData[2] = 0x20;
		// 获取随机数
		mStr = CTIDLiveDetectActivity2.ID_YanZheng((short) 0x05, zData);
		mSuiJiShuShuJu = mStr.getBytes();

		txtMessagefail.setText("");
		txtMessagesucee.setText("");

		btnStartCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only "1" blocks the launch with a toast; any other string, including an empty
				// one, starts detection.
				if (mStr.equalsIgnoreCase("1")) {
					Toast.makeText(getApplicationContext(),
							"获取随机数失败", Toast.LENGTH_SHORT).show();
				} else {
					// Resets the result icons and clears the four reason views before each new
					// attempt.
					img_logo1.setVisibility(View.VISIBLE);
					imgLogo.setVisibility(View.INVISIBLE);
					infotest.setVisibility(View.GONE);// 检测提示
					img_success.setVisibility(View.GONE);
					img_fail.setVisibility(View.GONE);

					mInfoNoPassreazionTv.setVisibility(View.INVISIBLE);
					mInfoNoPassreazionTv.setText("");
					mInfoNoPassreazionTv2.setVisibility(View.INVISIBLE);
					mInfoNoPassreazionTv2.setText("");
					mInfoNoPassreazionTv3.setVisibility(View.INVISIBLE);
					mInfoNoPassreazionTv3.setText("");
					mInfoNoPassreazionTv4.setVisibility(View.INVISIBLE);
					mInfoNoPassreazionTv4.setText("");

					startLiveDect();
				}
			}
		});

		// The extras are optional; without them mUserName and mUserID stay null.
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			mUserName = extras.getString("name");
			mUserID = extras.getString("id");
		}
	}

	/**
	 * 开始实时活检
	 * 
	 */
	private void startLiveDect() {
		Intent intent = new Intent();
		intent.setClass(this, CTIDLiveDetectActivity2.class);
		Bundle liveDectData = new Bundle();
		liveDectData.putByteArray("randomNomber", mSuiJiShuShuJu);

		intent.putExtras(liveDectData);
		// Request code 20 must match the check in onActivityResult, or the returned result is
		// ignored.
		startActivityForResult(intent, 20);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 20 with RESULT_OK is handled; a cancelled detection or a null intent leaves
		// the screen as it was.
		if (requestCode == 20 && resultCode == RESULT_OK    ) {
                if(null == data){
                    return;
                }
			// The detection activity wraps its output in a "result" bundle holding check_pass,
			// mBadReason, pic_thumbnail and encryption.
			Bundle bundle = data.getBundleExtra("result");
			boolean checkPass = bundle.getBoolean("check_pass");// 是否检测成功
			String mBadReason = bundle.getString("mBadReason");// 失败原因

			if (checkPass) {

				img_logo1.setVisibility(View.GONE);
				imgLogo.setVisibility(View.VISIBLE);
				byte[] picThumbnail = bundle.getByteArray("pic_thumbnail");
				byte[] encryption = bundle.getByteArray("encryption");
				// A pass that lacks either array is counted as a failure. It shows the same text
				// as reason 003, but the counter views are not refreshed.
				if (picThumbnail == null || encryption == null) { // 照片为空
					miIdfaile += 1;

					img_fail.setVisibility(View.VISIBLE);
					img_success.setVisibility(View.GONE);

					infotest.setVisibility(View.VISIBLE);
					infotest.setText("抱歉！您的动作不符合");

					img_logo1.setVisibility(View.VISIBLE);
					imgLogo.setVisibility(View.GONE);
					imgLogo.setImageResource(ToolsUtilty.getResIdByTypeAndName(
							this, "drawable", "ctid_slog"));

					btnStartCheck.setText("重新检测");
				} else { // 照片不为空
					// Settings are read fresh from the singleton on every passing result, so an
					// init call made between attempts takes effect on the next one.
					Configuration config = ManagerConfiguration.getInstance()
							.getConfig();
					int url = config.getUrl();
					IAuthResp listener = config.getListener();
					IRequestType mRequestType = config.getRequestType();
					boolean isDebugable = config.getIsDebugable();
					boolean isSaved = config.getIsSaved();
					isErrorOccurFinishActivity = config
							.getIsErrorOccurFinishActivity();
					BaseParameters basePs = config.getParameters();

					LogHelper.setDebugModel(isDebugable);

					LogHelper.traceField(url + "----" + listener + "-----"
							+ basePs);
					// The thumbnail is decoded to a Bitmap and then Base64-encoded; that one
					// string is used for the file, the custom request and the default upload.
					Bitmap bmpRet = BitmapFactory.decodeByteArray(picThumbnail,
							0, picThumbnail.length);
					String facePic = BitmapToBase64.bitmapToBase64(bmpRet);

					// When saving is enabled, the Base64 text replaces any earlier face64.txt in
					// the app's internal files directory; IO errors are only printed.
					if (isSaved) {
						try {
							File file = new File(getFilesDir(), "face64.txt");
							if (file.exists()) {
								file.delete();
							}

							file.createNewFile();
							BufferedWriter bw = new BufferedWriter(
									new FileWriter(file));
							bw.write(facePic);
							bw.flush();
							bw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// A configured IRequestType takes over the upload and the activity finishes at
					// once. Otherwise facePic is added to the configured base parameters and
					// posted through LoadDataTask.
					if (null != mRequestType) {
						mRequestType.requestWithStep(CTIDMainActivity.this,
								facePic, bmpRet, config);

						finish();
					} else {
						CustomWebservierHandler handler = new CustomWebservierHandler(
								CTIDMainActivity.this);
						handler.setListener(listener);

						LoadDataTask task = new LoadDataTask(
								CTIDMainActivity.this, url, handler);
						basePs.addParameters("facePic", facePic);
						task.ready(basePs);
						task.execute();
					}

					// These updates run on both branches right after the request starts, so the
					// screen shows success before any server reply.
					imgLogo.setVisibility(View.GONE);
					infotest.setVisibility(View.VISIBLE);
					img_success.setVisibility(View.VISIBLE);
					img_fail.setVisibility(View.GONE);

					infotest.setText("照片采集成功");

					caution.setVisibility(View.GONE);
					btnStartCheck.setVisibility(View.VISIBLE);
					btnStartCheck.setText("返回");

					// Replaces the start listener, so after a capture the button only closes the
					// activity.
					btnStartCheck.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

					miIdSuecc += 1;

				}

			} else { // 失败

				miIdfaile += 1;

				txtMessagesucee.setText("成功" + miIdSuecc + "次");
				txtMessagefail.setText("失败" + miIdfaile + "次");

				img_fail.setVisibility(View.VISIBLE);
				img_success.setVisibility(View.GONE);
				infotest.setVisibility(View.VISIBLE);
				// Reason codes from the detection activity map to fixed messages; a code not
				// listed here falls back to the same text as 003.
				if (mBadReason.equalsIgnoreCase("001")) {
					infotest.setText("抱歉！请确保人脸始终在屏幕中");
				} else if (mBadReason.equalsIgnoreCase("002")) {
					infotest.setText("抱歉！请确保屏幕中只有一张脸");
				} else if (mBadReason.equalsIgnoreCase("003")) {
					infotest.setText("抱歉！您的动作不符合");
				} else if (mBadReason.equalsIgnoreCase("004")) {
					infotest.setText("抱歉！您的照片损坏太大");
				} else if (mBadReason.equalsIgnoreCase("005")) {
					infotest.setText("抱歉！您周围的环境光线过暗");
				} else if (mBadReason.equalsIgnoreCase("006")) {
					infotest.setText("抱歉！您周围的环境光线过亮");
				} else if (mBadReason.equalsIgnoreCase("007")) {
					infotest.setText("活检受到攻击");
				} else if (mBadReason.equalsIgnoreCase("008")) {
					infotest.setText("抱歉！超时");
				} else if (mBadReason.equalsIgnoreCase("009")) {
					infotest.setText("获取随机数失败");
				} else if (mBadReason.equalsIgnoreCase("101")) {
					infotest.setText("抱歉！请您保持静止不动");
				} else if (mBadReason.equalsIgnoreCase("010")) {
					infotest.setText("获取认证证书失败");
				}
				else {
					infotest.setText("抱歉！您的动作不符合");
				}
				// The button keeps its original listener here, so pressing it relaunches detection
				// with the same mStr bytes.
				btnStartCheck.setText("重新检测");
				img_logo1.setVisibility(View.VISIBLE);
				imgLogo.setVisibility(View.GONE);
				imgLogo.setImageResource(ToolsUtilty.getResIdByTypeAndName(
						this, "drawable", "ctid_slog"));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayerfail != null) {
			mediaPlayerfail.release();
		}
	}

	public interface IBuildAuth {
		RequestParameters ready2BuildParams();
	}

	/**
	 * Inner class, so its callbacks can update this activity's views and call finish on it.
	 */
	private class CustomWebservierHandler extends WebServiceHandler {

		public void setListener(IAuthResp listener) {
			this.iAuthResp = listener;
		}

		private IAuthResp iAuthResp;

		public CustomWebservierHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String result) {
			LogHelper.traceField(result);
			// Acts only when the reply is non-empty and is a key in Constants.auth_face_map;
			// otherwise nothing happens and the activity stays open.
			if (!TextUtils.isEmpty(result)) {
				String resultStatus = Constants.auth_face_map.get(result);
				if (!TextUtils.isEmpty(resultStatus)) {
					infotest.setText(resultStatus);

					if (null != iAuthResp) {
						iAuthResp.onResponseSuccess(result);
					}

					finish();
				}
			}
		}

		@Override
		public void onFailure() {
			// Shows the retry state, reports STATUS_CODE_100002 with its mapped text, then
			// finishes only if the configuration asks for it.
			checkErrorOccur();

			if (null != iAuthResp) {
				String code = Constants.STATUS_CODE_100002;
				String resultStatus = Constants.auth_face_map.get(code);
				iAuthResp.onResponseFailed(code, resultStatus);
			}

			if (isErrorOccurFinishActivity) {
				finish();
			}
		}

		@Override
		public void onCancel() {
			super.onCancel();
			checkErrorOccur();

			if (null != iAuthResp) {
				// A cancel is reported twice, through onResponseFailed and then onLocalCancel,
				// with the same code 100001 and text.
				String code = Constants.STATUS_CODE_100001;
				String resultStatus = Constants.auth_face_map.get(code);
				iAuthResp.onResponseFailed(code, resultStatus);
				iAuthResp.onLocalCancel(code, resultStatus);
			}

			if (isErrorOccurFinishActivity) {
				finish();
			}

		}
	}

	/**
	 * These handlers exist only after the success path has set the button's listener to finish, so
	 * this "重新检测" button closes the activity.
	 */
	private void checkErrorOccur() {
		img_fail.setVisibility(View.VISIBLE);
		img_success.setVisibility(View.GONE);
		infotest.setText("检测失败");
		btnStartCheck.setVisibility(View.VISIBLE);
		btnStartCheck.setText("重新检测");
	}
}
