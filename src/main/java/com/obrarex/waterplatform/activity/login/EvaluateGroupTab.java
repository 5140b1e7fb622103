/*
 * Hosts EvaluateActivity as an embedded child through ActivityGroup and shows the child's decor
 * view as its own content. It also exposes the running instance through the static group field,
 * which is set on every onCreate.
 */
package com.obrarex.waterplatform.activity.login;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obrarex.waterplatform.activity.evaluate.EvaluateActivity;

public class EvaluateGroupTab extends ActivityGroup
{
	public static ActivityGroup group;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		group=this;
		Intent intent = new Intent(this,EvaluateActivity.class);
		Window subActivity = group.getLocalActivityManager().startActivity("EvaluateActivity", intent);
		View localView = subActivity.getDecorView();
		group.setContentView(localView);
	}
	
	@Override
	public void onBackPressed() {
		// Back presses go to whichever child is current instead of closing this group.
		group.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}

	@Override  
	protected void onResume() {    
		super.onResume();  
	}  
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		}

}
