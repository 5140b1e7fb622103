/*
 * Signs a user in with a user name and password, and checks for an app update on start-up. init
 * wires the views, prefills the last user name and strips spaces as the user types. It starts
 * LoginThread when the button is pressed and UpdateThread at once, and both report to mHandler.
 * For a 1001 reply, success stores the session data and opens MainMenuActivity; for a 1006 reply,
 * success builds an Update and hands it to UpdateManager. A resultCode that is a multiple of 1000
 * is success, and the ten-millions digit otherwise chooses a dialog (1), a toast (2) or, for
 * login, a silent re-enable (3).
 */
package com.obrarex.waterplatform.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.model.Update;
import com.obrarex.waterplatform.thread.main.LoginThread;
import com.obrarex.waterplatform.thread.personal.UpdateThread;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.UpdateManager;
import com.obrarex.waterplatform.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
	/**
	 * 用户名输入框
	 */
	private EditText et_user;
	/**
	 * 密码输入框
	 */
	private EditText et_pass;
	/**
	 * 验证码登录
	 */
	private ImageView img_loginChange;
	/**
	 * 登录
	 */
	private Button btn_login;
	/**
	 * 设置
	 */
	SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * 百度统计
		 * */
		boolean debugOn = false;
		// Statistics are set up before anything else in onCreate, with debug logging off and
		// automatic tracing of this activity.
		StatService.setDebugOn(debugOn);
		StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
		StatService.setStartType(true);
		StatService.autoTrace(this);
		/**
		 * 百度统计结束
		 * */

		UltimateBar.newImmersionBuilder()
				.applyNav(true)
				.build(this)           // 构建 ImmersionBar。默认是沉浸式状态栏
				.apply();
		// 底部导航栏适配
		getWindow().getDecorView().findViewById(android.R.id.content)
				.setPadding(0, 0, 0,  Util.getNavigationBarHeight(this));
		// setNavigationBarColor exists only from API 21, so older devices keep their default
		// colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//导航栏颜色
			getWindow().setNavigationBarColor(Color.parseColor("#49C7FA"));
		}
		super.onCreate(savedInstanceState);// 注意添加此句代码
		setContentView(R.layout.activity_login);
		// init looks up views, so it must run after setContentView.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Runtime permission requests exist only from API 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA };
			for (String permission : permissions){
				// The first permission found not granted triggers one request for the whole array
				// with request code 101, and break stops a second request in the same call.
				if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){//存在未授权的权限
					requestPermissions(permissions, 101);
					break;
				}
			}
		}
		/** * 给loginActivity对象赋值 */
		Util.loginActivity = this;
		// 获取sharedPreferences对象
		sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
		//用户名
		et_user = (EditText) findViewById(R.id.et_user);
		//密码
		et_pass = (EditText) findViewById(R.id.et_pass);
		//登陆按钮
		btn_login = (Button) findViewById(R.id.btn_login);
    	// 验证码登陆
		img_loginChange = (ImageView) findViewById(R.id.img_loginChange);
		img_loginChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, CodeLoginActivity.class);
				startActivity(intent);
				// Switching to code login finishes this screen, so back from CodeLoginActivity
				// does not return here.
				finish();
			}
		});
    	/** * 如果用户名缓存存在，则显现上次登录的用户名 */
		et_user.setText(sharedPreferences.getString("loginName", ""));
		//设置光标位置
		et_user.setSelection(et_user.getText().length());
    	/** * 设置输入框监听事件 */
		//改变用户名框的字符时刻触发，去掉空格
		et_user.addTextChangedListener(new TextWatcher() {


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: typing a space after "ab" gives s = "ab " and start = 2; split yields
				// ["ab"], so the field is reset to "ab" with the cursor at 2. A pasted " a b"
				// splits into ["", "a", "b"] and becomes "ab". Only the space character is
				// removed; tabs stay. setText fires this watcher again, but the new text has no
				// space, so it stops after one pass.
				if(s.toString().contains(" ")){
					String[] str = s.toString().split(" ");
					String str1="";
					for(int i=0;i<str.length;i++){
						str1+=str[i];
					}
					et_user.setText(str1);
					et_user.setSelection(start);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//改变密码框的字符时刻触发，去掉空格
		et_pass.addTextChangedListener(new TextWatcher() {


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This is the same space removal as for the user name, so no space character typed
				// into the password survives.
				if(s.toString().contains(" ")){
					String[] str = s.toString().split(" ");
					String str1="";
					for(int i=0;i<str.length;i++){
						str1+=str[i];
					}
					et_pass.setText(str1);
					et_pass.setSelection(start);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		/** * 添加登录按钮的点击事件监听 */
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//判断用户名
				if (et_user.getText().toString().length() == 0) {
					ToastUtil.showText(LoginActivity.this, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
					return;
				}
				//判断密码
				if (et_pass.getText().toString().length() == 0) {
					ToastUtil.showText(LoginActivity.this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
					return;
				}
				//将用户名记录到sharedPreferences中
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The name is stored trimmed before the request is sent, so it is prefilled next
				// time whether or not the login succeeds.
				editor.putString("loginName", et_user.getText().toString().trim());
				// LoginThread receives the password only as the result of Util.pwdMD5_twice.
				// btn_login stays unclickable until a 1001 reply re-enables it in one of the
				// branches below.
				editor.commit();
				//设置按钮不可点击
				btn_login.setClickable(false);
				//登陆线程
				new LoginThread(LoginActivity.this, mHandler, et_user.getText().toString(), Util.pwdMD5_twice(et_pass.getText().toString())).start();
				//提示对话框
				Util.showOperaProgress(LoginActivity.this, "\u6b63\u5728\u767b\u5f55");
			}
		});
		//检查更新
		try {
			// The installed versionCode is sent as a string, together with "1". getPackageInfo
			// declares NameNotFoundException as checked, even for this app's own package.
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			new UpdateThread(LoginActivity.this, mHandler, versionCode + "", "1").start();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	//处理线程返回结果
	private Handler mHandler = new Handler() {
		// The Handler is created while the activity is constructed on the main thread, so replies
		// are handled on the UI thread and may touch views.
		@Override
		public void handleMessage(Message msg) {
			String response = "";
			switch (msg.what) {
				case 1001:
					//隐藏操作中菊花
					Util.hideOperaProgress();
					//将服务器获取的值转化为字符串
					response = msg.obj.toString();

					// 判断是否有响应
					if (response != null && !response.equals("")) {
						//若有响应就是转化为JSON格式值
						try {
							// resultCode is read with getLong, so codes beyond int range still
							// parse. Example: 10000123 / 10000000 = 1 gives a dialog, 20000456
							// gives a toast, and 30000001 only re-enables the button. The
							// multiple-of-1000 test runs first, so 10000000 counts as success.
							JSONObject jsonObject = new JSONObject(response);
							//返回结果编码
							long returnCode = jsonObject.getLong("resultCode");
							//返回结果数据描述
							String returnMsg = jsonObject.getString("message");
							//返回结果详细数据
							String returnData = jsonObject.getString("data");

							//结果编码能被1000整除表示成功
							if (returnCode % 1000 == 0) {
								// data is read as a string and parsed again as an object. A
								// missing key below throws before commit, so nothing is saved and
								// the catch re-enables the button.
								JSONObject jsonObjectData = new JSONObject(returnData);
								//将返回的数据存入状态缓存中
								SharedPreferences.Editor editor = sharedPreferences.edit();
								//token
								editor.putString("Token", jsonObjectData.getString("accessToken"));
								//区域
								editor.putString("regionCode", jsonObjectData.getString("regionCode"));
								editor.putString("regionName", jsonObjectData.getString("regionName"));
								editor.putString("adminCode", jsonObjectData.getString("adminCode"));
								// The stored password is hashed again from et_pass when the reply
								// arrives, using the same Util.pwdMD5_twice transformation as the
								// request.
								editor.putString("adminName", jsonObjectData.getString("adminName"));
								//电话号码
								editor.putString("phone", jsonObjectData.getString("phone"));
								//密码
								editor.putString("password", Util.pwdMD5_twice(et_pass.getText().toString()));
								//头像
								editor.putString("profilePhoto", jsonObjectData.getString("profilePhoto"));
								//提交缓存
								editor.commit();

								//调转到主页面
								Intent intent = new Intent();
								// commit has already written the keys synchronously when
								// MainMenuActivity starts.
								intent.setClass(LoginActivity.this, MainMenuActivity.class);
								startActivity(intent);
								//关闭登录页

								btn_login.setClickable(true);
								finish();
							} else if (returnCode / 10000000 == 1) {
								btn_login.setClickable(true);
								Util.resultDialog(LoginActivity.this, returnMsg);
							} else if (returnCode / 10000000 == 2) {
								btn_login.setClickable(true);
								ToastUtil.showText(LoginActivity.this, returnMsg);
							} else if (returnCode / 10000000 == 3) {
								// A quotient of 3 only makes the button usable again, with no
								// message shown.
								btn_login.setClickable(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							btn_login.setClickable(true);
							// A malformed reply re-enables the button and shows a toast; the
							// progress indicator was already hidden at the top of this case.
							Toast.makeText(LoginActivity.this, "\u6570\u636e\u8fd4\u56de\u5f02\u5e38", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(LoginActivity.this, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", Toast.LENGTH_SHORT).show();
						btn_login.setClickable(true);
					}
					break;
				// This is the update-check reply, and no progress indicator or button is involved.
				// An empty reply, or a JSONException, ends with nothing shown apart from the
				// printed stack trace.
				case 1006:
					//将服务器获取的值转化为字符串
					response = msg.obj.toString();
					//判断是否有响应
					if (response != null && !response.equals("")) {
						//若有响应就是转化为JSON格式值
						try {
							JSONObject jsonObject = new JSONObject(response);
							//返回结果编码
							long returnCode = jsonObject.getLong("resultCode");
							//返回结果数据描述
							String returnMsg = jsonObject.getString("message");
							//返回结果详细数据
							String returnData = jsonObject.getString("data");
							//结果编码能被1000整除表示成功
							if(returnCode % 1000 == 0){
								// Every field of the update record is required: one missing key
								// aborts the whole update check through the catch below.
								JSONObject jsonObjectData=new JSONObject(returnData);
								//版本信息
								Update upt = new Update();
								upt.setVersionNo(jsonObjectData.getString("versionNo"));
								upt.setVersionName(jsonObjectData.getString("versionName"));
								upt.setDownloadURL(jsonObjectData.getString("downloadURL"));
								upt.setAppMD5(jsonObjectData.getString("appMD5"));
								upt.setIsMust(jsonObjectData.getString("isMust"));
								upt.setContent(jsonObjectData.getString("content"));
								upt.setUpdateTime(jsonObjectData.getString("updateTime"));
								//设置自动更新
								UpdateManager um = new UpdateManager(LoginActivity.this, upt);
								//执行自动更新检测
								um.checkUpdate(false, LoginActivity.this);
							} else if(returnCode / 10000000 == 1){
								Util.resultDialog(LoginActivity.this, returnMsg);
							}else if(returnCode / 10000000 == 2){
								ToastUtil.showText(LoginActivity.this, returnMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
			}
			// There is no default case, so any other what value, as well as the handled ones,
			// reaches the base Handler after the switch.
			super.handleMessage(msg);
		}
	};
}
