/*
 * Runs the app's login screen and also holds static state and helpers that any class in the app
 * can reach. onCreate fills the fields from saved preferences, shows the installed version,
 * compares it with a remote version file and starts the Baidu push service. The login button runs
 * validate and then login. login probes the configured service with a Check request, then signs in
 * through iCarUtilClient on a worker thread, which fills the static tables uInfo, gInfo and vInfo.
 * login also stores the service address in the static url. The static command methods read that
 * address and post JSON to a command service on port 8080 of the same host, returning the server's
 * result code. Other static helpers look up vehicle rows by CarNum and convert coordinates between
 * GPS and Baidu.
 */
package com.Dallelix.MyCarClient;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.MyCar.iCarUtilClient;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首先进行全局变量的声明。
 * 
 * 第二步：验证用户合法性，收集用户信息。
 */
public class LoginActivity extends Activity implements OnClickListener { // 登陆主Activity

  /**
   * Replaced on every login attempt with a client built from the typed credentials, then pointed
   * at the service address chosen in login.
   */
  public static iCarUtilClient myCarClient = null;// 与服务器通讯的客户端

  /**
   * uInfo, gInfo and vInfo are passed to UserLogin, which fills them. vInfo rows are read
   * elsewhere in this class by the CarNum, CarID and TermID column names.
   */
  public static DataArrayList uInfo = new DataArrayList();
  public static DataArrayList gInfo = new DataArrayList();
  public static DataArrayList vInfo = new DataArrayList();
  public static double gascap = 50.0;
  public static double gasrate = 1.0;
  /**
   * Empty until login sets it through setUrl. Until then, the command methods fail in new
   * URL(getUrl()) and throw MalformedURLException, which is an IOException.
   */
  private static String url = "";

  // 登录用参数
  public static String userId;
  /**
   * Set from the password field on every login attempt, whether or not the remember box is
   * checked.
   */
  public static String userPwd;
  public static String appid;
  public static String channelId;
  public static String requestId;
  private static final String TAG = LoginActivity.class.getSimpleName();

  /**
   * cur_carnum and cur_carId are set by the login click handler from the first vehicle row once
   * login succeeds.
   */
  public static String cur_carnum = "";
  public static String cur_carId = "";
  public static String cur_TermId = "";
  public static String cur_uTime = "";
  public static int cur_index = 0;
  /**
   * Stamped with the current time only when login returns 1.
   */
  public static Date logindt = null;

  public static String cur_city = null;

  public static DataArrayList storeinfo=new DataArrayList();

  // 控制控件 : 按钮

  private ImageButton ibtLogin;
  private ImageButton settingBtn;
  private Button loginBtnOff;
  private Button nologinBtn;
  private EditText userEditText;
  private EditText pwdEditText;

  private TextView tvVersion;

  /**
   * These ids are looked up by resource name in InitPush. getIdentifier yields 0 for any name that
   * has no matching resource.
   */
  private int akBtnId = 0;
  private int initBtnId = 0;
  private int richBtnId = 0;
  private int setTagBtnId = 0;
  private int delTagBtnId = 0;
  private int clearLogBtnId = 0;

  /**
   * Filled by getVersion and compared with the remote number in getNewVersion, so getVersion must
   * run first.
   */
  private int versionCode = 0;
  private CheckBox cbr = null;

  @Override
  // Function : Initialize given activity
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setTitle(getString(R.string.app_name) + "-用户登录");
    setTheme(android.R.style.Theme_Light);

    setContentView(R.layout.login);

