/*
 * Shows an about page as the single page of a ViewPager, with a text view whose web address is
 * made tappable. The page list, page adapter and main form buttons come from BaseFormActivity.
 * Each click listener here opens another screen: change password, mileage setting, or user setup.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class AboutFormActivity extends BaseFormActivity
{
	private static final int ITEM1 = Menu.FIRST;
	private static final int ITEM2 = Menu.FIRST + 1;
	private ViewPager mPager = null;
	private View view1;
	private View view2;
	private View view3;
	private Button btsettingmileage = null;
	private Button btmyinfo = null;
	private Button btchangepwd = null;
	private TextView tv_url = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set first, because InitViewPager looks up mViewPager in it.
		setContentView(R.layout.mainbody);
		
		InitViewPager();
		InitMainFormBtns();		
		ShowHomePageBtn();
	}

	private void InitViewPager()
	{
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		
		// listViews holds the inflated pages that MyPagerAdapter shows; here there is only the
		// about info view.
		listViews = new ArrayList<View>();
		view1 = getLayoutInflater().inflate(R.layout.aboutinfoform, null);
		listViews.add(view1);
		tv_url=(TextView)view1.findViewById(R.id.tv_url);
		
		mPager.setAdapter(new MyPagerAdapter(listViews));//加入适配器
		mPager.setCurrentItem(0);
		
		String html="公司网址：\n";
		html +="http://www.company.example";		
		
		tv_url.setText(html); 
		// Linkify.ALL turns the address in the text into a link, and the LinkMovementMethod is
		// what lets a tap on it open the link.
		tv_url.setAutoLinkMask(Linkify.ALL);
		tv_url.setMovementMethod(LinkMovementMethod.getInstance());
		
	
	}	
	

	private View.OnClickListener changepwdListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent = new Intent(AboutFormActivity.this,
					ChangePasswordActivity.class);
			startActivity(intent);
		}
	};

	private View.OnClickListener setmileageListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent = new Intent(AboutFormActivity.this,
					SettingMileageActivity.class);
			startActivity(intent);
		}
	};

	private View.OnClickListener myinfoListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent = new Intent(AboutFormActivity.this,
					UserSetupFormActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * Opens the same user setup screen as myinfoListener.
	 */
	private View.OnClickListener verinfoListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent = new Intent(AboutFormActivity.this,
					UserSetupFormActivity.class);
			startActivity(intent);
		}
	};	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
