/*
 * Shows a message screen: the title and msg string extras of the launching intent fill two text
 * views, and the OK button finishes the activity.
 */
package com.Dallelix.MyCarClient;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class CustomMessageFromActivity extends BaseFormActivity {

	private static final String TAG = "Expandablelistview2Activity";
	private ViewPager mPager = null;
	private TextView title = null;
	private TextView msg = null;
	private Button btOk = null;
	private View view1, view2, view3;
	private List<String> groupDataList;

	private void InitViewPager() {
		// Looks views up in the messageshow layout, so it must run after setContentView.
		title = (TextView)findViewById(R.id.tv_Title);
		msg = (TextView)findViewById(R.id.tv_Msg);
		btOk = (Button)findViewById(R.id.positiveButton);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageshow);
		InitViewPager();
		// A missing extra gives null, which setText shows as empty text.
		title.setText(getIntent().getStringExtra("title"));
		msg.setText(getIntent().getStringExtra("msg"));
		btOk.setOnClickListener(oklistener);
	}

	private View.OnClickListener oklistener=new View.OnClickListener(){
 		public void onClick(View v) {
 			finish();
 		}
 	};  
}
