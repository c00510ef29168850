/*
 * Builds JSON or form request bodies and sends asynchronous POSTs to the backend through
 * OkHttpUtils, handing each response string to the caller's StringCallback. Most endpoint methods
 * follow one path. getLangUrl appends the language suffix chosen by Constant.LANGUAGE, getHeader
 * turns the access token into an "auth" header, and getCommonRequestBody wraps a parameter map as
 * {"data": {...}}, sent with the Constant.APPLICATIONJASON media type. login sends no auth header,
 * and the update check, the image upload and several parameterless queries use form posts instead
 * of a JSON body. No state is kept between calls, so they can be made in any order.
 */
package com.calrenor.handlecar.basf_android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calrenor.handlecar.basf_android.config.Constant;
import com.calrenor.handlecar.basf_android.entity.Login_Bean;
import com.calrenor.handlecar.basf_android.entity.Login_auth;
import com.calrenor.handlecar.basf_android.entity.Request_DaiShiGong_Bean;
import com.calrenor.handlecar.basf_android.entity.Request_Handlework_Bean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;

public class HttpUtil {

    /**
     * Answers true only when a ConnectivityManager exists, an active network is present, and that
     * network reports connected with state CONNECTED. A missing service or no active network falls
     * through to false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                NetworkInfo.State state = networkInfo.getState();
                return state == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    /**
     * 获取最新的更新信息
     */
    public static void getUpdateApkInfo(String versionName, String version, int versionCode, StringCallback callback) {
        // Sends the version data as form parameters to a fixed address, with no language suffix
        // and no auth header. versionCode goes out as its decimal string, so 37 becomes "37".
        Log.i("VersionUpdate", "versionName:" + versionName);
        Log.i("VersionUpdate", "version:" + version);
        OkHttpUtils.post()
                .url("https://www.service.example:9004/version/checkHandlecar")
                .addParams("versionName", versionName)
                .addParams("version", version)
                .addParams("versioncode", String.valueOf(versionCode))
                .build()
                .execute(callback);
    }

    public static String getLangUrl(String url) {
        // Values of 1 or less, including 0 and negatives, all pick the Chinese suffix, and 2 to 4
        // each pick their own suffix. Any value above 4 returns the url unchanged. The suffix is
        // appended as-is, so an already suffixed url gets a second one.
        if (Constant.LANGUAGE <= 1)
            url += Constant.LANG_ZH;
        else if (Constant.LANGUAGE == 2)
            url += Constant.LANG_EN;
        else if (Constant.LANGUAGE == 3)
            url += Constant.LANG_TW;
        else if (Constant.LANGUAGE == 4)
            url += Constant.LANG_TH;
        return url;
    }

    public static String getRequestBody(String loginTel, String pwd, String uniqueId) {

        // Builds the login body from Login_Bean.Data with deviceflag fixed to "1". A default Gson
        // is used here rather than JsonUtil's, so any null field is left out of the JSON.
        Login_Bean login_bean = new Login_Bean();

        Login_Bean.Data data = new Login_Bean.Data();
        data.setLogintel(loginTel);
        data.setPwd(pwd);
        data.setUniqueid(uniqueId);
        data.setDeviceflag("1");
        login_bean.setData(data);

        Gson gson = new Gson();
        return gson.toJson(login_bean);
    }


    /**
     * 获取login的header头
     */
    public static Map getHeader(String token) {
        // Each authenticated call passes this map to OkHttpUtils headers. That produces a single
        // "auth" header whose value is the JSON form of Login_auth holding the token, and a fresh
        // map is built per call.
        Map map = new WeakHashMap();
        Login_auth login_auth = new Login_auth();
        login_auth.setAccesstoken(token);
        Gson gson = new Gson();
        map.put("auth", gson.toJson(login_auth));
        return map;
    }

    public static String getHandleworkBean(Request_Handlework_Bean.Data data) {
        // Unlike the map-based bodies, this payload is the caller's Request_Handlework_Bean.Data
        // wrapped in its bean. It is serialized with a default Gson, so null fields are omitted.
        Request_Handlework_Bean handlework_bean = new Request_Handlework_Bean();
        handlework_bean.setData(data);
        Gson gson = new Gson();
        return gson.toJson(handlework_bean);
    }

    public static String getDaiShiGongBody(@Nullable String searchStr) {
        Request_DaiShiGong_Bean daiShiGongBean = new Request_DaiShiGong_Bean();
        Request_DaiShiGong_Bean.Data data = new Request_DaiShiGong_Bean.Data();
        data.setSearchstr(searchStr);
        daiShiGongBean.setData(data);

        // A null searchStr is dropped from the JSON because a default Gson skips nulls. The object
        // is serialized once for the log and again for the return, giving the same text both
        // times.
        Gson gson = new Gson();
        Log.d("tag", "getDaiShiGongBody: " + gson.toJson(daiShiGongBean));
        return gson.toJson(daiShiGongBean);
    }

