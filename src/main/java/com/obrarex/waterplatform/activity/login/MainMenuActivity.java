/*
 * Builds the main screen: a TabHost with five tabs, each running its own activity (water right, a
 * use-water group, a home screen, an evaluate group and a personal group), driven by a bar of five
 * clickable layouts. onCreate tints the navigation bar, inflates the layout and calls init. init
 * asks for storage and camera permissions, binds the bar, adds the tabs in a fixed order and
 * registers a tab-change listener. Bar item a..e, tag "1".."5" and tab index 0..4 all mean the
 * same tab, and both onClick and the listener restyle the bar by that mapping.
 */
package com.obrarex.waterplatform.activity.login;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.home.Home2Activity;
import com.obrarex.waterplatform.activity.waterRight.WaterRightActivity;

public class MainMenuActivity extends TabActivity implements View.OnClickListener {

	/**
	 * One bar item per tab, a to e; each layout takes the click, and its image and text are
	 * restyled to show whether its tab is selected.
	 */
	private LinearLayout ll_a, ll_b, ll_c, ll_d,ll_e;

	private ImageView img_a, img_b, img_c, img_d,img_e;

	private TextView tv_a, tv_b, tv_c, tv_d,tv_e;

	private TabHost tabHost;

    private TabHost.TabSpec tabSpec;

	/**
	 * Tab tags, also shown as indicator text; onTabChanged matches on these, so each must stay
	 * unique and equal to the tag given to newTabSpec.
	 */
	private static final String one = "1";

	private static final String two = "2";

	private static final String three = "3";

	private static final String four = "4";

