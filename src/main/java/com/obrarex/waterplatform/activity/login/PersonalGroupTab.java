/*
 * Hosts PersonalActivity as an embedded child in a tab. onCreate starts it through the
 * LocalActivityManager under the id "PersonalActivity" and shows its decor view as this group's
 * content; back presses and activity results are passed to the current child.
 */
package com.obrarex.waterplatform.activity.login;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obrarex.waterplatform.activity.personal.PersonalActivity;

public class PersonalGroupTab extends ActivityGroup{
	
	/**
	 * Static, so code with no reference can reach the latest instance; each onCreate overwrites
	 * it.
	 */
	public static ActivityGroup group;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		Intent intent = new Intent(PersonalGroupTab.this, PersonalActivity.class);
		Window window = group.getLocalActivityManager().startActivity("PersonalActivity", intent);
		View view = window.getDecorView();
		group.setContentView(view);
	}
	
	/**
	 * Super is not called, so back is handled by the child instead of finishing this tab.
	 */
	@Override
	public void onBackPressed() {
		group.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The current child must be a PersonalActivity, or the cast throws ClassCastException.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		((PersonalActivity)getLocalActivityManager().getCurrentActivity()).onActivityResult(requestCode, resultCode, data);
	}
}