    public static String getCommonRequestBody(HashMap<String, Object> map) {
        // Wraps any parameter map under a single "data" key, so a map holding currpage 2 becomes
        // {"data":{"currpage":2}}. With a default Gson, a null map value drops that key from the
        // output.
        HashMap<String, HashMap<String, Object>> resultMap = new HashMap<>();
        resultMap.put("data", map);
        Gson gson = new Gson();
        Log.d("tag", "getCommonRequestBody: " + gson.toJson(resultMap));
        return gson.toJson(resultMap);
    }

    public static String getCommonRequestArrayBody(ArrayList<Object> arrayList) {
        // Same wrapping as getCommonRequestBody but for a list, giving {"data":[...]}. The log tag
        // still reads getCommonRequestBody.
        HashMap<String, ArrayList<Object>> resultMap = new HashMap<>();
        resultMap.put("data", arrayList);
        Gson gson = new Gson();
        Log.d("tag", "getCommonRequestBody: " + gson.toJson(resultMap));
        return gson.toJson(resultMap);
    }


    public static void login(String loginTel, String pwd, String uniqueId, StringCallback callback) {
        // Login is the one JSON call without an auth header, and its body comes from
        // getRequestBody rather than the common data map.
        String url = getLangUrl("https://www.service.example/api/login/login");
        Log.d("tag", "登录url: " + url);
        OkHttpUtils.postString()
                .url(url)
                .content(getRequestBody(loginTel, pwd, uniqueId))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .build()
                .execute(callback);
    }

    public static void logoff(String accesstoken, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/login/logoff");
        // The token is sent twice, once in the auth header and once as accesstoken inside the data
        // body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("accesstoken", accesstoken);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .content(getCommonRequestBody(map))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .build()
                .execute(callback);
    }