    // The policies are installed only on SDK levels above 9. StrictMode.enableDefaults then
    // replaces both policies with detect-all plus log-only, so disk and network use on the UI
    // thread is logged here and not rejected.
    if (Build.VERSION.SDK_INT > 9) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
          .detectDiskReads().detectDiskWrites().detectNetwork()
          .penaltyLog().build();
      StrictMode.setThreadPolicy(policy);
      StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
          .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
          .build();
      StrictMode.setVmPolicy(vmPolicy);
      StrictMode.enableDefaults();
    }

    ibtLogin = (ImageButton) this.findViewById(R.id.ibtLogin);
    settingBtn = (ImageButton) this.findViewById(R.id.ibtsetipaddr);

    SharedPreferences preferences = getApplicationContext()
        .getSharedPreferences("ReSTAndroidMyCarClient",
            Context.MODE_PRIVATE);

    userEditText = (EditText) this.findViewById(R.id.userEditText);
    cbr = (CheckBox) this.findViewById(R.id.cbRemePwd);
    // Both uid and pwd are read from the preferences that login writes. A non-empty saved uid
    // means the remember box was checked last time, so the box is checked again.
    String uid=preferences.getString("uid", "");
    if (!uid.equals(""))
      cbr.setChecked(true);
    userEditText.setText(uid);

    pwdEditText = (EditText) this.findViewById(R.id.pwdEditText);
    String pwd=preferences.getString("pwd", "");
    pwdEditText.setText(pwd);
    this.tvVersion = (TextView) findViewById(R.id.tv_version);

    // getVersion must run before getNewVersion, because the update prompt compares against
    // versionCode. With versionCode still 0, any positive remote number would trigger the prompt.
    getVersion();
    getNewVersion();

    settingBtn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, InitActivity.class);
        startActivity(intent);
      }
    });
    ibtLogin.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {

        // validate shows its own dialog when a field is empty, so nothing else is done on false.
        boolean valid = validate();

        try {
          if (valid) {// 用户验证成功，进入登录

            // login blocks until its worker thread ends. It returns 1 for success, 0 for rejected
            // credentials, and -1 when the Check probe fails or UserLogin throws IOException.
            int r = login();
            if (r == 1) {
              logindt = new Date();
              // The first vehicle row, row 0, becomes the current vehicle passed to the main
              // screen. Its CarID is then found by matching the CarNum back in vInfo.
              String carnum = vInfo.getFieldbyName(0, "CarNum");
              Intent intent = new Intent(LoginActivity.this,
                  VeichleFormActivity.class); // 主页面
              intent.putExtra("carnum", carnum);
              cur_carnum = carnum;
              cur_carId = getCarIdByCarNum(carnum);

              startActivity(intent);
            } else if (r == 0) {
              showDialog("用户名称或者密码错误，请重新输入！");
            } else if (r < 0) {
              showDialog("网络异常！,请检查手机网络或者配置信息。");
            } else {
              showDialog("其它故障！！");
            }

          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    });
    // Runs alongside the click listener above. It only swaps the button image, because it returns
    // false and lets the click go through.
    this.ibtLogin.setOnTouchListener(ibtlistener);

    InitPush(); // 初始化百度推送
  }

  /**
   * Schedules this activity to relaunch through an RTC alarm 1000 ms from now, then finishes it.
   * Finishing leads to onDestroy, which calls System.exit(0), so the alarm brings up a fresh
   * process with the static state reset.
   */
  public void restartApp() {
    Intent intent = new Intent(LoginActivity.this,
        LoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    PendingIntent restartIntent = PendingIntent.getActivity(
        LoginActivity.this, 1, intent,
        PendingIntent.FLAG_IMMUTABLE);
    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
        restartIntent); // 1秒钟后重启应用
    finish();
  }

  /**
   * Posts the fence parameters as JSON to SetElectronicFence on the command service. It returns
   * the SetElectronicFenceResult field, or -1 when sending, reading or parsing fails.
   */
  public static int SetElectronicFence(int uCarId, String szTermId,
      int cmdtype, int fencid, int lat, int lon, int radius,
      int nTimeOut) throws IOException { // 设置电子围栏
    DefaultHttpClient client = new DefaultHttpClient();
    int result = -1; // 未收到终端应答
    URL u = new URL(getUrl());
    String eurl = "http://" + u.getHost()
        + ":8080/AppCmdService/AppCmdService.svc/";

    HttpPost request = new HttpPost(eurl + "SetElectronicFence");

    // 添加头信息
    request.addHeader("Content-Type", "application/json");
    request.addHeader("charset", "UTF-8");

    JSONObject obj = new JSONObject();
    try {
      obj.put("uCarId", uCarId);
      obj.put("szTermId", szTermId);
      obj.put("cmdtype", cmdtype);
      obj.put("fencid", fencid);
      obj.put("lat", lat);
      obj.put("lon", lon);
      obj.put("radius", radius);
      obj.put("nTimeOut", nTimeOut);
    } catch (JSONException f) {
      f.printStackTrace();
    }
    try {
      String ss = obj.toString();

      // 设置请求实体
      request.setEntity(new StringEntity(ss, "UTF-8"));
      HttpResponse response = client.execute(request);
      // The status code is read but not used, so a non-200 reply is judged only by whether its
      // body parses and holds the result key.
      response.getStatusLine().getStatusCode();
      // 返回结果
      String rev = EntityUtils.toString(response.getEntity(),
          "UTF-8");

      JSONObject objrev = new JSONObject(rev);
      // If the key is absent, getInt throws and result keeps its starting value of -1.
      result = objrev.getInt("SetElectronicFenceResult");

    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Same request pattern as SetElectronicFence, sending only the car, terminal, fence id and
   * timeout. It reads DelElectronicFenceResult, with -1 on any failure.
   */
  public static int DelElectronicFence(int uCarId, String szTermId,
      int fencid, int nTimeOut) throws IOException {
    DefaultHttpClient client = new DefaultHttpClient();
    int result = -1; // 未收到终端应答
    URL u = new URL(getUrl());
    String eurl = "http://" + u.getHost()
        + ":8080/AppCmdService/AppCmdService.svc/";
    HttpPost request = new HttpPost(eurl + "DelElectronicFence");

    // 添加头信息
    request.addHeader("Content-Type", "application/json");
    request.addHeader("charset", "UTF-8");

    JSONObject obj = new JSONObject();
    try {
      obj.put("uCarId", uCarId);
      obj.put("szTermId", szTermId);
      obj.put("fencid", fencid);
      obj.put("nTimeOut", nTimeOut);
    } catch (JSONException f) {
      f.printStackTrace();
    }
    try {
      String ss = obj.toString();

      // 设置请求实体
      request.setEntity(new StringEntity(ss, "UTF-8"));
      HttpResponse response = client.execute(request);
      response.getStatusLine().getStatusCode();

      // 返回结果
      String rev = EntityUtils.toString(response.getEntity(),
          "UTF-8");

      JSONObject objrev = new JSONObject(rev);
      result = objrev.getInt("DelElectronicFenceResult");

    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Returns the dtcCode string only when GetDtcCodeResult is 0. It returns null for any other
   * code, a missing key or any request failure, so callers must handle null.
   */
  public static String GetDtcCode(int uCarId, String szTermId,
      int nTimeOut) throws IOException { // 获取故障码

    DefaultHttpClient client = new DefaultHttpClient();
    URL u = new URL(getUrl());
    String eurl = "http://" + u.getHost()
        + ":8080/AppCmdService/AppCmdService.svc/";
    HttpPost request = new HttpPost(eurl + "GetDtcCode");

    // 添加头信息
    request.addHeader("Content-Type", "application/json");
    request.addHeader("charset", "UTF-8");

    JSONObject obj = new JSONObject();
    try {
      obj.put("uCarId", uCarId);
      obj.put("szTermId", szTermId);
      obj.put("nTimeOut", nTimeOut);
    } catch (JSONException f) {
      f.printStackTrace();
    }
    try {
      String ss = obj.toString();

      // 设置请求实体
      request.setEntity(new StringEntity(ss, "UTF-8"));
      HttpResponse response = client.execute(request);
      response.getStatusLine().getStatusCode();

      // 返回结果
      String rev = EntityUtils.toString(response.getEntity(),
          "UTF-8");

      JSONObject objrev = new JSONObject(rev);
      if (objrev.getInt("GetDtcCodeResult") == 0) {
        return objrev.getString("dtcCode");
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;

  }

  /**
   * Posts the interval, delay and timeout to DoSetTrackJT and returns DoSetTrackJTResult. Any
   * exception resets the result to -1.
   */
  public static int DoSetTrackJT(int uCarId, String szTermId,
      int nInterval, int nDealy, int nTimeOut) throws IOException {
    DefaultHttpClient client = new DefaultHttpClient();
    int result = -1; // 未收到终端应答
    URL u = new URL(getUrl());
    String eurl = "http://" + u.getHost()
        + ":8080/AppCmdService/AppCmdService.svc/";
    HttpPost request = new HttpPost(eurl + "DoSetTrackJT");

    // 添加头信息
    request.addHeader("Content-Type", "application/json");
    request.addHeader("charset", "UTF-8");

    JSONObject obj = new JSONObject();
    try {
      obj.put("uCarId", uCarId);
      obj.put("szTermId", szTermId);
      obj.put("nInterval", nInterval);
      obj.put("nDealy", nDealy);
      obj.put("nTimeOut", nTimeOut);
    } catch (JSONException f) {
      f.printStackTrace();
    }
    try {
      String ss = obj.toString();

      // 设置请求实体
      request.setEntity(new StringEntity(ss, "UTF-8"));
      HttpResponse response = client.execute(request);
      response.getStatusLine().getStatusCode();

      // 返回结果
      String rev = EntityUtils.toString(response.getEntity(),
          "UTF-8");

      JSONObject objrev = new JSONObject(rev);
      result = objrev.getInt("DoSetTrackJTResult");

    } catch (Exception e) {
      e.printStackTrace();
      result = -1;
    }

    return result;
  }

  /**
   * Posts the distance and timeout to DoDashTripSet and returns DoDashTripSetResult, with -1 on
   * any exception.
   */
  public static int DoDashTripSet(int uCarId, String szTermId,
      int nDistance, int nTimeOut) throws IOException {
    DefaultHttpClient client = new DefaultHttpClient();
    int result = -1; // 未收到终端应答
    URL u = new URL(getUrl());
    String eurl = "http://" + u.getHost()
        + ":8080/AppCmdService/AppCmdService.svc/";
    HttpPost request = new HttpPost(eurl + "DoDashTripSet");

    // 添加头信息
    request.addHeader("Content-Type", "application/json");
    request.addHeader("charset", "UTF-8");

    JSONObject obj = new JSONObject();
    try {
      obj.put("uCarId", uCarId);
      obj.put("szTermId", szTermId);
      obj.put("nDistance", nDistance);
      obj.put("nTimeOut", nTimeOut);

    } catch (JSONException f) {
      f.printStackTrace();
    }
    try {
      String ss = obj.toString();

      // 设置请求实体
      request.setEntity(new StringEntity(ss, "UTF-8"));
      HttpResponse response = client.execute(request);
      response.getStatusLine().getStatusCode();

      // 返回结果
      String rev = EntityUtils.toString(response.getEntity(),
          "UTF-8");

      JSONObject objrev = new JSONObject(rev);
      result = objrev.getInt("DoDashTripSetResult");

    } catch (Exception e) {
      e.printStackTrace();
      result = -1;
    }

    return result;
  }

  /**
   * Sends GET url + "Check/" + u and expects a CheckResult that echoes u. For example, with u
   * "Test", a reply of {"CheckResult":"Test"} gives true.
   */
  private boolean CheckConnect(String u, String url) {// 检查ITS 服务器是否正常连接

    DefaultHttpClient httpclient = new DefaultHttpClient();

    HttpGet request = new HttpGet(url + "Check/" + u);
    JSONObject r = new JSONObject();
    try {
      ResponseHandler<String> handler = new BasicResponseHandler();

      String recv = httpclient.execute(request, handler);
      r = new JSONObject(recv);
      String d = r.getString("CheckResult");
      if (d.equals(u))
        return true;
      else
        return false;

    } catch (Exception e) {
      // BasicResponseHandler throws for error statuses with the reason phrase as the message. An
      // "Unauthorized" reply still proves the server is reachable, so it counts as connected.
      if ("Unauthorized".equals(e.getMessage()))
        return true;
      e.printStackTrace();

      return false;
    }
  }

  private int login() throws IOException {// 发送给ITS 服务器进行登陆

    String username = userEditText.getText().toString();
    String pwd = pwdEditText.getText().toString();
    myCarClient = new iCarUtilClient(username, pwd, "Client");
    new DataArrayList();

    SharedPreferences preferences = getApplicationContext()
        .getSharedPreferences("ReSTAndroidMyCarClient",
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();

    // The preferences are written before the network check, so the remember choice is saved even
    // when login then fails.
    if (cbr.isChecked()) { // 如果保存复选框被选中，则保存用户登录信息
      editor.putString("uid", username);
      editor.putString("pwd", pwd);
    } else {
      editor.putString("uid", "");
      editor.putString("pwd", "");
    }
    userPwd=pwd;
    editor.commit();

    // When no WCFAddr has been saved, a built-in default service address is used.
    url = preferences.getString("WCFAddr", "");
    if (url.equals("") || url == null)
      url="http://www.carlink-server.example:8090/ReSTiCarUtilService/ReSTiCarUtilService.svc/";

    // A failed probe returns -1 before url or the client's base address is changed.
    if (!CheckConnect("Test", url))
      return -1;

    setUrl(url);

    myCarClient.setBaseURI(url);

    Thread thr = new Thread(new Runnable() {

      public void run() {
        try {
          // The worker writes its outcome into the result field, and login reads that field after
          // the thread has ended.
          result = 0;
          int r = myCarClient.UserLogin(userEditText.getText()
              .toString(), uInfo, gInfo, vInfo);
          if (r == 1) {
            userId = userEditText.getText().toString();
            result = 1;
          }
          else
            result = 0;

        } catch (IOException e) {
          e.printStackTrace();
          result = -1;
        }
      }

    });
    thr.start();

    // 等待登录线程结束
    while (thr.isAlive())
      ;

    return result;
  }

  /**
   * Shared by the login worker thread and mHandler.
   */
  public int result = 0;

  /**
   * Message 1 marks the login as rejected and shows the error dialog. Message 2 marks it as
   * successful. Any other message only passes through to the base handler.
   */
  public Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1:
        result = 0;
        showDialog("用户名称或者密码错误，请重新输入！");
        break;
      case 2:
        result = 1;
        break;

      default:
        break;
      }
      super.handleMessage(msg);
    }
  };

  @Override
  protected void onNewIntent(Intent intent) {
    String action = intent.getAction(); // 获取Action
    // A login action carries an access token, and the push service is restarted with it using type
    // 1. InitPush starts the service with type 0 and the api_key.
    if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {
      // 收到登录Action时使用access token重新启动推送
      String accessToken = intent
          .getStringExtra("access_token");
      PushManager.startWork(getApplicationContext(),
          1, accessToken);
    }
    updateDisplay();
  }

  @Override
  public void onStart() {
    super.onStart();

  }

  @Override
  public void onResume() {
    super.onResume();
    updateDisplay();
  }

  private void updateDisplay() {
  }

  /**
   * Expects text of the form id=...;name=... and keeps what follows the first '=' in each of the
   * first two segments. For example, "id=42;name=Tom" stores id 42 and name Tom. With fewer than
   * two segments, msgs[1] throws.
   */
  private void saveUserMsg(String msg) {
    String[] msgs = msg.split(";");
    int idx = msgs[0].indexOf("=");
    String id = msgs[0].substring(idx + 1);
    idx = msgs[1].indexOf("=");
    String name = msgs[1].substring(idx + 1);
    SharedPreferences pre = this.getSharedPreferences("user_msg",
        Context.MODE_WORLD_WRITEABLE);
    SharedPreferences.Editor editor = pre.edit();
    editor.putString("id", id);
    editor.putString("name", name);
    editor.commit();
  }

  /**
   * 验证用户名称和密码不为空
   * 
   * @return 是否通过验证
   */
  private boolean validate() {
    // Only the first empty field is reported: an empty user name hides an empty password.
    boolean b = true;

    if (userEditText.getText().toString().equals("")) {

      b = false;
      showDialog("用户名称是必填项！");
    } else if (pwdEditText.getText().toString().equals("")) {

      b = false;
      showDialog("用户密码是必填项！");
    }

    return b;
  }

  /**
   * 弹出系统对话框
   * 
   * @param msg
   *            提示信息
   */
  private void showDialog(String msg) {

    // The dialog cannot be cancelled, so the user must press one of the two buttons. The confirm
    // button restarts the app after one second and the exit button ends the process with status 1.
    // This applies to every message, including the empty-field ones.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(msg)
        .setCancelable(false)
        .setPositiveButton(
            "确定",
            new DialogInterface.OnClickListener() {
              public void onClick(
                  final DialogInterface dialog, final int id) {

                restartApp();
              }
            })
        .setNegativeButton("退出",
            new DialogInterface.OnClickListener() {
              public void onClick(
                  final DialogInterface dialog, final int id) {

                System.exit(1);
              }
            });
    final AlertDialog alert = builder.create();
    alert.show();

  }

  /**
   * Ends the process at once, which also discards every static field of this class.
   */
  public static void exit() {
    System.exit(0);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Destroying this activity therefore ends the whole process, including any screen started from
    // it.
    exit();

  }

  private View.OnTouchListener ibtlistener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        v.setBackgroundResource(R.drawable.loginbt2);
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        v.setBackgroundResource(R.drawable.loginbt);
      }
      // Returning false leaves the event unconsumed, so the button's click listener still runs.
      return false;
    }
  };

  @Override
  public void onClick(View arg0) {
  }

  public void InitPush() { // 初始化百度云推送
    Resources resource = this.getResources();
    String pkgName = this.getPackageName();
    akBtnId = resource.getIdentifier("btn_initAK", "id", pkgName);
    initBtnId = resource.getIdentifier("btn_init", "id", pkgName);
    richBtnId = resource.getIdentifier("btn_rich", "id", pkgName);
    setTagBtnId = resource.getIdentifier("btn_setTags", "id", pkgName);
    delTagBtnId = resource.getIdentifier("btn_delTags", "id", pkgName);
    // The ids looked up above are only stored in fields here.
    clearLogBtnId = resource
        .getIdentifier("btn_clear_log", "id", pkgName);

    // 使用meta-data中的api_key启动推送，并设置自定义的通知样式
    PushManager.startWork(getApplicationContext(),
        0,
        Utils.getMetaValue(this, "api_key"));
    try {
      // The notification layout and the views inside it are found by resource name. Any exception
      // while building is printed, and the push service started above stays running with its
      // default notification style.
      CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
          getApplicationContext(),
          resource.getIdentifier(
              "notification_custom_builder", "layout",
              pkgName),
          resource.getIdentifier("notification_icon", "id",
              pkgName),
          resource.getIdentifier("notification_title", "id",
              pkgName),
          resource.getIdentifier("notification_text", "id",
              pkgName));
      cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
      cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
          | Notification.DEFAULT_VIBRATE);
      cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
      cBuilder.setLayoutDrawable(resource.getIdentifier(
          "simple_notification_icon", "drawable", pkgName));
      // The custom style is registered under builder id 1.
      PushManager.setNotificationBuilder(this, 1, cBuilder);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Linear scan of vInfo that returns the CarID of the first row whose CarNum matches exactly. It
   * returns "" when no row matches or vInfo is empty.
   */
  public static String getCarIdByCarNum(String carNum) {
    String t = "";
    for (int i = 0; i < LoginActivity.vInfo.getRowCount(); i++) {
      String c = vInfo.getFieldbyName(i, "CarNum");
      if (c.equals(carNum)) {
        t = vInfo.getFieldbyName(i, "CarID");
        return t;
      }
    }

    return t;
  }

  /**
   * Same scan as getCarIdByCarNum, returning the TermID column, or "" when nothing matches.
   */
  public static String getTermIdByCarNum(String carNum) {
    String t = "";
    for (int i = 0; i < LoginActivity.vInfo.getRowCount(); i++) {
      String c = vInfo.getFieldbyName(i, "CarNum");
      if (c.equals(carNum)) {
        t = vInfo.getFieldbyName(i, "TermID");
        return t;
      }
    }

    return t;
  }

  /**
   * A new converter is built on each call, with GPS as the source type.
   */
  public static LatLng GpsToBaiduLatLng(LatLng sourceLatLng) {
    // 将GPS设备采集的原始GPS坐标转换成百度坐标
    CoordinateConverter converter = new CoordinateConverter();
    converter.from(CoordinateConverter.CoordType.GPS);
    // sourceLatLng待转换坐标
    converter.coord(sourceLatLng);
    return converter.convert();

  }

  // 百度坐标系转原GPS(WGS84)坐标
  public static LatLng BaiduToGpsLatLng(LatLng sourceLatLng) {
    // Inverts the GPS-to-Baidu shift by assuming that the shift is about the same near the point.
    // It converts the Baidu point forward and reflects it. For example, a point at lon 116.40, lat
    // 39.90 that converts to 116.41, 39.91 gives 2*116.40-116.41 = 116.39 and 39.89.
    double x1 = sourceLatLng.longitude;
    double y1 = sourceLatLng.latitude;
    LatLng m = GpsToBaiduLatLng(sourceLatLng);

    double x2 = m.longitude;
    double y2 = m.latitude;

    double x = 2 * x1 - x2;
    double y = 2 * y1 - y2;

    // LatLng takes latitude first, so y goes before x.
    return new LatLng(y, x);
  }

  public static String getUrl() {
    return url;
  }

  public static void setUrl(String url) {
    LoginActivity.url = url;
  }

  /**
   * Also writes the version name into the version label. If the package lookup fails, versionCode
   * keeps its previous value, 0 on the first call.
   */
  public int getVersion() {

    PackageManager packageManager = getPackageManager();

    PackageInfo packageInfo = null;
    try {
      packageInfo = packageManager.getPackageInfo(getPackageName(),
          0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (packageInfo != null) {
      versionCode = packageInfo.versionCode;
      String versionName = packageInfo.versionName;
      this.tvVersion.setText("版本:" + versionName);

    }

    return versionCode;
  }

  protected void downLoadFile(String httpUrl) {
    // Hands the address to whatever app handles ACTION_VIEW for it, so the download itself happens
    // outside this app.
    Uri uri = Uri.parse(httpUrl);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    startActivity(intent);
  }

  private void openFile(File file) {

    Log.e("OpenFile", file.getName());
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Intent.ACTION_VIEW);
    // The package-archive MIME type lets the system installer pick up the file.
    String type = "application/vnd.android.package-archive";
    intent.setDataAndType(Uri.fromFile(file), type);
    startActivity(intent);
  }

  public void getNewVersion() {
    // download returns "" on failure, and "" splits to a single empty string that fails the digit
    // test, so no prompt appears. For example, a reply of "12,..." with versionCode 10 shows the
    // update dialog.
    String r = download("http://www.carlink-server.example:8090/ReSTiCarUtilService/ver.txt");
    String[] temp = r.split(",");
    if (temp[0].matches("\\d+")) {
      int newver = Integer.parseInt(temp[0]);
      if (newver > versionCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("有新版本需要更新,点击确认开始更新。")
            .setCancelable(false)
            .setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                  public void onClick(
                      final DialogInterface dialog,
                      final int id) {
                    downLoadFile("http://www.carlink-server.example:8090/ReSTiCarUtilService/ReSTMyCarClient.apk");
                    // After handing off the update address, the login screen finishes. That
                    // triggers onDestroy and ends the process.
                    finish();
                  }
                })
            .setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                  public void onClick(
                      final DialogInterface dialog,
                      final int id) {

                  }
                });
        final AlertDialog alert = builder.create();
        alert.show();
      }
    }
  }

  // 读取指定URL的文本内容
  public String download(String urlStr) {
    StringBuffer sb = new StringBuffer();
    String line = null;
    BufferedReader buffer = null;
    try {
      URL url = new URL(urlStr);
      HttpURLConnection urlConn = (HttpURLConnection) url
          .openConnection();
      buffer = new BufferedReader(new InputStreamReader(
          urlConn.getInputStream()));

      // readLine strips line breaks and the lines are appended without separators, so a multi-line
      // reply comes back as one run of text.
      while ((line = buffer.readLine()) != null) {
        sb.append(line);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        // If the connection failed before the reader was made, buffer is still null and close
        // throws. That exception is caught here as well, so the method still returns the text read
        // so far, which may be empty.
        buffer.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return sb.toString();
  }

}
