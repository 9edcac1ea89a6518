/*
 * Edits three receipt text templates (header, item line and footer), stored as HEADTEXT, ITEMTEXT
 * and FOOTTEXT in the ReSTAndroidBoss preferences. load fills the three fields and uses a built-in
 * printf-style template wherever the stored value is empty. Save writes the current field text.
 * Default stores empty strings and calls load again, so the built-in templates reappear in the
 * fields; they are stored only once Save is pressed.
 */
package com.Dallelix.MyCarClient;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SetupSheetActivity extends Activity {
	private Button bt_save,bt_test,bt_default;
	private EditText bluemacEditText;
	private EditText edt_headText,edt_itemText,edt_footerText;
	/**
	 * commit writes the three strings synchronously before the handler returns.
	 */
	private View.OnClickListener btsave=	new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			SharedPreferences settings=getApplicationContext().getSharedPreferences("ReSTAndroidBoss", MODE_PRIVATE);
			SharedPreferences.Editor editor=settings.edit();
			editor.putString("HEADTEXT", edt_headText.getText().toString());
			editor.putString("ITEMTEXT", edt_itemText.getText().toString());
			editor.putString("FOOTTEXT", edt_footerText.getText().toString());
			editor.commit();
		}
	};
	private View.OnClickListener bttest=	new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		}
	};
	private View.OnClickListener btdefault=	new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			SharedPreferences settings=getApplicationContext().getSharedPreferences("ReSTAndroidBoss", MODE_PRIVATE);
			SharedPreferences.Editor editor=settings.edit();
			// Empty strings are stored instead of the templates, so load treats them as unset and
			// substitutes its defaults.
			editor.putString("HEADTEXT", "");
			editor.putString("ITEMTEXT", "");
			editor.putString("FOOTTEXT", "");
			editor.commit();
			load();
		}		
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.setup_sheet);
		edt_headText=(EditText) findViewById(R.id.edt_head);
		bt_save=(Button)findViewById(R.id.bt_save);
		bt_test=(Button)findViewById(R.id.bt_testPrint);
		bt_default=(Button)findViewById(R.id.bt_default);
		bt_save.setOnClickListener(btsave);
		bt_test.setOnClickListener(bttest);
		bt_default.setOnClickListener(btdefault);
		// edt_itemText and edt_footerText are only assigned inside load, so the save handler
		// depends on this call having run before any click.
		load();
	}
	private void load(){
		SharedPreferences settings=getApplicationContext().getSharedPreferences("ReSTAndroidBoss", MODE_PRIVATE);
		String temp=settings.getString("HEADTEXT", "");
		// getString returns the given empty default for a missing key, so a missing key and a
		// stored empty string both get the built-in header.
		if(temp==null||temp.equals(""))
		{
			// These are java.util.Formatter specifiers: %-10d left-aligns an integer in 10
			// columns, and %6.2f prints 12.5 as " 12.50". Any code that formats this text must
			// pass its arguments in this order.
			temp="%s\n";
			temp=temp+ "--------------------------------------\n";
			temp=temp+ "日  期:%10s      送达时间:%5s\n";
			temp=temp+ "订单号:%-10s      订单类型:%s\n";
			temp=temp+ "份  数:%-10d      总 金 额:%6.2f\n";
			temp=temp+ "联系人:%-10s      电话:%s\n";
			temp=temp+ "单位:%s\n";
			temp=temp+ "开票Title:%s\n";
			temp=temp+ "地址:%s\n";
			temp=temp+ "备注:%s\n";
			temp=temp+ "--------------------------------------\n";
			temp=temp+ "项目            数量   单价    小计\n";
		}
		edt_headText.setText(temp);		//设置抬头
		edt_itemText=(EditText) findViewById(R.id.edt_item);
		temp=settings.getString("ITEMTEXT", "");
		if(temp==null||temp.equals(""))
		{
			// Default item line: a name left-aligned in 16 columns, a count left-aligned in 2 (3
			// prints as "3 "), two amounts with two decimals in 5 columns, then one more string.
			temp="%-16s %-2d    %5.2f   %5.2f  %s\n";
		}
		edt_itemText.setText(temp);		//设置Item
		temp="";
		edt_footerText=(EditText) findViewById(R.id.edit_footer);
		temp=settings.getString("FOOTTEXT", "");
		if(temp==null||temp.equals(""))
		{
			// Default footer: a time string, two amounts with two decimals and two more strings,
			// followed by fixed text and several space-only lines.
			temp="-------------------------------------\n";
			temp=temp+ "订单接收时间：%s\n";
			temp=temp+ "优 惠  金 额:%6.2f   应收：%6.2f\n";
			temp=temp+ "门店地址:%s\n";
			temp=temp+ "订餐电话:%s\n";
			temp=temp+ "订餐网址:www.order.example\n";
			temp=temp+ "    谢谢惠顾欢迎下次光临\n";
			temp=temp+ "    \n";
			temp=temp+ "    \n";
			temp=temp+ "    \n";
			temp=temp+ "    \n";
			temp=temp+ "    \n";
		}
		edt_footerText.setText(temp);
	}
}
