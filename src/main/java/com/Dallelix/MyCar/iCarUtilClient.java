/*
 * Wraps a JSON-over-HTTP service as one Java method per remote operation, all sharing a base
 * address and one Apache HttpClient. Each method builds a JSONObject from its arguments and POSTs
 * it as a UTF-8 body to BaseURI followed by the operation name. It then parses the reply as JSON
 * and returns the value stored under the operation name plus "Result", an int everywhere except
 * Test, which returns a string. Methods taking DataArrayList or one of the two inner holder
 * classes use those objects both ways: their current contents go into the request, and the
 * matching reply fields are written back into the same objects. BaseURI must be set before any
 * call, and errors raised while sending or parsing are printed and turned into the default return
 * value rather than thrown.
 */
package com.Dallelix.MyCar;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.Interface.JasonUserLib;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only state any operation method reads is BaseURI and client, and none of them changes
 * either, so operations can be called in any order once BaseURI is set.
 */
public class iCarUtilClient {
    /**
     * Prefix for every request address. The operation name is appended by plain string
     * concatenation with no separator, so the value must already end with whatever separator the
     * service expects; a base ending in "/Service/" turns Test into ".../Service/Test". While the
     * field is null the prefix becomes the text "null".
     */
    public String BaseURI;

    public void setBaseURI(String url){
        BaseURI = url;
    }
    public String getBaseURI(){
        return BaseURI;
    }

    /**
     * Shared by every request of this instance. It is set by one of the constructors and never
     * replaced afterwards, so the credentials chosen at construction apply to all calls.
     */
    private DefaultHttpClient client = null;

