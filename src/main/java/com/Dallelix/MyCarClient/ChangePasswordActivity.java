/*
 * Change-password form shown as the single page of the mainbody ViewPager, with the shared title
 * bar and the home tab highlighted. The reset button clears the three password fields. The update
 * button checks, in order, that the new password is non-empty, that it matches the retyped copy,
 * and that the old password equals LoginActivity.userPwd. It then sends userId and the new
 * password through LoginActivity.myCarClient.ChangePassword and shows a toast for each outcome.
 */
package com.Dallelix.MyCarClient;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class ChangePasswordActivity extends BaseFormActivity {
	private Button btAlarmOil;
	private ViewPager mPager = null;
	private EditText edt_pwd = null;
	private EditText edt_oldpwd = null;
	private EditText edt_retrypwd = null;
	private Button bt_updateinfo = null;
	private View view1,view2,view3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 将要保存的数据传递给父类保存
		setContentView(R.layout.mainbody);
		InitViewPager();
		// Runs after InitViewPager; InitMainFormBtns looks up title and tab views in the mainbody
		// layout set above.
		InitMainFormBtns();
		ShowHomePageBtn();
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		
		view1 = getLayoutInflater().inflate(R.layout.changepassword, null);
		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		
		edt_pwd = (EditText)view1.findViewById(R.id.edt_newpwd);
		edt_retrypwd = (EditText)view1.findViewById(R.id.edt_retrypwd);
		edt_oldpwd = (EditText)view1.findViewById(R.id.edt_oldpwd);
		bt_updateinfo = (Button)view1.findViewById(R.id.bt_updateinfo);
		bt_updateinfo.setOnClickListener(ulistener);
		Button bt_rest = (Button)view1.findViewById(R.id.bt_resetinfo);
		bt_rest.setOnClickListener(resetlistener);
		
	}
	
	private View.OnClickListener resetlistener=new View.OnClickListener(){
 		public void onClick(View v) {
            edt_pwd.setText("");
            edt_retrypwd.setText("");
            edt_oldpwd.setText("");
 		}
 	};

	
	private View.OnClickListener ulistener=new View.OnClickListener(){
 		public void onClick(View v) {
 			String pwd = edt_pwd.getText().toString();
 			String retryPwd = edt_retrypwd.getText().toString();
 			
            if (edt_pwd.getText().toString().equals(""))
               Toast.makeText(getApplicationContext(), "密码不能为空！",
                  Toast.LENGTH_SHORT).show();
            else if(!pwd.equals(retryPwd))
            	Toast.makeText(getApplicationContext(), "两次密码输入不一致！",
                        Toast.LENGTH_SHORT).show();
            else {
              try {
              // The old password is checked locally against the one kept from login, so a wrong
              // old password never reaches the server.
              if (LoginActivity.userPwd.equals(edt_oldpwd.getText().toString())) {
              // Only a return of 1 counts as success; any other value shows the failure toast and
              // leaves the user on this form.
              if (LoginActivity.myCarClient.ChangePassword(LoginActivity.userId,
                 edt_pwd.getText().toString()) == 1) {
                  Toast.makeText(getApplicationContext(), "修改密码成功！请重新登录",
                             Toast.LENGTH_SHORT).show();
                  ActivityManager.getInstance().exit2();
              }
              else
                 Toast.makeText(getApplicationContext(), "修改密码失败",
                    Toast.LENGTH_SHORT).show();
              } 
              else {
                 Toast.makeText(getApplicationContext(), "原密码错误！",
                    Toast.LENGTH_SHORT).show();
              }
        } 
        catch (IOException e) {
                 // An IOException from the server call is only printed; no toast is shown.
                 e.printStackTrace();
        }
    }
 			
 		}
 	};
    
}