	private static final String five = "5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// setNavigationBarColor exists only from API 21, so older devices keep the default bar
		// colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setNavigationBarColor(Color.parseColor("#49C7FA"));
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}

	private void init() {
        // Runtime permissions apply from API 23; below that they are granted at install. The loop
        // stops at the first permission not yet granted and requests the whole array once with
        // request code 101. If both are already granted, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 101);
                    break;
                }
            }
        }
		// The five bar items are bound and wired the same way; onClick tells them apart by view
		// id, so each layout id here must match a case there.
		ll_a = (LinearLayout) findViewById(R.id.ll_a);
		img_a = (ImageView) findViewById(R.id.img_a);
		tv_a = (TextView) findViewById(R.id.tv_a);
		ll_a.setOnClickListener(this);

		ll_b = (LinearLayout) findViewById(R.id.ll_b);
		img_b = (ImageView) findViewById(R.id.img_b);
		tv_b = (TextView) findViewById(R.id.tv_b);
		ll_b.setOnClickListener(this);

        ll_c = (LinearLayout) findViewById(R.id.ll_c);
        img_c = (ImageView) findViewById(R.id.img_c);
        tv_c = (TextView) findViewById(R.id.tv_c);
        ll_c.setOnClickListener(this);

		ll_d = (LinearLayout) findViewById(R.id.ll_d);
		img_d = (ImageView) findViewById(R.id.img_d);
		tv_d = (TextView) findViewById(R.id.tv_d);
		ll_d.setOnClickListener(this);

		ll_e = (LinearLayout) findViewById(R.id.ll_e);
		img_e = (ImageView) findViewById(R.id.img_e);
		tv_e = (TextView) findViewById(R.id.tv_e);
		ll_e.setOnClickListener(this);


		// TabActivity needs the inflated layout to hold a TabHost with the id
		// android.R.id.tabhost, or this call throws.
		tabHost = getTabHost();

		// Tabs are added in index order 0..4, and onClick and onTabChanged depend on that order;
		// reordering these blocks would make the bar highlight one tab and open another. Each spec
		// gets its own copy of the intent through new Intent(Intent).
		Intent aintent = new Intent(MainMenuActivity.this,WaterRightActivity.class);
		tabSpec = tabHost.newTabSpec(one).setIndicator(one).setContent(new Intent(aintent));
		tabHost.addTab(tabSpec);

		Intent bintent = new Intent(MainMenuActivity.this,UseWaterGroupTab.class);
		tabSpec = tabHost.newTabSpec(two).setIndicator(two).setContent(new Intent(bintent));
		tabHost.addTab(tabSpec);

		Intent cintent = new Intent(MainMenuActivity.this,Home2Activity.class);
		tabSpec = tabHost.newTabSpec(three).setIndicator(three).setContent(new Intent(cintent));
		tabHost.addTab(tabSpec);

		Intent dintent = new Intent(MainMenuActivity.this,EvaluateGroupTab.class);
		tabSpec = tabHost.newTabSpec(four).setIndicator(four).setContent(new Intent(dintent));
		tabHost.addTab(tabSpec);

		Intent eintent = new Intent(MainMenuActivity.this,PersonalGroupTab.class);
		tabSpec = tabHost.newTabSpec(five).setIndicator(five).setContent(new Intent(eintent));
		tabHost.addTab(tabSpec);

		// The listener is only registered below, so this selection does not restyle the bar.
		tabHost.setCurrentTab(0);
		// Sets each tab indicator's title, the view with id android.R.id.title, to 16 sp. The cast
		// relies on the text indicators built by setIndicator(String) holding a TextView with that
		// id.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(16);
		}

		// Runs when the current tab changes. Each branch maps a tag to its index, then gives the
		// selected item its "1" drawable and colour #2396F3 and every other item its "2" drawable
		// and #D5DFE4. setCurrentTab returns early when the index is already current, so the call
		// inside each branch does not fire this listener again. A tag that matches no branch
		// leaves the bar unchanged.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals(one)) {
					tabHost.setCurrentTab(0);
					img_a.setImageResource(R.drawable.a1);
					img_b.setImageResource(R.drawable.b2);
					img_c.setImageResource(R.drawable.c2);
					img_d.setImageResource(R.drawable.d2);
					img_e.setImageResource(R.drawable.e2);
					tv_a.setTextColor(Color.parseColor("#2396F3"));
					tv_b.setTextColor(Color.parseColor("#D5DFE4"));
					tv_c.setTextColor(Color.parseColor("#D5DFE4"));
					tv_d.setTextColor(Color.parseColor("#D5DFE4"));
					tv_e.setTextColor(Color.parseColor("#D5DFE4"));
				} else if (tabId.equals(two)) {
					tabHost.setCurrentTab(1);
					img_a.setImageResource(R.drawable.a2);
					img_b.setImageResource(R.drawable.b1);
					img_c.setImageResource(R.drawable.c2);
					img_d.setImageResource(R.drawable.d2);
					img_e.setImageResource(R.drawable.e2);
					tv_a.setTextColor(Color.parseColor("#D5DFE4"));
                    tv_b.setTextColor(Color.parseColor("#2396F3"));
					tv_c.setTextColor(Color.parseColor("#D5DFE4"));
					tv_d.setTextColor(Color.parseColor("#D5DFE4"));
					tv_e.setTextColor(Color.parseColor("#D5DFE4"));
				} else if (tabId.equals(three)) {
					tabHost.setCurrentTab(2);
					img_a.setImageResource(R.drawable.a2);
					img_b.setImageResource(R.drawable.b2);
					img_c.setImageResource(R.drawable.c1);
					img_d.setImageResource(R.drawable.d2);
					img_e.setImageResource(R.drawable.e2);
					tv_a.setTextColor(Color.parseColor("#D5DFE4"));
                    tv_b.setTextColor(Color.parseColor("#D5DFE4"));
                    tv_c.setTextColor(Color.parseColor("#2396F3"));
					tv_d.setTextColor(Color.parseColor("#D5DFE4"));
					tv_e.setTextColor(Color.parseColor("#D5DFE4"));
				} else if (tabId.equals(four)) {
					tabHost.setCurrentTab(3);
					img_a.setImageResource(R.drawable.a2);
					img_b.setImageResource(R.drawable.b2);
					img_c.setImageResource(R.drawable.c2);
					img_d.setImageResource(R.drawable.d1);
					img_e.setImageResource(R.drawable.e2);
					tv_a.setTextColor(Color.parseColor("#D5DFE4"));
                    tv_b.setTextColor(Color.parseColor("#D5DFE4"));
                    tv_c.setTextColor(Color.parseColor("#D5DFE4"));
					tv_d.setTextColor(Color.parseColor("#2396F3"));
					tv_e.setTextColor(Color.parseColor("#D5DFE4"));
				} else if (tabId.equals(five)) {
					tabHost.setCurrentTab(4);
					img_a.setImageResource(R.drawable.a2);
					img_b.setImageResource(R.drawable.b2);
					img_c.setImageResource(R.drawable.c2);
					img_d.setImageResource(R.drawable.d2);
					img_e.setImageResource(R.drawable.e1);
					tv_a.setTextColor(Color.parseColor("#D5DFE4"));
                    tv_b.setTextColor(Color.parseColor("#D5DFE4"));
                    tv_c.setTextColor(Color.parseColor("#D5DFE4"));
					tv_d.setTextColor(Color.parseColor("#D5DFE4"));
					tv_e.setTextColor(Color.parseColor("#2396F3"));
				}
			}
	
		});
	}

	/**
	 * Each case selects tab index 0..4 and applies the same styling as the matching onTabChanged
	 * branch. For example, tapping ll_c selects index 2, tab "3", and lights c1 with the other
	 * items set to their "2" drawables. When the tab really changes, setCurrentTab fires
	 * onTabChanged, which applies that styling again, so the two places must be kept identical.
	 * Ids outside the switch do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_a:
			tabHost.setCurrentTab(0);
			img_a.setImageResource(R.drawable.a1);
			img_b.setImageResource(R.drawable.b2);
			img_c.setImageResource(R.drawable.c2);
			img_d.setImageResource(R.drawable.d2);
			img_e.setImageResource(R.drawable.e2);
			tv_a.setTextColor(Color.parseColor("#2396F3"));
			tv_b.setTextColor(Color.parseColor("#D5DFE4"));
			tv_c.setTextColor(Color.parseColor("#D5DFE4"));
			tv_d.setTextColor(Color.parseColor("#D5DFE4"));
			tv_e.setTextColor(Color.parseColor("#D5DFE4"));
			break;

		case R.id.ll_b:
			tabHost.setCurrentTab(1);
			img_a.setImageResource(R.drawable.a2);
			img_b.setImageResource(R.drawable.b1);
            img_c.setImageResource(R.drawable.c2);
            img_d.setImageResource(R.drawable.d2);
            img_e.setImageResource(R.drawable.e2);
			tv_a.setTextColor(Color.parseColor("#D5DFE4"));
            tv_b.setTextColor(Color.parseColor("#2396F3"));
			tv_c.setTextColor(Color.parseColor("#D5DFE4"));
			tv_d.setTextColor(Color.parseColor("#D5DFE4"));
			tv_e.setTextColor(Color.parseColor("#D5DFE4"));
			break;

		case R.id.ll_c:
			tabHost.setCurrentTab(2);
			img_a.setImageResource(R.drawable.a2);
			img_b.setImageResource(R.drawable.b2);
			img_c.setImageResource(R.drawable.c1);
			img_d.setImageResource(R.drawable.d2);
			img_e.setImageResource(R.drawable.e2);
			tv_a.setTextColor(Color.parseColor("#D5DFE4"));
			tv_b.setTextColor(Color.parseColor("#D5DFE4"));
			tv_c.setTextColor(Color.parseColor("#2396F3"));
			tv_d.setTextColor(Color.parseColor("#D5DFE4"));
			tv_e.setTextColor(Color.parseColor("#D5DFE4"));
			break;

		case R.id.ll_d:
			tabHost.setCurrentTab(3);
			img_a.setImageResource(R.drawable.a2);
			img_b.setImageResource(R.drawable.b2);
			img_c.setImageResource(R.drawable.c2);
			img_d.setImageResource(R.drawable.d1);
			img_e.setImageResource(R.drawable.e2);
			tv_a.setTextColor(Color.parseColor("#D5DFE4"));
			tv_b.setTextColor(Color.parseColor("#D5DFE4"));
			tv_c.setTextColor(Color.parseColor("#D5DFE4"));
			tv_d.setTextColor(Color.parseColor("#2396F3"));
			tv_e.setTextColor(Color.parseColor("#D5DFE4"));
			break;

		case R.id.ll_e:
			tabHost.setCurrentTab(4);
			img_a.setImageResource(R.drawable.a2);
			img_b.setImageResource(R.drawable.b2);
			img_c.setImageResource(R.drawable.c2);
			img_d.setImageResource(R.drawable.d2);
			img_e.setImageResource(R.drawable.e1);
			tv_a.setTextColor(Color.parseColor("#D5DFE4"));
			tv_b.setTextColor(Color.parseColor("#D5DFE4"));
			tv_c.setTextColor(Color.parseColor("#D5DFE4"));
			tv_d.setTextColor(Color.parseColor("#D5DFE4"));
			tv_e.setTextColor(Color.parseColor("#2396F3"));
			break;

		default:
			break;
		}
	}
}
