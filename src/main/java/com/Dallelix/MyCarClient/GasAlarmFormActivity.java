/*
 * Lists fuel alarm events for the logged-in car over a chosen time window and opens the map detail
 * screen for a tapped row. onCreate builds a single-page pager, sets a 31-day window ending at the
 * current time, and loads the list. The spinner then rebuilds the window from that fixed end time
 * and reloads, while the enquiry button reloads the current window unchanged. LoadGasAddList calls
 * GetGasAlarm and turns each returned row into four display strings. The shared sTime/eTime
 * strings go both into the query and into the extras read by GasAlarmDetailFormActivity.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GasAlarmFormActivity extends BaseFormActivity {
    private ViewPager mPager = null;
    private View view1, view2, view3;
    private Spinner spdate = null;
    private ListView lv;
    private Button bt_enquiry = null;
    /**
     * Formatted window bounds sent to the server and to the detail screen; they must be formatted
     * again whenever sDate or eDate changes.
     */
    private String sTime, eTime;
    /**
     * eDate is set once in onCreate, so every spinner choice measures back from the time the
     * screen opened.
     */
    private Date sDate, eDate;
    private SimpleDateFormat df;
    /**
     * Repeats the query with the window last chosen; it does not move eDate to the present.
     */
    private View.OnClickListener enquiryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadGasAddList();
        }
    };

    /**
     * Positions 0 to 3 select windows of 31, 93, 183 and 365 days ending at eDate; for example,
     * position 3 sets sDate 365 days before eDate and reloads. Unknown positions change nothing.
     * Cases 2 and 3 rely on df having been created in onCreate.
     */
    private AdapterView.OnItemSelectedListener spdatelistener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Calendar rightNow = Calendar.getInstance();

            switch (position) {
                case 0:
                    rightNow.setTime(eDate);
                    rightNow.add(Calendar.DAY_OF_YEAR, -31);
                    sDate = rightNow.getTime();

                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    sTime = df.format(sDate);
                    eTime = df.format(eDate);
                    LoadGasAddList();

                    break;
                case 1:
                    rightNow.setTime(eDate);
                    rightNow.add(Calendar.DAY_OF_YEAR, -93);
                    sDate = rightNow.getTime();
                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    sTime = df.format(sDate);
                    eTime = df.format(eDate);
                    LoadGasAddList();
                    break;
                case 2:
                    rightNow.setTime(eDate);
                    rightNow.add(Calendar.DAY_OF_YEAR, -183);
                    sDate = rightNow.getTime();
                    sTime = df.format(sDate);
                    eTime = df.format(eDate);
                    LoadGasAddList();
                    break;
                case 3:
                    rightNow.setTime(eDate);
                    rightNow.add(Calendar.DAY_OF_YEAR, -365);
                    sDate = rightNow.getTime();
                    sTime = df.format(sDate);
                    eTime = df.format(eDate);
                    LoadGasAddList();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainbody);

        InitViewPager();

        // The list sits inside view1, which InitViewPager inflates, so this must follow that call.
        lv = (ListView) view1.findViewById(R.id.gasaddListView);
        lv.setOnItemClickListener(btGasAdditemlistener);

        SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        eDate = new Date();
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(eDate);
        // The starting window equals spinner position 0: 31 days back from now.
        rightNow.add(Calendar.DAY_OF_YEAR, -31);
        sDate = rightNow.getTime();

        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        sTime = df.format(sDate);
        eTime = df.format(eDate);

        LoadGasAddList();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        cal.add(Calendar.MONTH, -1);
        int myear = cal.get(Calendar.YEAR);
        int mmonth = cal.get(Calendar.MONTH) + 1;

        InitMainFormBtns();
        ShowStaticsBtn();
    }

    /**
     * Inflates the alarm page as the pager's only page, stores it in the inherited listViews list,
     * and attaches the spinner and button handlers to controls inside it.
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.mViewPager);
        listViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        view1 = inflater.inflate(R.layout.gasalarminfo, null);

        listViews.add(view1);

        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);

        spdate = (Spinner) view1.findViewById(R.id.spselectdate);
        spdate.setOnItemSelectedListener(spdatelistener);

        LoadItems(spdate);

        bt_enquiry = (Button) view1.findViewById(R.id.bt_enquiry);
        bt_enquiry.setOnClickListener(enquiryListener);
    }

    /**
     * Fetches alarms for the current car and window. When the count is not negative, it rebuilds
     * the rows and swaps in a new adapter. The car id comes from CarNum in row 0 of
     * LoginActivity.vInfo and is parsed as an integer. A parse failure or an IOException from the
     * call is only printed, and the old list stays, because setAdapter runs after all rows have
     * been built.
     */
    private void LoadGasAddList() {
        DataArrayList GasAddInfo = new DataArrayList();

        String carnum = LoginActivity.vInfo.getFieldbyName(0, "CarNum");
        String termid = LoginActivity.getTermIdByCarNum(carnum);
        int carId = Integer.parseInt(LoginActivity.getCarIdByCarNum(carnum));
        int rsCount = 0;
        try {
            // Uses the alarm query but fills the same four keys and the same row layout as the
            // fuel-add list, so both screens share gasaddformlistview.
            rsCount = LoginActivity.myCarClient.GetGasAlarm(carId, sTime, eTime, GasAddInfo);
            // Zero rows also replace the adapter, so the old results do not stay visible.
            if (rsCount >= 0) {
                List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

                String[] from = new String[]{"datetime", "oilnum", "lon", "lat"};

                data.clear();
                double afterlevel = 0, hislevel = 0;
                Map<String, Object> menumap;
                int cnt = GasAddInfo.getRowCount();
                for (int m = 0; m < GasAddInfo.getRowCount(); m++) {
                    // Each level is multiplied by gasrate/100, and the amount is the difference
                    // times gascap. Example: history 40 and current 90 with gasrate 100 and gascap
                    // 50 give 0.4 and 0.9, so 0.5 × 50 shows as "25.00"; a falling level yields a
                    // negative figure.
                    hislevel = Double.parseDouble(GasAddInfo.getFieldbyName(m, "OBDHistoryGasLevel")) * LoginActivity.gasrate / 100;
                    afterlevel = Double.parseDouble(GasAddInfo.getFieldbyName(m, "OBDGasLevel")) * LoginActivity.gasrate / 100;

                    String dt = GasAddInfo.getFieldbyName(m, "gpstime");
                    menumap = new HashMap<String, Object>();

                    String oil = String.format("%4.2f", (afterlevel - hislevel) * LoginActivity.gascap);
                    menumap.put("datetime", dt);
                    menumap.put("oilnum", oil);
                    menumap.put("lon", GasAddInfo.getFieldbyName(m, "lon"));
                    menumap.put("lat", GasAddInfo.getFieldbyName(m, "lat"));
                    data.add(menumap);
                }

                // View ids match the from keys by index: datetime, oilnum, lon, lat.
                int[] top = new int[]{R.id.tv_datetime, R.id.tv_oilnum, R.id.tv_lon, R.id.tv_lat};

                SimpleAdapter sas = new SimpleAdapter(this, data, R.layout.gasaddformlistview, from, top);

                lv.setAdapter(sas);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the tapped row's visible texts into the intent. GasAlarmDetailFormActivity parses lon
     * and lat from these strings with Double.parseDouble, so they must stay plain decimal numbers
     * in the list row.
     */
    private ListView.OnItemClickListener btGasAdditemlistener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent mainIntent = new Intent(GasAlarmFormActivity.this, GasAlarmDetailFormActivity.class);
            mainIntent.putExtra("sTime", sTime);
            mainIntent.putExtra("eTime", eTime);
            TextView tv = (TextView) view.findViewById(R.id.tv_datetime);
            mainIntent.putExtra("datetime", tv.getText().toString());
            tv = (TextView) view.findViewById(R.id.tv_oilnum);
            mainIntent.putExtra("oilnum", tv.getText().toString());

            tv = (TextView) view.findViewById(R.id.tv_lon);
            mainIntent.putExtra("lon", tv.getText().toString());
            tv = (TextView) view.findViewById(R.id.tv_lat);
            mainIntent.putExtra("lat", tv.getText().toString());

            GasAlarmFormActivity.this.startActivity(mainIntent);
        }
    };


}