    /**
     * Creates a new client owned by this instance. The credentials are offered only when a server
     * asks for authentication, and the same pair is used for every host the client reaches.
     * BaseURI is still unset when this returns.
     */
    public iCarUtilClient(String username,String password,String domain)  {
        CredentialsProvider credProvider = new BasicCredentialsProvider();
        // credentials are sent as "domain\\user" for any host and port
        credProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT), new UsernamePasswordCredentials(domain+"\\"+username, password));
        client = new DefaultHttpClient();
        client.setCredentialsProvider(credProvider);
    }
    /**
     * Reuses a client built elsewhere, for example one taken from another instance's
     * getWebClientObject, so both instances send through the same client and its credentials. A
     * null webobj is accepted here; each later call then fails inside its try block on
     * client.execute and returns its default value.
     */
    public iCarUtilClient(DefaultHttpClient webobj){
        client = webobj;
    }

    /**
     * Returns the live client held in the field, so changes the caller makes to it affect every
     * later request of this instance.
     */
    public DefaultHttpClient getWebClientObject(){
        return client;
    }
    /**
     * Sends {"u": u} and returns the reply's TestResult string. Any failure in sending, reading or
     * parsing leaves the empty string, which the caller cannot tell apart from an empty
     * TestResult.
     */
    public String Test(String u) throws IOException {
        String result="";
        HttpPost request = new HttpPost(BaseURI+"Test");
        // Content-Type is set by hand to JSON. The separate "charset" header is just an extra
        // named header; the body's byte encoding comes from the UTF-8 argument given to
        // StringEntity below.
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        // Building the body has its own try, so a JSONException here is only printed and the
        // request is still sent with whatever keys were added. With a null u, org.json stores no
        // key, so the body is just {}.
        try {
            obj.put("u",u);
        } catch (JSONException f) {
            f.printStackTrace();
        }
        // Sending, reading and parsing share one catch of Exception. That catch also takes the
        // IOException declared on the method, so network errors reach the caller only as the
        // default return value.
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            // Decodes the body as UTF-8 when the response declares no charset of its own. Reading
            // it to the end also consumes the entity, which HttpClient needs before the connection
            // can carry the next request.
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            // A body that is not a JSON object, or that lacks TestResult, throws here or on the
            // next line and lands in the catch, leaving result as the empty string.
            JSONObject object = new JSONObject(rev);
            result = object.getString("TestResult");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Sends {"s": s} and returns PostCountResult as an int. The starting 0 is also what a failed
     * call returns, so a zero result does not by itself show that the server answered.
     */
    public int PostCount(String s) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"PostCount");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("s",s);
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            // getInt accepts a JSON number or a numeric string. Anything else throws
            // JSONException, and the method returns 0.
            result = object.getInt("PostCountResult");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Logs in UserId and fills up to three lists from the reply. Each non-null list is serialised
     * into the request under its own name. After the reply arrives, the result is stored first and
     * the lists are then filled in the order UserInfo, GroupInfo, VehicleInfo.
     */
    public int UserLogin(String UserId,DataArrayList UserInfo,DataArrayList GroupInfo,DataArrayList VehicleInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"UserLogin");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId",UserId);
            // A null list leaves its key out of the request. The same null reference is still
            // passed to JsonToDataArrayList after the reply.
            if(UserInfo != null){
                obj.put("UserInfo", JasonUserLib.DataArrayListToJson(UserInfo));
            }
            if(GroupInfo != null){
                obj.put("GroupInfo", JasonUserLib.DataArrayListToJson(GroupInfo));
            }
            if(VehicleInfo != null){
                obj.put("VehicleInfo", JasonUserLib.DataArrayListToJson(VehicleInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            // The result is assigned before any list is touched, so a reply with a valid
            // UserLoginResult but a broken list field still returns that result.
            result = object.getInt("UserLoginResult");
            // Each list field is read as text with getString and handed to JasonUserLib to fill
            // the caller's list. If GroupInfo is missing from the reply, getString throws:
            // UserInfo has already been filled, GroupInfo and VehicleInfo are not touched, and the
            // UserLoginResult read above is still returned.
            JasonUserLib.JsonToDataArrayList(object.getString("UserInfo"),UserInfo);
            JasonUserLib.JsonToDataArrayList(object.getString("GroupInfo"),GroupInfo);
            JasonUserLib.JsonToDataArrayList(object.getString("VehicleInfo"),VehicleInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Sends the six strings under literal keys, including the lower-case userName, email, phone,
     * addr and comp, and returns UserInfoUpdateResult. Nothing is written back to the caller, and
     * any null argument simply drops its key from the body.
     */
    public int UserInfoUpdate(String UserId,String userName,String email,String phone,String addr,String comp) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"UserInfoUpdate");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId",UserId); 
            obj.put("userName",userName); 
            obj.put("email",email); 
            obj.put("phone",phone); 
            obj.put("addr",addr); 
            obj.put("comp",comp); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("UserInfoUpdateResult");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Sends UserId and the new password and returns ChangePasswordResult. The credentials given to
     * the constructor are not changed, so later calls on this instance still authenticate with the
     * pair it was built with.
     */
    public int ChangePassword(String UserId,String password) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"ChangePassword");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId",UserId); 
            obj.put("password",password); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("ChangePasswordResult");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Sends only UserId and returns UserLogoutResult. The HTTP client and its credentials stay as
     * they were, so the same instance can keep making calls afterwards.
     */
    public int UserLogout(String UserId) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"UserLogout");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId",UserId); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("UserLogoutResult");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Looks up CarId and writes the reply's PositionInfo text into PositionInfo through
     * JasonUserLib. The list's current contents are also sent under the same key, so the request
     * key and the reply key match.
     */
    public int GetLastPosition(String CarId,DataArrayList PositionInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetLastPosition");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("CarId",CarId);
            if(PositionInfo != null){
                obj.put("PositionInfo", JasonUserLib.DataArrayListToJson(PositionInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetLastPositionResult");
            // Runs only after GetLastPositionResult has parsed as an int. If it did not, the
            // method returns 0 and PositionInfo is left untouched.
            JasonUserLib.JsonToDataArrayList(object.getString("PositionInfo"),PositionInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * sTime and eTime are passed through as strings with no parsing or checking here, so their
     * format is whatever the service accepts. The lower-case key tripInfo is used both in the
     * request and when refilling the list from the reply.
     */
    public int GetCarTrip(String TermId,String sTime,String eTime,DataArrayList tripInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetCarTrip");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("TermId",TermId); 
            obj.put("sTime",sTime); 
            obj.put("eTime",eTime); 
            if(tripInfo != null){
                obj.put("tripInfo", JasonUserLib.DataArrayListToJson(tripInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetCarTripResult");
            JasonUserLib.JsonToDataArrayList(object.getString("tripInfo"),tripInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * uci must be non-null. Its fields are read while the request is built, where only
     * JSONException is caught, so a null uci throws NullPointerException out of this method
     * before any request is sent.
     */
    public int GetMyCarTrip(String carId,String tbdate,String gpsTime,GetMyCarTripInfo uci) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetMyCarTrip");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("carId",carId); 
            obj.put("tbdate",tbdate); 
            obj.put("gpsTime",gpsTime); 
            // Both counters in uci are sent as they are now and then overwritten in place after
            // the reply, so uci works as both input and output.
            obj.put("mileage", uci.mileage); 
            obj.put("nowmileage", uci.nowmileage); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetMyCarTripResult");
            // Worked case: with mileage 100 and nowmileage 0 sent, a reply of
            // {"GetMyCarTripResult":1,"mileage":120,"nowmileage":20} leaves uci at 120 and 20 and
            // returns 1. If nowmileage is absent, mileage is already 120 when getInt throws,
            // nowmileage keeps 0, and 1 is still returned.
            uci.mileage = object.getInt("mileage"); 
            uci.nowmileage = object.getInt("nowmileage"); 
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * minSpeed and alarmStatu travel as JSON numbers beside the time range. poInfo is sent when
     * non-null and refilled from the reply's poInfo field.
     */
    public int GetCarTripPosition(String carId,String sTime,String eTime,int minSpeed,int alarmStatu,DataArrayList poInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetCarTripPosition");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("carId",carId); 
            obj.put("sTime",sTime); 
            obj.put("eTime",eTime); 
            obj.put("minSpeed",minSpeed); 
            obj.put("alarmStatu",alarmStatu); 
            if(poInfo != null){
                obj.put("poInfo", JasonUserLib.DataArrayListToJson(poInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetCarTripPositionResult");
            JasonUserLib.JsonToDataArrayList(object.getString("poInfo"),poInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * alarmMask and maxcount are sent unchanged as numbers. This class does not check their
     * values, so a zero or negative maxcount reaches the service as given.
     */
    public int GetCarAlarmByTermID(String TermId,String sTime,String eTime,int alarmMask,DataArrayList alarmInfo,int maxcount) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetCarAlarmByTermID");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("TermId",TermId); 
            obj.put("sTime",sTime); 
            obj.put("eTime",eTime); 
            obj.put("alarmMask",alarmMask); 
            if(alarmInfo != null){
                obj.put("alarmInfo", JasonUserLib.DataArrayListToJson(alarmInfo));
            }
            obj.put("maxcount",maxcount); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetCarAlarmByTermIDResult");
            JasonUserLib.JsonToDataArrayList(object.getString("alarmInfo"),alarmInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Sends the same keys as GetCarAlarm and reads the same alarmInfo field back. Only the
     * endpoint name and the GetCarAlarmCountResult key differ, so the returned int is whatever
     * that endpoint reports.
     */
    public int GetCarAlarmCount(String sTime,String eTime,int alarmMask,DataArrayList alarmInfo,int maxcount) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetCarAlarmCount");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("sTime",sTime); 
            obj.put("eTime",eTime); 
            obj.put("alarmMask",alarmMask); 
            if(alarmInfo != null){
                obj.put("alarmInfo", JasonUserLib.DataArrayListToJson(alarmInfo));
            }
            obj.put("maxcount",maxcount); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetCarAlarmCountResult");
            JasonUserLib.JsonToDataArrayList(object.getString("alarmInfo"),alarmInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Queries by time range and mask without any terminal or car id. alarmInfo round-trips under
     * one key: it is sent when non-null and refilled from the reply.
     */
    public int GetCarAlarm(String sTime,String eTime,int alarmMask,DataArrayList alarmInfo,int maxcount) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetCarAlarm");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("sTime",sTime); 
            obj.put("eTime",eTime); 
            obj.put("alarmMask",alarmMask); 
            if(alarmInfo != null){
                obj.put("alarmInfo", JasonUserLib.DataArrayListToJson(alarmInfo));
            }
            obj.put("maxcount",maxcount); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetCarAlarmResult");
            JasonUserLib.JsonToDataArrayList(object.getString("alarmInfo"),alarmInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Sends all eight values as JSON fields under literal keys, with lat and lon as plain ints and
     * no scaling done here, and returns SetElectronicFenceResult. No output is written back.
     */
    public int SetElectronicFence(int uCarId,String szTermId,int cmdtype,int fencid,int lat,int lon,int radius,int nTimeOut) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"SetElectronicFence");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("uCarId",uCarId); 
            obj.put("szTermId",szTermId); 
            obj.put("cmdtype",cmdtype); 
            obj.put("fencid",fencid); 
            obj.put("lat",lat); 
            obj.put("lon",lon); 
            obj.put("radius",radius); 
            obj.put("nTimeOut",nTimeOut); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("SetElectronicFenceResult");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Sends one dtc string and fills dtcInfo from the reply's dtcInfo text. A null dtc sends no
     * dtc key at all.
     */
    public int DtcTranslate(String dtc,DataArrayList dtcInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"DtcTranslate");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("dtc",dtc); 
            if(dtcInfo != null){
                obj.put("dtcInfo", JasonUserLib.DataArrayListToJson(dtcInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("DtcTranslateResult");
            JasonUserLib.JsonToDataArrayList(object.getString("dtcInfo"),dtcInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * CarId is an int here, while GetLastPosition and GetMyCarTrip take their car ids as strings,
     * so this one is sent as a JSON number.
     */
    public int GetCircleGeoFence(int CarId,DataArrayList allfenceInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetCircleGeoFence");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("CarId",CarId); 
            if(allfenceInfo != null){
                obj.put("allfenceInfo", JasonUserLib.DataArrayListToJson(allfenceInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetCircleGeoFenceResult");
            JasonUserLib.JsonToDataArrayList(object.getString("allfenceInfo"),allfenceInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Keys are literal strings spelled TermID, FencNo, Rad, Lon and Lat, unlike the keys used by
     * SetElectronicFence. Renaming a parameter therefore leaves the request unchanged, while
     * editing a key changes what the service receives.
     */
    public int SetCircleGeoFence(int CarId,String TermID,int FencNo,int Type,int Rad,int Lon,int Lat) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"SetCircleGeoFence");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("CarId",CarId); 
            obj.put("TermID",TermID); 
            obj.put("FencNo",FencNo); 
            obj.put("Type",Type); 
            obj.put("Rad",Rad); 
            obj.put("Lon",Lon); 
            obj.put("Lat",Lat); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("SetCircleGeoFenceResult");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Fills GasAddInfo from the reply field of the same name after GetGasAddResult is read. If
     * that result is not an int, the list is not touched.
     */
    public int GetGasAdd(int CarId,String StartTime,String EndTime,DataArrayList GasAddInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetGasAdd");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("CarId",CarId); 
            obj.put("StartTime",StartTime); 
            obj.put("EndTime",EndTime); 
            if(GasAddInfo != null){
                obj.put("GasAddInfo", JasonUserLib.DataArrayListToJson(GasAddInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetGasAddResult");
            JasonUserLib.JsonToDataArrayList(object.getString("GasAddInfo"),GasAddInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Fills two lists from one reply, firstInfo before lastInfo. If the reply lacks lastInfo,
     * firstInfo has already been filled and the result already set when the error is caught.
     */
    public int GetMinAndMaxTimePosition(int CarId,String dtTime,String etTime,DataArrayList firstInfo,DataArrayList lastInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetMinAndMaxTimePosition");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("CarId",CarId); 
            obj.put("dtTime",dtTime); 
            obj.put("etTime",etTime); 
            if(firstInfo != null){
                obj.put("firstInfo", JasonUserLib.DataArrayListToJson(firstInfo));
            }
            if(lastInfo != null){
                obj.put("lastInfo", JasonUserLib.DataArrayListToJson(lastInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetMinAndMaxTimePositionResult");
            JasonUserLib.JsonToDataArrayList(object.getString("firstInfo"),firstInfo);
            JasonUserLib.JsonToDataArrayList(object.getString("lastInfo"),lastInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * Same flow as GetGasAdd with the GasAlarmInfo key and the GetGasAlarmResult value.
     */
    public int GetGasAlarm(int CarId,String StartTime,String EndTime,DataArrayList GasAlarmInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetGasAlarm");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("CarId",CarId); 
            obj.put("StartTime",StartTime); 
            obj.put("EndTime",EndTime); 
            if(GasAlarmInfo != null){
                obj.put("GasAlarmInfo", JasonUserLib.DataArrayListToJson(GasAlarmInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetGasAlarmResult");
            JasonUserLib.JsonToDataArrayList(object.getString("GasAlarmInfo"),GasAlarmInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    } 
    /**
     * The filter is sent under the key "mask", not "alarmMask" as in the GetCarAlarm methods. The
     * reply's AlarmInfo refills the list after the result is read.
     */
    public int GetAlarmInfo(int CarId,String StartTime,String EndTime,int mask,DataArrayList AlarmInfo) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetAlarmInfo");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("CarId",CarId); 
            obj.put("StartTime",StartTime); 
            obj.put("EndTime",EndTime); 
            obj.put("mask",mask); 
            if(AlarmInfo != null){
                obj.put("AlarmInfo", JasonUserLib.DataArrayListToJson(AlarmInfo));
            }
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetAlarmInfoResult");
            JasonUserLib.JsonToDataArrayList(object.getString("AlarmInfo"),AlarmInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * A non-static inner class, so it can only be created through an instance of iCarUtilClient,
     * as in client.new GetAlarmCountInfo(). All eight counters start at 0 and are sent as zeros
     * unless the caller sets them.
     */
    public class GetAlarmCountInfo{
        public int overspeed;
        public int mil;
        public int overrpm;
        public int lowbatt;
        public int lowgaslevel;
        public int geofence;
        public int crash;
        public int overtemp;
    }
    /**
     * uci must be non-null. Its fields are read while the body is built, where only JSONException
     * is caught, so a null uci makes the call throw NullPointerException before anything is sent.
     */
    public int GetAlarmCount(int CarId,String StartTime,String EndTime,GetAlarmCountInfo uci) throws IOException {
        int result=0;
        HttpPost request = new HttpPost(BaseURI+"GetAlarmCount");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("CarId",CarId); 
            obj.put("StartTime",StartTime); 
            obj.put("EndTime",EndTime); 
            obj.put("overspeed", uci.overspeed); 
            obj.put("mil", uci.mil); 
            obj.put("overrpm", uci.overrpm); 
            obj.put("lowbatt", uci.lowbatt); 
            obj.put("lowgaslevel", uci.lowgaslevel); 
            obj.put("geofence", uci.geofence); 
            obj.put("crash", uci.crash); 
            obj.put("overtemp", uci.overtemp); 
        } catch (JSONException f) {
            f.printStackTrace();
        }
        try {
            String ss = obj.toString();
            request.setEntity(new StringEntity(ss, "UTF-8"));
            HttpResponse response = client.execute(request);
            String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject object = new JSONObject(rev);
            result = object.getInt("GetAlarmCountResult");
            // Counters are copied back one by one in this order. Worked case: if the reply holds
            // overspeed 2 and mil 1 but no overrpm, uci gets 2 and 1, the six later counters keep
            // the values sent, and the GetAlarmCountResult already read is returned.
            uci.overspeed = object.getInt("overspeed"); 
            uci.mil = object.getInt("mil"); 
            uci.overrpm = object.getInt("overrpm"); 
            uci.lowbatt = object.getInt("lowbatt"); 
            uci.lowgaslevel = object.getInt("lowgaslevel"); 
            uci.geofence = object.getInt("geofence"); 
            uci.crash = object.getInt("crash"); 
            uci.overtemp = object.getInt("overtemp"); 
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Also a non-static inner class that needs an enclosing instance. Both fields default to 0,
     * and those zeros are sent if the caller sets nothing.
     */
    public class GetMyCarTripInfo{
        public int mileage;
        public int nowmileage;
    }
}
