/*
 * Lets the user fetch the diagnostic trouble codes for one vehicle and list each code with its
 * explanation. onCreate reads the plate number from the intent and looks up the car id and
 * terminal id through LoginActivity. It then builds a one-page pager whose button opens a
 * confirmation dialog. Confirming queries the codes and splits the reply into five-character
 * codes. Non-U codes are translated through LoginActivity.myCarClient, U codes are appended with a
 * fixed explanation, and LoadCarList puts the resulting rows in the list view.
 */
package com.Dallelix.MyCarClient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.Dallelix.Interface.DataArrayList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDtcFaultFormActivity extends BaseFormActivity {
	private ViewPager mPager = null;
	private View view1,view2,view3;
	private String carid;
	private String carnum;
	private String termid;
	private Button btgetdctcode;
	private Button bt_myveichle;
	private ProcessDialog dlg = null;
    private Button btAlarmOil;
    private ListView dtclistview = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);
		// InitViewPager must run before the setText below, because it is what assigns
		// bt_myveichle, the button and the list view.
		InitViewPager();
		
		carnum = this.getIntent().getStringExtra("carnum");
		// carid and termid are read only when the dialog is confirmed. carid must parse as an int
		// there, or the query is abandoned through a NumberFormatException.
		carid = LoginActivity.getCarIdByCarNum(carnum);
		termid = LoginActivity.getTermIdByCarNum(carnum);
		
		dlg = new ProcessDialog(this);
		bt_myveichle.setText(carnum);	
		InitMainFormBtns();
	}
	
	private void InitViewPager(){
		mPager = (ViewPager) findViewById(R.id.mViewPager);		
		listViews = new ArrayList<View>();	
		view1 = getLayoutInflater().inflate(R.layout.dtccodeform,null);
		
		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	    
		btgetdctcode = (Button)view1.findViewById(R.id.bt_getdctcode);
		btgetdctcode.setOnClickListener(dtclisner);
	    
	    dtclistview = (ListView)view1.findViewById(R.id.lv_dtcListView);
	    bt_myveichle = (Button)view1.findViewById(R.id.bt_myveichle);
	}	
	
    private View.OnClickListener dtclisner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
			showDialog("使用该功能，请确保您的车处于停止行驶状态,否则可能发生危险！");
		}
	};	

	/**
	 * Rebuilds the list from scratch: each row's DTC_Code and Explain fields fill the two text
	 * views of one item, and the new adapter replaces any earlier result.
	 */
	private void LoadCarList(DataArrayList dtcInfo) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		String[] from = new String[] { "dtc", "desc" };

		data.clear();
		for (int i = 0; i < dtcInfo.getRowCount(); i++) {
			String dtc_code = dtcInfo.getFieldbyName(i, "DTC_Code");
			String dtc_explain = dtcInfo.getFieldbyName(i, "Explain");

			Map<String, String> menumap = new HashMap<String, String>();
			menumap.put("dtc", dtc_code);
			menumap.put("desc", dtc_explain);
			data.add(menumap);
		}
		int[] top = new int[] { R.id.tv_dtccode, R.id.tv_dtcdesc};
		SimpleAdapter sas = new SimpleAdapter(this, data,
				R.layout.dtclistview, from, top);

		dtclistview.setAdapter(sas);

	}		
	private void showDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the user must pick confirm or cancel; the cancel
		// handler does nothing.
		builder.setMessage(msg).setCancelable(false).setPositiveButton("确认",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					DataArrayList dtcInfo;
					List<String>udtc = new ArrayList<String>();
					// A NumberFormatException from parsing carid or an IOException from the query
					// is only printed, and the list keeps its earlier contents.
					String s = LoginActivity.GetDtcCode(Integer.parseInt(carid), termid, 15000);
			
					// A reply shorter than one five-character code skips translation and leaves
					// the list unchanged.
					if(s != null && !s.equals("") && s.length()>=5){
						int r = 0;
						String temp = "";
	
						// The reply is a run of 5-character codes; U codes are kept aside and
						// listed untranslated, the rest are quoted into a list for translation;
						// the last code, U or not, then starts translation and display
						for(int i=0; (i*5+5) <= s.length(); i++) {
							// Example: for the 15-character reply P0101U0100P0300, i=0 adds
							// 'P0101' and a comma. At i=1, U0100 is kept aside because 15<=15. At
							// i=2, 'P0300' is added, and because 20>15 the list 'P0101','P0300' is
							// sent for translation.
							String sub = s.substring(i*5, i*5+5);
							if(sub.startsWith("U") && (i*5+10) <= s.length()) {
								udtc.add(sub);
							} else {
								if(sub.startsWith("U")) udtc.add(sub); else temp+="'"+sub+"'";
								// Translation and display run at the last whole chunk of the reply,
								// without the comma a last U code leaves.
								if((i*5+10) > s.length()){
									// Example: for P0101U0100, temp is 'P0101', with a trailing
									// comma when the final U code arrives; cutting the comma
									// leaves the list ending on a quoted code.
									if(temp.endsWith(",")) temp = temp.substring(0, temp.length()-1);
									dtcInfo = new DataArrayList();
									r = LoginActivity.myCarClient.DtcTranslate(temp, dtcInfo);
									
									// The outer index i is reused here. The break that follows
									// ends the outer loop before i is read again.
									for(i=0; i<udtc.size(); i++){
										String[] ss = {udtc.get(i),"厂家自定义故障码,需咨询厂家"};
										dtcInfo.appendRow(ss);
									}
									
									// U rows appear only when the translation returns a positive
									// count; otherwise the earlier list stays on screen.
									if( r > 0 ) {
										LoadCarList( dtcInfo );
									}
									
									break;
								}else{
									temp += ",";
								}
							}
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}).setNeutralButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}	
	
}
