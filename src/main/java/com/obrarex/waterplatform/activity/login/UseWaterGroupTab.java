/*
 * Hosts UseWaterActivity as an embedded child in a tab. onCreate starts it under the id
 * "UseWaterActivity" and shows its decor view as this group's content; back presses go to the
 * current child.
 */
package com.obrarex.waterplatform.activity.login;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obrarex.waterplatform.activity.useWater.UseWaterActivity;

public class UseWaterGroupTab extends ActivityGroup{
	
	/**
	 * Static, so code with no reference can reach the latest instance; each onCreate reassigns it.
	 */
	public static ActivityGroup group;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		Intent intent = new Intent(UseWaterGroupTab.this, UseWaterActivity.class);
		Window window = group.getLocalActivityManager().startActivity("UseWaterActivity", intent);
		View view = window.getDecorView();
		group.setContentView(view);
	}
	
	/**
	 * Super is not called, so the child handles back instead of this tab finishing.
	 */
	@Override
	public void onBackPressed() {
		group.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
