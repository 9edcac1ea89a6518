/*
 * Shows one order's details, passed in as intent string extras, above a pager with two lists:
 * order items and coupons. onCreate fills the header text views from the extras. enquiryMenuDetail
 * then creates the detailInfo and eInfo tables, and refreshMenuDetail, which itself calls
 * refreshMenuEDetail, turns their rows into list entries. Money values pass through InsertDot
 * before display. The coupon button toggles the pager between the two pages and changes its own
 * label each time.
 */
package com.Dallelix.MyCarClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends Activity{
	private ListView lv;	
	private ListView lv2;
	private View view1, view2, view3;
	private List<View> listViews;
	private ViewPager mPager;
	private String orderid = "";
	private String num = "";
	private String sum = "";
	private String date = "";
	private String time = "";
	private String comp = "";
	private String addr = "";
	private String name = "";
	private String cid = "";
	private String logid = "";
	private String phone = "";
	private String mobile = "";
	private String title = "";
	private String spay = "";
	
	private TextView tv_orderid = null;
	private TextView tv_num = null;
	private TextView tv_sum = null;
	private TextView tv_date = null;
	private TextView tv_time = null;
	private TextView tv_comp = null;
	private TextView tv_addr = null;
	private TextView tv_name = null;
	private TextView tv_tel = null;
	private TextView tv_mobile = null;
	private TextView tv_title = null;
	private TextView tv_spay = null;
	
	private Button bt_accept = null;
	private Button bt_refused = null;
	private Button bt_printer = null;
	private Button bt_econpon = null;

	/**
	 * data and data2 back the item and coupon adapters. Each is cleared before it is refilled, so
	 * repeated refreshes do not duplicate rows.
	 */
	private List data = new ArrayList();
	private List data2 = new ArrayList();
	
	private DataArrayList detailInfo = null;
	private DataArrayList eInfo = null;
	private DataArrayList orderInfo = null;


	/**
	 * Map keys for the item adapter; each key is bound to the view id at the same index of the
	 * array built in refreshMenuDetail.
	 */
	private String[] from = { "menuid", "name", "num", "price","deal","memo" };	
	private int[] to = { 0, 0, 0, 0, 0,0};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		
		InitViewPager();

		// Both pages contain a list with the same id, so each list is looked up inside its own
		// inflated page rather than through the activity.
		lv = (ListView) view1.findViewById(R.id.orderDetailListView02);
		lv.setOnItemClickListener(listviewListener);
		lv2 = (ListView) view2.findViewById(R.id.orderDetailListView02);
		lv2.setOnItemClickListener(listviewEListener);
		
		// A missing extra comes back null. The plain setText calls then show an empty field, and
		// InsertDot turns a null spay into an empty string.
		Intent intent = getIntent();
		orderid = intent.getStringExtra("orderid");
		num = intent.getStringExtra("num");
		sum = intent.getStringExtra("sum");
		date = intent.getStringExtra("date");
		time = intent.getStringExtra("time");
		comp = intent.getStringExtra("comp");
		addr = intent.getStringExtra("addr");
		name = intent.getStringExtra("name");
		cid = intent.getStringExtra("cid");
		logid = intent.getStringExtra("logid");
		phone = intent.getStringExtra("phone");
		mobile = intent.getStringExtra("mobile");
		title = intent.getStringExtra("title");
		spay = intent.getStringExtra("spay");
		
		// The header views belong to the activity layout, not to the pager pages, so they are
		// found directly on the activity.
		tv_orderid = (TextView)findViewById(R.id.orderid_ord);		
		tv_num = (TextView)findViewById(R.id.num_ord);
		tv_sum = (TextView)findViewById(R.id.sum_ord);
		tv_date = (TextView)findViewById(R.id.date_ord);
		tv_time = (TextView)findViewById(R.id.time_ord);
		tv_comp = (TextView)findViewById(R.id.comp_ord);
		tv_addr = (TextView)findViewById(R.id.addr_ord);
		tv_name = (TextView)findViewById(R.id.contactor_ord);
		tv_mobile = (TextView)findViewById(R.id.mobile_ord);
		tv_title = (TextView)findViewById(R.id.title_ord);
		tv_spay = (TextView)findViewById(R.id.spay_ord);
		
		bt_accept = (Button)findViewById(R.id.btAccepted);
		bt_refused = (Button)findViewById(R.id.btRefused);
		bt_printer = (Button)findViewById(R.id.btPrint);
		bt_econpon = (Button)findViewById(R.id.btEconpon);
		
		tv_orderid.setText( orderid );
		tv_num.setText( num );
		tv_sum.setText( sum );
		tv_date.setText( date );
		tv_time.setText( time );
		tv_comp.setText( comp );
		tv_addr.setText( addr );
		tv_name.setText( name );
		tv_mobile.setText( mobile );
		tv_title.setText( title );		
		tv_spay.setText( InsertDot( spay ) );	
	  
		// enquiryMenuDetail must run first, because it creates the detailInfo and eInfo tables
		// that both refresh methods read.
		enquiryMenuDetail( orderid  );
		refreshMenuDetail();
		
		bt_accept.setOnClickListener(acceptListener);
		bt_refused.setOnClickListener(refusedListener);
		bt_printer.setOnClickListener(printerListener);
		bt_econpon.setOnClickListener(econponListener);
	}
	
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.order_detailitem, null);
		view2 = mInflater.inflate(R.layout.order_detailecon, null);

		listViews.add(view1);
		listViews.add(view2);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		// The listener matches the selected position but takes no action for any page.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:				
				break;
			case 1:
				
				break;
			case 2:

				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};	
	
	private View.OnClickListener econponListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only pages 0 and 1 exist. Each tap moves to the other page and sets the label to
			// name the page a further tap returns to.
			int index = mPager.getCurrentItem();
			if( index == 0 ) {
				bt_econpon.setText("菜记录");
				mPager.setCurrentItem(1);
			}
			else if( index == 1 ) {
				bt_econpon.setText("优惠券");
				mPager.setCurrentItem(0);
			}
		}
	};
	
	private View.OnClickListener acceptListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	private View.OnClickListener refusedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
		}
	};	
	
    private View.OnClickListener printerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
		    try {
		    	InsertDot("2010");
			    int i = 0;
			    int k = 0;
			    // Reads each row's CL_NUMBER as a double and truncates it to an int. Any exception
			    // here, such as a non-numeric field, is caught and dropped.
			    int max = detailInfo.getRowCount();
			    for( k=0; k<max; k++ ) {
			    	i = (int)Double.parseDouble( detailInfo.getFieldbyName(k, "CL_NUMBER") );
			    }

			    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:MM:ss");
			    String s = df.format(new Date());				
		    }catch(Exception e) {
		    	
		    }
		}
    };	
    
	private AdapterView.OnItemClickListener listviewListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

	
	private AdapterView.OnItemClickListener listviewEListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};
	
	private void printSheet() {
		
		String sAgeFormat = "";
		String s = String.format( sAgeFormat, 23 );
		
	}

	/**
	 * Replaces both tables with new DataArrayList instances, so the refresh methods that follow
	 * read these objects.
	 */
	private void enquiryMenuDetail(String orderid) {
		detailInfo = new DataArrayList();
		eInfo = new DataArrayList();
	}	
	
	/**
	 * Builds one row map per detail row, keyed by the names in the from field, with the price
	 * passed through InsertDot. The coupon list is then refreshed as well.
	 */
	private void refreshMenuDetail() {

		data.clear();
		int k = 0;
		int max = detailInfo.getRowCount();
		for( k=0; k<max; k++ ) {
			Map<String, String> menumap = new HashMap<String, String>();
			menumap.put("menuid", detailInfo.getFieldbyName(k, "CL_SEQ") );
			menumap.put("name", detailInfo.getFieldbyName(k, "CL_MENUNAME"));
			menumap.put("num", detailInfo.getFieldbyName(k, "CL_NUMBER"));
			menumap.put("price", InsertDot( detailInfo.getFieldbyName(k, "CL_PRICE") ) );
			menumap.put("deal", detailInfo.getFieldbyName(k, "CL_DEALDESC"));
			menumap.put("memo", detailInfo.getFieldbyName(k, "CL_MEMO"));
			data.add(menumap);
		}		
		int[] top = new int[]{ to[0],  to[1], R.id.menuNum_lv, R.id.menuPrice_lv, R.id.deal_lv, R.id.memo_lv };
		SimpleAdapter sas = new SimpleAdapter(this, data,R.layout.listview_detail, from, top);
		lv.setAdapter(sas);

		refreshMenuEDetail();
	}
	
	/**
	 * This local from shadows the field and lists the coupon keys, matched by index to the five
	 * coupon view ids below.
	 */
	private void refreshMenuEDetail() {
		String[] from = new String[] { "id", "type", "discount","name","memo" };
		data2.clear();
		int k = 0;
		int max = eInfo.getRowCount();
		for( k=0; k<max; k++ ) {
			Map<String, String> menumap = new HashMap<String, String>();
			menumap.put("id", eInfo.getFieldbyName(k, "MC_ID") );
			// MC_TYPE values 1, 2 and 3 get a label. Any other value leaves the row without a type
			// entry, so that view gets no text from the map.
			if( eInfo.getFieldbyName(k, "MC_TYPE").equals("1") )
				menumap.put("type", "折扣券");
			else if( eInfo.getFieldbyName(k, "MC_TYPE").equals("2") )
				menumap.put("type", "抵扣券");
			else if( eInfo.getFieldbyName(k, "MC_TYPE").equals("3") )
				menumap.put("type", "指定抵扣");
			// Type 2 shows a money amount with a dot inserted, and every other type, including
			// unknown ones, shows MC_RATE unchanged. Example: type 2 with MC_AMOUNT 500 shows the
			// prefix followed by 5.00.
			if( eInfo.getFieldbyName(k, "MC_TYPE").equals("2") )
				menumap.put("discount", "抵:"+InsertDot( eInfo.getFieldbyName(k, "MC_AMOUNT")) );
			else
				menumap.put("discount", "折:"+eInfo.getFieldbyName(k, "MC_RATE") );
			
			menumap.put("name", eInfo.getFieldbyName(k, "MC_MENUNAME"));
			menumap.put("memo", eInfo.getFieldbyName(k, "MC_MEMO"));
			data2.add(menumap);
		}		
		int[] top = new int[]{ R.id.eId_lv, R.id.eType_lv, R.id.eDiscount_lv, R.id.eMenuName_lv, R.id.eMemo_lv};
		SimpleAdapter sas = new SimpleAdapter(this, data2,R.layout.listview_edetail, from, top);
		lv2.setAdapter(sas);		
	}
	
    // Amounts are stored in cents; put a decimal point before the last two digits
    private String InsertDot( String m ) {
    	// A null amount yields an empty string rather than a formatted zero.
    	if( m == null ) return "";
    	while( m.length() < 3 ) m = "0" + m;
    	// Padding on the left to at least three digits keeps one digit before the dot. Example: 5
    	// becomes 005 and then 0.05, while 2010 stays four digits and becomes 20.10.
    	int l = m.length();
    	String s = m.substring( l-2 );    	
    	return (m.substring( 0, l-2 ) +"."+s);
    }	
    
	private void showDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}	    
}