    public static void getShiGongZhong(String accesstoken, int currpage, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/app/workinglist");
        // currpage is put as an int, so it serializes as a JSON number, not a string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("currpage", currpage);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    public static void getDaiShiGong(String accesstoken, int currpage, @Nullable String searchStr, int pmid, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/app/waitworklist");
        // When searchStr is null, the searchstr key is absent from the body rather than sent as
        // null, because getCommonRequestBody uses a default Gson.
        HashMap<String, Object> map = new HashMap<>();
        map.put("currpage", currpage);
        map.put("searchstr", searchStr);
        map.put("pmid", pmid);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    public static void passDaiShiGong(String accesstoken, int oiid, int pmid, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/orderkanban/openorcloseprocess");
        // optflg is fixed at 2 for every call, so only oiid and pmid vary between requests.
        HashMap<String, Object> map = new HashMap<>();
        map.put("oiid", oiid);
        map.put("optflg", 2);
        map.put("pmid", pmid);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    public static void postShangXiaBan(String accesstoken, int flag, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/leavemanagement/officesign");
        // flag is forwarded unchanged, and this method does not check its range.
        HashMap<String, Object> map = new HashMap<>();
        map.put("flag", flag);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    //提交工单
    public static void setHandleWork(String accesstoken, Request_Handlework_Bean.Data data, StringCallback callback) {
        // Uses the same header, media type and language suffix as the other JSON calls; only the
        // body source differs.
        String url = getLangUrl("https://www.service.example/api/app/handletwork");
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getHandleworkBean(data))
                .build()
                .execute(callback);
    }

    //获取请假的列表
    public static void getVacationList(String accesstoken, int type, StringCallback callback) {
        // type is sent as an int inside the data object, for example {"data":{"type":1}}.
        String url = getLangUrl("https://www.service.example/api/appleavemanagement/appleavelist");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    //获取请假详情
    public static void getVacationDetial(String accesstoken, int faid, StringCallback callback) {
        // faid selects the record, and deleteVacation sends the same single-key body to a
        // different endpoint.
        String url = getLangUrl("https://www.service.example/api/appleavemanagement/appleavedetail");
        HashMap<String, Object> map = new HashMap<>();
        map.put("faid", faid);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    //提交请假
    public static void submitVacation(String accesstoken, String startDate, String endDate, String reason, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/leavemanagement/submitapplyfunday");
        // The start and end dates go in as a two-element list, in that order, under applydates
        // next to reason. They are passed as given, with no check on format or order.
        List<String> list = new ArrayList<>();
        list.add(startDate);
        list.add(endDate);
        HashMap<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        map.put("applydates", list);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    //删除请假
    public static void deleteVacation(String accesstoken, int faid, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/appleavemanagement/appcancelapplication");
        HashMap<String, Object> map = new HashMap<>();
        // The body matches getVacationDetial's: {"data":{"faid":...}}.
        map.put("faid", faid);

        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    public static void GongDanDetail(String accesstoken, int opid, int fromnotificationflag, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/app/workdetail");
        HashMap<String, Object> map = new HashMap<>();
        // Both values go out as JSON numbers, and fromnotificationflag is forwarded as given.
        map.put("opid", opid);
        map.put("fromnotificationflag", fromnotificationflag);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    public static void upLoadImage(String accesstoken, int opid, ArrayList<File> fileArr, StringCallback callback) {
        // A LinkedHashMap keeps the files in list order, keyed by their names. Two files sharing a
        // name collapse into the later file, placed at the earlier one's position. A null list
        // still posts the request, with no file parts.
        LinkedHashMap<String, File> map = new LinkedHashMap<>();

        if (fileArr != null) {
            for (File file : fileArr) {
                map.put(file.getName(), file);
            }
        }
        String url = getLangUrl("https://www.service.example/api/pic/upload");

        // This is a multipart form post rather than JSON. fkId carries opid as a decimal string,
        // type is fixed at "100001", and time is the current epoch milliseconds.
        OkHttpUtils.post()
                .url(url)
                .files("file", map)
                .addParams("fkId", String.valueOf(opid))
                .addParams("type", "100001")
                .addParams("time", String.valueOf(new Date().getTime()))
                .headers(getHeader(accesstoken))
                .build()
                .execute(callback);
    }

    public static void deletePic(String accesstoken, int picId, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/pic/delete");
        HashMap<String, Object> map = new HashMap<>();
        // picid is sent as a JSON number inside the data object.
        map.put("picid", picId);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    public static void getNotice(String accesstoken, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/appleavemanagement/checknewnotice");
        // This and the later parameterless queries send an empty form post that carries only the
        // auth header, with no body fields.
        OkHttpUtils.post()
                .url(url)
                .headers(getHeader(accesstoken))
                .build()
                .execute(callback);
    }

    public static void getChaoShiList(String accesstoken, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/app/workinglist_delay");
        OkHttpUtils.post()
                .url(url)
                .headers(getHeader(accesstoken))
                .build()
                .execute(callback);
    }

    public static void getXiaoXiZhongXin(String accesstoken, String page, String rows, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/app/notificationlist");
        HashMap<String, Object> map = new HashMap<>();
        // page and rows are Strings, so they serialize as JSON strings such as "1", unlike the int
        // paging in getShiGongZhong.
        map.put("page", page);
        map.put("rows", rows);

        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    public static void setChaoShiYiDu(String accesstoken, int opdid, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/app/readprocessdelay");
        HashMap<String, Object> map = new HashMap<>();
        // opdid is the only field, and it serializes as a JSON number.
        map.put("opdid", opdid);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

    public static void getYingYeShiJian(String accesstoken, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/leavemanagement/getstoreworktime");

        OkHttpUtils.post()
                .url(url)
                .headers(getHeader(accesstoken))
                .build()
                .execute(callback);
    }

    public static void getTodayShangBanState(String accesstoken, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/app/getworkflag");

        OkHttpUtils.post()
                .url(url)
                .headers(getHeader(accesstoken))
                .build()
                .execute(callback);
    }

    public static void getShangBanState(String accesstoken, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/appleavemanagement/getofficestatus");

        OkHttpUtils.post()
                .url(url)
                .headers(getHeader(accesstoken))
                .build()
                .execute(callback);
    }

    public static void getSkills(String accesstoken, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/app/processlistbystaffid");

        OkHttpUtils.post()
                .url(url)
                .headers(getHeader(accesstoken))
                .build()
                .execute(callback);
    }

    public static void updateBaoBiao(String accesstoken, int dateflag, String startdt, String enddt, StringCallback callback) {
        String url = getLangUrl("https://www.service.example/api/appreport/kpi");

        HashMap<String, Object> map = new HashMap<>();
        // dateflag goes out as a number, and the two date bounds go out as strings exactly as the
        // caller formatted them.
        map.put("dateflag", dateflag);
        map.put("startdt", startdt);
        map.put("enddt", enddt);
        OkHttpUtils.postString()
                .url(url)
                .headers(getHeader(accesstoken))
                .mediaType(MediaType.parse(Constant.APPLICATIONJASON))
                .content(getCommonRequestBody(map))
                .build()
                .execute(callback);
    }

}
