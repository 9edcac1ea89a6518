/*
 * Shows distance, fuel used, average consumption and alarm counts for the logged-in car over a
 * span of whole months. Picking a range in the two-date dialog stores std as the first day of the
 * start month and etd as the last day of the end month, updates both labels and runs Loadvalue.
 * The enquiry button reruns Loadvalue with whatever std and etd hold, which is null until a range
 * has been picked. Loadvalue queries the shared client on LoginActivity and writes its results
 * straight into the text views.
 */
package com.Dallelix.MyCarClient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.MyCar.iCarUtilClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class StaticsFormActivity extends BaseFormActivity {
	private ViewPager mPager = null;// 页卡内容
	private View view1;// 页面1
	private View view2;// 页面2
	private View view3;// 页面3
	private Button btenquiry;
	private Button btgetdctcode;
	private Button btAlarmOil;
	private Button dateselect = null;
	private TextView tvsdate;
	private TextView tvedate;
	private String std;// 开始时间
	private String etd;// 结束时间
	private String carid;
	private String carnum;

	// 进度条显示
	private ProcessDialog dlg = null;
	private ListView dtclistview = null;
	// 里程、油耗统计
	private double sumMileage = 0;
	private double sumOil = 0;
	private double avroil = 0;
	// 查询结果显示字段定义
	private TextView tv_summileage = null;
	private TextView tv_sumoil = null;
	private TextView tv_avroil = null;
	private TextView tv_overspeed = null;
	private TextView tv_mcounts = null;
	private TextView tv_sumfence = null;
	private TextView tv_sumfault = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);
		InitViewPager();
		// 初始化主菜单各项按钮事件
		InitMainFormBtns();
		ShowStaticsBtn();
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.vstaticsinfo, null);
		listViews.add(view1);// 添加页面1

		dateselect = (Button) view1.findViewById(R.id.bt_selectdate);
		dateselect.setOnClickListener(dateListener);
		tvsdate = (TextView) view1.findViewById(R.id.tv_startdate);
		tvedate = (TextView) view1.findViewById(R.id.tv_enddate);
		// 里程、油耗设置
		tv_summileage = (TextView) view1.findViewById(R.id.tv_summileage);
		tv_sumoil = (TextView) view1.findViewById(R.id.tv_sumoil);
		tv_avroil = (TextView) view1.findViewById(R.id.tv_avroil);

		btenquiry = (Button) view1.findViewById(R.id.bt_enquiry);
		btenquiry.setOnClickListener(enquiryListener);
		// 超速、围栏告警和故障次数
		tv_overspeed = (TextView) view1.findViewById(R.id.tv_overspeed);
		tv_sumfence = (TextView) view1.findViewById(R.id.tv_sumfence);
		tv_sumfault = (TextView) view1.findViewById(R.id.tv_sumfault);

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);

	}

	private OnClickListener enquiryListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Loadvalue();
		}
	};

	private OnClickListener dateListener = new OnClickListener() {
		// Built once with the listener, so the dialog always opens on the date the activity was
		// created, not the date of the click.
		Calendar c = Calendar.getInstance();

		@Override
		public void onClick(View v) {
			DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(
					StaticsFormActivity.this, 0,
					new DoubleDatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker startDatePicker,
								int startYear, int startMonthOfYear,
								int startDayOfMonth, DatePicker endDatePicker,
								int endYear, int endMonthOfYear,
								int endDayOfMonth) {

							// The day argument has no matching specifier and is ignored, so the
							// label shows only year and month.
							String ts1 = String.format(
									"%04d年%2d月",
									startYear, (startMonthOfYear + 1),
									startDayOfMonth);
							// The day is fixed at 1 and the month is shifted from the picker's
							// 0-based value; e.g. month index 4 gives "-05-1".
							std = String.format("%04d-%02d-1", startYear,
									(startMonthOfYear + 1), startDayOfMonth);

							// The end label is formatted the same way; etd then takes the last day
							// of the end month from getMaxDay, e.g. month index 1 in a leap year
							// gives day 29.
							String ts2 = String.format(
									"%04d年%2d月",
									endYear, (endMonthOfYear + 1),
									endDayOfMonth);
							// 结束日期取所选月份的最后一天
							etd = String.format("%04d-%02d-%d", endYear,
									(endMonthOfYear + 1),
									getMaxDay(endYear, endMonthOfYear + 1));
							tvsdate.setText(ts1);
							tvedate.setText(ts2);

							Loadvalue();

						}
					}, // 设置初始日期
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH),
					// 传递一个boolean参数，当为true时表示设置范围后，再设置结束日期时会联动，结束时间最小只能为起始时间,当为
					// false时，不会联动
					false);
			dialog.show();
		}
	};
	// 加载数值
	private void Loadvalue() {
		// Totals restart at zero on each run because the loop below adds into sumOil.
		sumMileage=0.0;
		sumOil=0.0;
		DataArrayList gds = new DataArrayList();
		DataArrayList firstposition = new DataArrayList();
		DataArrayList lastposition = new DataArrayList();

		// Only IOException is caught below, so a non-numeric car id, or a non-numeric field in any
		// parseDouble, propagates out of the click handler.
		int carId = Integer.parseInt(LoginActivity.cur_carId);

		try {
			int r = LoginActivity.myCarClient.GetMinAndMaxTimePosition(carId, std,
					etd, firstposition, lastposition);
			// Every figure depends on both end positions, so nothing on screen changes unless this
			// returns 1.
			if (r == 1) {
				sumMileage = Double.parseDouble(lastposition.getFieldbyName(0,
						"Mileage"))
						- Double.parseDouble(firstposition.getFieldbyName(0,
								"Mileage"));
				// The odometer difference divided by 10 gives the distance shown; e.g. 12000 to
				// 13500 yields 150.0.
				sumMileage = sumMileage / 10;
				double startafterlevel = Double.parseDouble(firstposition
						.getFieldbyName(0, "OBDGasLevel"));
				// 获取区间内加油记录
				r = LoginActivity.myCarClient.GetGasAdd(carId, std, etd, gds);
				// Fuel is summed stretch by stretch: each refuel closes a stretch that began at
				// the level after the previous refuel (or at the first position) and ended at the
				// level before this one. E.g. start 80, pre-refuel 30, gasrate 1 and gascap 50 add
				// (80-30)*1/100*50 = 25 L, and startafterlevel then becomes the post-refuel 90.
				if (r > 0) {
					for (int m = 0; m < gds.getRowCount(); m++) {
						// his为加油前的油量，后者为加油后油量
						double hislevel = Double.parseDouble(gds
								.getFieldbyName(m, "OBDHistoryGasLevel"));
						double afterlevel = Double.parseDouble(gds
								.getFieldbyName(m, "OBDGasLevel"));
						sumOil += (startafterlevel - hislevel)
								* LoginActivity.gasrate / 100.0
								* LoginActivity.gascap;
						startafterlevel = afterlevel;
					}

				}
				double nowlevel = Double.parseDouble(lastposition.getFieldbyName(
						0, "OBDGasLevel"));
				// The last stretch runs from the latest post-refuel level to the final position's
				// level; continuing the example, an end level of 60 adds (90-60)*1*50/100 = 15,
				// for 40 L in all.
				sumOil += (startafterlevel - nowlevel) * LoginActivity.gasrate
						* LoginActivity.gascap / 100;
				// Litres per 100 km are 40*100/150 = 26.67 in the example; equal mileages make
				// sumMileage 0, and this double division then yields Infinity or NaN rather than
				// throwing.
				avroil = sumOil * 100 / sumMileage;
				tv_summileage.setText(String.format("%10.3f", sumMileage)
						+ "(公里)");
				tv_sumoil.setText(String.format("%10.3f", sumOil) + "(L)");
				tv_avroil.setText(String.format("%6.2f", avroil) + "(100公里)");
				// 超速、围栏告警次数设置
				iCarUtilClient.GetAlarmCountInfo mysuminfo = LoginActivity.myCarClient.new GetAlarmCountInfo();
				r = LoginActivity.myCarClient.GetAlarmCount(carId, std, etd,
						mysuminfo);
				// Alarm counts are shown only on result 1; otherwise the labels keep their
				// previous text.
				if (r == 1) {
					tv_overspeed.setText(mysuminfo.overspeed + "次");
					tv_sumfence.setText(mysuminfo.geofence + "次");
					tv_sumfault.setText(mysuminfo.mil + "次");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按年月获取当月的最大天数
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月（1--12）
	 * @return 当月的最大天数
	 */
	public static int getMaxDay(int year, int month) {
		// Calendar months are 0-based, so passing the 1-based month lands on the first day of the
		// following month, and stepping back one day gives this month's last day; month 12 rolls
		// into January of the next year and yields 31.
		Calendar c = Calendar.getInstance();
		c.set(year, month, 1);// 置为下个月的第一天
		c.add(Calendar.DAY_OF_YEAR, -1);// 减一天
		return c.get(Calendar.DAY_OF_MONTH);
	}

	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(StaticsFormActivity.this);
		// The dialog cannot be cancelled, so it closes only through one of its two buttons; the
		// neutral button does nothing besides closing it.
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									dlg.show();
									final String s=LoginActivity
											.GetDtcCode(Integer.parseInt(carnum),
													carid, 1500);
									DataArrayList dtcInfo = new DataArrayList();
									LoginActivity.myCarClient.DtcTranslate(s,
											dtcInfo);
									dlg.dismiss();
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						})
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
