/*
 * Lets a user sign in with a phone number and a one-time code instead of a user name. Each button
 * tap in onClick checks the input, disables the tapped control, shows a progress indicator and
 * starts a background thread that reports back through mHandler. handleMessage then re-enables the
 * control, hides the progress indicator and acts on the server's JSON reply. The reply's
 * resultCode decides the outcome: a multiple of 1000 is success; otherwise the digit in the
 * ten-millions place picks a dialog (1) or a toast (2). A successful login stores the returned
 * session data in the "water_platform" preferences and replaces this screen with MainMenuActivity.
 */
package com.obrarex.waterplatform.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.zackratos.ultimatebar.UltimateBar;
import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.thread.main.CodeLoginThread;
import com.obrarex.waterplatform.thread.main.VerificationCodeThread;
import com.obrarex.waterplatform.util.CountDownUtil;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeLoginActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * 手机号输入框
	 */
	private EditText et_telphone;
	/**
	 * 验证码输入框
	 */
	private EditText et_code;
	/**
	 * 用户名登录
	 */
    private ImageView img_loginChange;
	/**
	 * 获取验证码
	 */
	private TextView btn_code;
	/**
	 * 登录
	 */
	private Button btn_login;
	/**
	 * 设置
	 */
	SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The immersion bar, bottom padding and navigation bar colour are all set up before
		// super.onCreate and setContentView. The padding equals Util.getNavigationBarHeight, so
		// the layout's bottom edge stays clear of that height.
		UltimateBar.newImmersionBuilder()
				.applyNav(true)
				.build(this)           // 构建 ImmersionBar。默认是沉浸式状态栏
				.apply();
		// 底部导航栏适配
		getWindow().getDecorView().findViewById(android.R.id.content)
				.setPadding(0, 0, 0,  Util.getNavigationBarHeight(this));
		// setNavigationBarColor exists only from API 21, so older devices keep their default
		// navigation bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//导航栏颜色
			getWindow().setNavigationBarColor(Color.parseColor("#49C7FA"));
		}
		super.onCreate(savedInstanceState);// 注意添加此句代码
		setContentView(R.layout.activity_code_login);
		// initView must run after setContentView; before that findViewById returns null and
		// registering the listeners would throw.
		initView();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// 获取sharedPreferences对象
		sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
		//手机号
		et_telphone = (EditText) findViewById(R.id.et_telphone);
		//验证码
		et_code = (EditText) findViewById(R.id.et_code);
		// 用户名登录
        img_loginChange = (ImageView) findViewById(R.id.img_loginChange);
        // All three controls share this activity as their listener, and onClick tells them apart
        // by view id.
        img_loginChange.setOnClickListener(this);
        // 获取验证码
		btn_code = (TextView) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(this);
		//登陆按钮
		btn_login = (Button) findViewById(R.id.btn_login);
		//添加点击事件
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any tap first hides the soft keyboard. getCurrentFocus returns null when no view holds
		// focus, and then there is no window token to hide from.
		View view=getCurrentFocus();
		if(view!=null)
		{
			InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		switch (v.getId()) {
			// 使用用户名登陆
            case R.id.img_loginChange:
				Intent intent = new Intent();
				intent.setClass(CodeLoginActivity.this, LoginActivity.class);
				startActivity(intent);
				// finish removes this screen from the back stack, so pressing back in
				// LoginActivity does not return here.
				finish();
                break;
			case R.id.btn_code:
				// 判断手机号是否为空
				if (et_telphone.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
					return;
				}
				// 判断手机号是否合规
				if(!Util.checkCellphone(et_telphone.getText().toString())){
					// The format check runs only after the empty check has passed, and a failed
					// check stops before any request is sent.
					Toast.makeText(getApplicationContext(), "\u624b\u673a\u53f7\u7801\u4e0d\u7b26\u5408\u89c4\u8303", Toast.LENGTH_SHORT).show();
					return;
				}
				// Focus moves to the code field, ready for the code; a 1003 message can also fill
				// it in directly. btn_code stays unclickable until a 1004 message re-enables it,
				// so a second request can't start while one is in flight.
				et_code.requestFocus();
                // 获取验证码线程
				new VerificationCodeThread(CodeLoginActivity.this, mHandler, et_telphone.getText().toString()).start();
				//设置按钮不可点击
                btn_code.setClickable(false);
				//显示操作执行框
				Util.showOperaProgress(CodeLoginActivity.this, "\u83b7\u53d6\u9a8c\u8bc1\u7801...");
				break;
			// The login branch only checks that both fields are non-empty. Unlike the code
			// request, it does not run Util.checkCellphone, and whitespace-only input counts as
			// non-empty.
			case R.id.btn_login:
				//判断手机号
				if (et_telphone.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
					return;
				}
				//判断验证码
				if (et_code.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
					return;
				}
				//设置按钮不可点击
				btn_login.setClickable(false);
				//登陆线程
				new CodeLoginThread(CodeLoginActivity.this, mHandler, et_telphone.getText().toString(), et_code.getText().toString() ).start();
				//提示对话框
				Util.showOperaProgress(CodeLoginActivity.this, "\u767b\u5f55\u4e2d...");
				// btn_login stays unclickable until a 1001 message arrives.
				break;
			default:
				break;
		}
	}

	//处理线程返回结果
	private Handler mHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that creates it. This field is
		// initialised while the activity is constructed on the main thread, so handleMessage runs
		// there and may touch views.
		@Override
		public void handleMessage(Message msg) {
			String response = "";
			switch (msg.what) {
				//发送验证码结果
				case 1004:
					// This undoes what the btn_code branch set up, and it happens before parsing,
					// so the button and progress indicator recover even when the reply is empty or
					// malformed.
					btn_code.setClickable(true);
					//隐藏操作中菊花
					Util.hideOperaProgress();
					//将服务器获取的值转化为字符串
					response = msg.obj.toString();
					//判断是否有响应
					if (response != null && !response.equals("")) {
						//若有响应就是转化为JSON格式值
						try {
							// A reply that isn't JSON, or that lacks resultCode, message or data,
							// throws JSONException and ends in the toast below with no countdown.
							JSONObject jsonObject = new JSONObject(response);
							//返回结果编码
							int returnCode = jsonObject.getInt("resultCode");
							//返回结果数据描述
							String returnMsg = jsonObject.getString("message");
							//返回结果详细数据
							String returnData = jsonObject.getString("data");
							//结果编码能被1000整除表示成功
							if(returnCode % 1000 == 0){
								// Example: resultCode 3000 gives 3000 % 1000 = 0, which passes
								// btn_code and 60 * 1000 = 60000 ms to CountDownUtil. The
								// divisibility test runs first, so 10000000, also a multiple of
								// 1000, counts as success rather than a dialog.
								new CountDownUtil(btn_code).setCountDownMillis(60 * 1000).start();
							}else if(returnCode / 10000000 == 1){
								// Example: 10000123 / 10000000 = 1 in integer division, so the
								// message goes to a dialog; 20000456 gives 2 and a toast. Any
								// other code, such as 30000001, falls through with no feedback.
								Util.resultDialog(CodeLoginActivity.this, returnMsg);
							}else if(returnCode / 10000000 == 2){
								ToastUtil.showText(CodeLoginActivity.this, returnMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "\u6570\u636e\u8fd4\u56de\u5f02\u5e38", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", Toast.LENGTH_SHORT).show();
					}
					break;
				//获取验证码
				case 1003:
					// The cast means this case expects a String in msg.obj, and that text replaces
					// whatever is in the code field.
					String code = (String)msg.obj;
					//修改验证码值
					et_code.setText(code);
					break;
				//登录结果
				case 1001:
					//隐藏操作中菊花
					Util.hideOperaProgress();
					// The button is re-enabled before parsing, so every outcome below leaves login
					// usable again.
					btn_login.setClickable(true);
					//将服务器获取的值转化为字符串
					response = msg.obj.toString();
					//判断是否有响应
					if (response != null && !response.equals("")) {
						//若有响应就是转化为JSON格式值
						try {
							JSONObject jsonObject = new JSONObject(response);
							//返回结果编码
							int returnCode = jsonObject.getInt("resultCode");
							//返回结果数据描述
							String returnMsg = jsonObject.getString("message");
							//返回结果详细数据
							String returnData = jsonObject.getString("data");
							//结果编码能被1000整除表示成功
							if (returnCode % 1000 == 0) {
								// data is read as a string and parsed again as an object. A
								// missing key below throws before commit, so none of the edits are
								// saved and the screen stays open.
								JSONObject jsonObjectData = new JSONObject(returnData);
								//将返回的数据存入状态缓存中
								SharedPreferences.Editor editor = sharedPreferences.edit();
								//token
								editor.putString("Token", jsonObjectData.getString("accessToken"));
								//区域
								editor.putString("regionCode", jsonObjectData.getString("regionCode"));
								editor.putString("regionName", jsonObjectData.getString("regionName"));
								editor.putString("adminCode", jsonObjectData.getString("adminCode"));
								editor.putString("adminName", jsonObjectData.getString("adminName"));
								//电话号码
								editor.putString("phone", jsonObjectData.getString("phone"));
								//头像
								editor.putString("profilePhoto", jsonObjectData.getString("profilePhoto"));
								//提交缓存
								editor.commit();
								//调转到主页面
								Intent intent = new Intent();
								// commit writes synchronously, so Token and the other keys are
								// already stored by the time MainMenuActivity starts.
								intent.setClass(CodeLoginActivity.this, MainMenuActivity.class);
								startActivity(intent);
								//关闭登录页
								finish();
							} else if (returnCode / 10000000 == 1) {
								Util.resultDialog(CodeLoginActivity.this, returnMsg);
							} else if (returnCode / 10000000 == 2) {
								ToastUtil.showText(CodeLoginActivity.this, returnMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							btn_login.setClickable(true);
							Toast.makeText(getApplicationContext(), "\u6570\u636e\u8fd4\u56de\u5f02\u5e38", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", Toast.LENGTH_SHORT).show();
						btn_login.setClickable(true);
					}
					break;
				default:
					break;
			}
			// A what value with no case falls through to the base Handler, whose handleMessage
			// does nothing.
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
