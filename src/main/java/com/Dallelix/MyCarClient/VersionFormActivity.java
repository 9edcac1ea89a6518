/*
 * Shows an app-information page with the installed version name and a clickable download address,
 * and holds listeners that open the password, mileage and user-info screens. onCreate first runs
 * InitViewPager, which puts the single verinfoform page into the pager. This order matters because
 * getVersion and the download text both look up views inside that page. getVersion reads this
 * app's package info and writes its version name onto a button.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class VersionFormActivity extends BaseFormActivity {

	/**
	 * Consecutive menu ids: ITEM1 equals Menu.FIRST and ITEM2 is one above it.
	 */
	private static final int ITEM1 = Menu.FIRST;
	private static final int ITEM2 = Menu.FIRST + 1;

	private View view1, view2, view3;// 滑动页面
	private ViewPager mPager = null;// 页面容器
	private Button btsettingmileage = null, btmyinfo = null, btchangepwd = null;

	private View.OnClickListener changepwdListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(VersionFormActivity.this,
					ChangePasswordActivity.class);
			VersionFormActivity.this.startActivity(intent);
		}
	};

	private View.OnClickListener setmileageListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(VersionFormActivity.this,
					SettingMileageActivity.class);
			VersionFormActivity.this.startActivity(intent);
		}
	};

	private View.OnClickListener myinfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(VersionFormActivity.this,
					UserSetupFormActivity.class);
			VersionFormActivity.this.startActivity(intent);
		}
	};

	/**
	 * Opens the same user-info form as myinfoListener.
	 */
	private View.OnClickListener verinfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(VersionFormActivity.this,
					UserSetupFormActivity.class);
			VersionFormActivity.this.startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);

		InitViewPager();
		InitMainFormBtns();

		ShowHomePageBtn();

		// Called after InitViewPager because it reads view1; the int it returns is ignored here.
		getVersion();
		String html = "下载地址：\n";
		html += "www.download-host.example:8090/ReSTiCarUtilService/ReSTMyCarClient.apk";
		TextView tv_url = (TextView)view1.findViewById(R.id.tvdownloadurl);
		tv_url.setText(html);
		// Linkify.ALL marks the address as a web link, and LinkMovementMethod lets a tap on it
		// open the link.
		tv_url.setAutoLinkMask(Linkify.ALL);
		tv_url.setMovementMethod(LinkMovementMethod.getInstance());

	}

	public int getVersion() {
		PackageManager packageManager = getPackageManager();// PackageManager对象
		String packageName = getPackageName();// 获取包名

		// Flags 0 requests the basic PackageInfo, which already carries versionName.
		int flags = 0;
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String Versionname = "";
		// If the package lookup failed, packageInfo stays null and the button keeps the text from
		// its layout.
		if (packageInfo != null) {

			Button btver = (Button) view1.findViewById(R.id.btver);

			Versionname = packageInfo.versionName;

			btver.setText("版本:" + Versionname);
		}
		return 0;
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		view1 = getLayoutInflater().inflate(R.layout.verinfoform, null);
		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();

	}

}
