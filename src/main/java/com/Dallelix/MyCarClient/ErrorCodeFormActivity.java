/*
 * Shows the errcodeform layout as the only page of the mainbody ViewPager. onCreate registers the
 * form through BaseFormActivity but does not call InitMainFormBtns, so the title spinner and tab
 * buttons get no listeners from the base class.
 */
package com.Dallelix.MyCarClient;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

public class ErrorCodeFormActivity extends BaseFormActivity{
	private Button btAlarmOil;
	private ViewPager mPager = null;
	private View view1,view2,view3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 将要保存的数据传递给父类保存
		setContentView(R.layout.mainbody);
		InitViewPager();
	}
	
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
        
		listViews = new ArrayList<View>();
		
		view1 = getLayoutInflater().inflate(R.layout.errcodeform, null);
		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	}	

}
