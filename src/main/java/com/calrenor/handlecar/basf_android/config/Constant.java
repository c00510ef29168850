/*
 * Holds the request URLs, built mostly from two base URLs. It also holds H5 page URLs that end in
 * "token=" so a token can be appended, language query suffixes, the JSON content type, and two
 * mutable global values.
 */
package com.calrenor.handlecar.basf_android.config;

public class Constant {
    /**
     * Every constant built as BASEURL plus a path follows this value, so changing it moves all of
     * those endpoints at once.
     */
    public static final String BASEURL="https://www.app-server.example/api";
    public static final String BASEH5URL="https://h5.app-server.example/wfm-h5-cn";

    public static final String LOGIN=BASEURL+"/login/login";//登录
    public static final String SHIGONGZHONG=BASEURL+"/app/workinglist";//施工中
    public static final String DAISHIGONG=BASEURL+"/app/waitworklist";//待施工
    public static final String GONGDANXIANGQING=BASEURL+"/app/workdetail";//工单详情
    public static final String TIAOGUOGONGDAN=BASEURL+"/orderkanban/openorcloseprocess";//跳过工单
    public static final String GONGXUCAOZUO=BASEURL+"/app/handletwork";//工序操作
    public static final String BAOBIAO=BASEURL+"/appreport/kpi";//报表
    public static final String XIAOXIZHONGXIN=BASEURL+"/app/notificationlist";//消息中心
    public static final String CHAOSHILIEBIAO=BASEURL+"/app/workinglist_delay";//超时列表
    public static final String QINGJIASHENQING=BASEURL+"/leavemanagement/submitapplyfunday";//请假申请
    public static final String QINGJIAGUANLI=BASEURL+"/appleavemanagement/appleavelist";//请假管理
    public static final String QINGJIACHEXIAO=BASEURL+"/appleavemanagement/appcancelapplication";//请假撤销
    public static final String QINGJIAXIANGIQNG=BASEURL+"/appleavemanagement/appleavedetail";//请假详情
    public static final String GONGDANXIANGQING_UPLOAD=BASEURL+"/pic/upload";//上传图片
    public static final String GONGDANXIANGQING_DELETE=BASEURL+"/pic/delete";//删除图片
    public static final String JINENGCHAXUN=BASEURL+"/app/processlistbystaffid";//技能查询
    public static final String YINGYESHIJIAN=BASEURL+"/leavemanagement/getstoreworktime";//营业时间查询
    public static final String PANDUANSHANGXIABAN=BASEURL+"/app/getworkflag";//判断当前上下班状态
    public static final String SHANGXIABAN=BASEURL+"/leavemanagement/officesign";//上下班
    public static final String SHANGXIABANZHUANGTAI=BASEURL+"/appleavemanagement/getofficestatus";//上下班状态查询（H5）
    public static final String XINTONGZHI=BASEURL+"/appleavemanagement/checknewnotice";//是否有新通知
    public static final String CHAOSHIYIDU=BASEURL+"/app/readprocessdelay";
    /**
     * This and UPDATE are full URLs that are not built from either base, so they do not change
     * with BASEURL.
     */
    public static final String USER_AGREEMENT="http://legal.app-server.example/";
    /**
     * A caller appends the token directly, for example H5_BOARD + token gives BASEH5URL +
     * "/page/board?token=" + token.
     */
    public static final String H5_BOARD=BASEH5URL+"/page/board?token=";
    public static final String H5_CHANGEPSD=BASEH5URL+"/page/changePassword?token=";
    public static final String H5_DISPATCH=BASEH5URL+"/page/assignWork?token=";
    public static final String H5_ORDER=BASEH5URL+"/page/orderMng?token=";
    public static final String UPDATE="https://www.app-server.example:9004/version/checkHandlecar";//检查更新
    public static final String LOGOFF=BASEURL+"/login/logoff";//退出登录
    public static final String APPNAME="basf_android_app";
    /**
     * Media type for JSON request bodies, declaring UTF-8 encoding.
     */
    public static final String APPLICATIONJASON = "application/json; charset=utf-8";
    /**
     * Each suffix starts its own query string with "?".
     */
    public static final String LANG_ZH="?lang=zh_CN";//中文
    public static final String LANG_TW="?lang=zh_TW";//中文(繁體)
    public static final String LANG_EN="?lang=en_US";//英文
    public static final String LANG_TH="?lang=zh_TH";//泰文
    /**
     * Not final, so any code can change this scale at runtime; 1.1 makes text 10 percent larger.
     */
    public static float G_TEXTSIZE_SCALE = 1.1f;//字体缩放比例

    public static final String languageID="languageID";//语言ID
    /**
     * languageID above is only a fixed key name, while this mutable int holds the current language
     * value and is 0 until assigned.
     */
    public static int LANGUAGE;//语言ID
    public static final String FIRST="first";
}
