/*
 * Holds the app's shared constants: activity request codes, login and bind status values, server
 * base addresses and the URLs built from them, service method codes, SharedPreferences and JSON
 * key names, and file names and paths. Every member except TAB_FRAGMENT is a literal or a
 * concatenation of literals, so each is a compile-time constant. The compiler copies such
 * constants into every class that reads them, so changing a value here needs those classes
 * recompiled too. TAB_FRAGMENT is instead one mutable map shared by every class that refers to it.
 */
package com.fenravex.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no methods, so a class can implement it just to use these names unqualified.
 */
public interface FinalVarible {
	/**
	 * 是否重新选择城市后的跳转
	 */
	String ISCHANGECITY ="ischangeCity";
	/**
	 * 改变城市的地址范围RequestCode
	 */
	int CHANGCITY_REQUESTCODE=19;
	/**
	 * 判断是否签到
	 */
	String ISSIGN="isSign";
	/**
	 * 跳转到查询天气界面的RequestCode
	 */
	int WEATHER_REQUESTCODE=4569;
	/**
	 * 修改为今日详情的RequestCode
	 */
	int TODAYINFO_AD_REQUESTOCODE=20;
	
	/**
	 * 更新头像的RequestCode
	 */
	int UPDATE_FACE=21;//for camera用的
	
	/**
	 * Must stay different from UPDATE_FACE (21), so that onActivityResult can tell a gallery pick
	 * from a camera capture by request code alone.
	 */
	int UPDATE_FACEG=41;//for图片库
	/**
	 * 更新天气的RequestCode
	 */
	int UPDATE_WEATHER=22;
	
	/**
	 * 更新个性签名的RequestCode
	 */
	int UPDATE_SIGN=23;
	
	/**
	 * 更新用户昵称的RequestCode
	 */
	int UPDATE_NICKNAME=24;
	
	/**
	 * 开启二维码界面的返回值RequestCode
	 */
	int TWOCODESHOW_RESULTECODE=25;
	/**
	 * 城市名称的RequestCode
	 */
	int CITYNAME_REQUESTCODE=123;
	/**
	 * 完善个人信息填写的RequestCode
	 */
	int COMPLETEPERSONINFO=32;
	/**
	 * 用户退出的RequestCode
	 */
	int USER_EXIT=33;
	/**
	 * 用于推送跳转的RequestCode
	 */
	int NOTIFY_JUMP=34;
	
	/**
	 * 注销
	 */
	int CANCELLOG=17;
	
	/**
	 * 验证失败
	 */
	int VERIFYCOUNTFAIL=18;
	
	/**
	 * 判断登录是否成功
	 */
	int LOGINSTATUS=2;
	/**
	 * 判断绑定是否成功
	 */
	int BINDSTATUS=3;
	/**
	 * 未登录的状态
	 */
	int NOTLOGINSTATUS=0;
	/**
	 * 天气更新间隔
	 */
	int PERIODIC_EVENT_TIMEOUT = 300000;// 5*60*1000
	
	//关于位置经纬度：
	double LOC_XLO = 87.566679;// x 经度
	
	/**
	 * Like LOC_XLO, a double literal used as a fixed coordinate value.
	 */
	double LOC_XLA = 43.8575;// y 纬度
	
	/**
	 * 选项数目
	 */
	float OPTION_NUM = 4;
	
	/**
	 * A bare file name with no directory part, so the code that opens it decides where it is
	 * stored.
	 */
	String FILENAME = "init.txt";// 初始化数据的外部文件名
	
	/**
	 * New News List
	 */
	String GSLKNEWSINFOSPAGE = "gslknewsinfospage";// 焦点-顶部-其他
	String NEWSINFOSPAGE = "newsinfospage";// 焦点-顶部-最新
	/**
	 * Traffic News
	 */
	String SLLKNEWSINFOSPAGE="sllknewsinfospage";//焦点-顶部-少量路况
	/**
	 * About News
	 */
	String JJNEWSINFOS = "jjnewsinfos";// 焦点-中间
	/**
	 * These page and list keys are lower-case strings, unlike the capitalised JSON keys further
	 * down, so they must be matched with exact case.
	 */
	String WYNEWSINFOS = "wynewsinfos";// 焦点-车友

	/*
	 * 服务器主路径
	 */
	String URL_PATH = "http://203.0.113.10";
	/**
	 * The same text as URL_PATH followed by URL_PORT_SERVICE, written out in full rather than
	 * built from them.
	 */
	String URL_PATH_SERVICE = "http://203.0.113.10:8012";
	/**
	 * Holds exactly the same value as URL_PATH_SERVICE, so the two names can be used
	 * interchangeably.
	 */
	String WEBNURLAD="http://203.0.113.10:8012";
	
	/**
	 * Uses the same host as URL_PATH and the port that URL_PORT_SERVICE_CGS gives, and ends at an
	 * .asmx service file rather than a directory.
	 */
	String WEBURL = "http://203.0.113.10:8013/services/androidservice.asmx";
	String URL_WSGA = "http://www.public-security.example/client/webdynamic";
	/**
	 * Starts with a colon so it can be appended straight after a bare host such as URL_PATH.
	 */
	String URL_PORT_SERVICE = ":8012";
	String URL_PATH_SERVICE_CGS = "http://203.0.113.10:8013";
	/**
	 * The same port that appears in URL_PATH_SERVICE_CGS and WEBURL.
	 */
	String URL_PORT_SERVICE_CGS = ":8013";
	/**
	 * Built as URL_PATH + URL_PORT_SERVICE + path, so it equals URL_PATH_SERVICE followed by
	 * "/Wap/GetAppNews"; changing URL_PATH moves this and the next two URLs along with it.
	 */
	String NEWSURL = URL_PATH + URL_PORT_SERVICE + "/Wap/GetAppNews";
	String NURL = URL_PATH + URL_PORT_SERVICE + "/WebService/AppService.svc/CallAppService";
	/**
	 * The same service base as NURL without the trailing "/CallAppService" segment.
	 */
	String URLWCF =URL_PATH + URL_PORT_SERVICE + "/WebService/AppService.svc";
	String URL = "http://203.0.113.10:8012webservice/androidservice.asmx";
	
	/*
	 * 无状态接口：的命名空间和主路径
	 */
	String WEBNAMESPACE = "http://tempuri.org/";
	
	/*
	 * 当前逻辑：
	 */
	String NAMESPACE = "http://seatrendservice.org/";// 命名空间
	/**
	 * Ends in a slash, so method paths can be appended directly; it names a different host and
	 * port from URL_PATH.
	 */
	String SIGNURL = "http://192.168.0.33:8080/iSM_V3/";// 注册、签到
	
	/*
	 * 新接口-测试 UA03 1-修改密码/1-0/2-原密码/3-新密码/4-标记调用地方/=== 1:移动端,2:网页
	 */
	String MET_UPDATEPASSWORD = "UA03";
	/*
	 * 新接口-测试 UA02 1-注册或获取验证码/1-0/2-手机号码
	 */
	String MET_REGIST = "UA02";
	/*
	 * 新接口-测试 UA08 1-找回密码/1-0/2-手机号码/3-新密码/4-标记调用地方/=== 1:移动端,2:网页
	 */
	String FINDPASSWORD = "UA08";
	/*
	 * 新接口-测试 UA05 1-确认验证码/1-0/2-手机号码/3-新密码/4-验证码/5-标记调用地方/=== 1:移动端,2:网页 (view)
	 */
	String MET_VERIFY_RESETPASSWROD = "UA05";
	/*
	 * 新接口-测试 UA06 1-重置密码/1-0/2-手机号码/3-新密码/4-标记调用地方/=== 1:移动端,2:网页
	 */
	String MET_RESETPASSWORD = "UA06";
	/*
	 * 新接口-测试 UA01 1-验证登陆/1-0/2-手机号码/3-密码/4-Appid/5-ios(1)/Andriod(2)/WP(3)
	 */
	String MET_LOGIN = "UA01";
	
	/*
	 * new 接口-更新用户信息 UA04 1-更新用户信息/1-0/2-凭证/3-真名/4-性别/5-证件号码/6-证件类型/7-邮政编码/8-通讯地址/9-备用电话号码/10-Email
	 */
	String MET_UPDATEUSERINFO = "UA04";
	
	/*
	 * new接口-获取意见反馈列表 GetFeedBack 1-获取意见反馈列表/1-0/2-凭证/3-页号/4-每页条数
	 */
	String MET_GETFEEDBACK = "USF02";
	
	
	/*
	 * new接口-获取意见反馈信息 SubFeedBack 1-意见反馈信息订阅/1-0/2-凭证(没有登录的不用传)/3-反馈内容/
	 */
	String MET_SUBFEEDBACK = "USF01";
	/*
	 * new接口-软件升级检测 CheckVersion 1-获取升级列表/1-0/
	 */
	String MET_CHECKVERSION = "CV01";
	/*
	 * new接口-提交BUG信息 CommitBugInfo 1-BUG信息订阅/1-0/2-BUG内容/3-移动端表示(终端,手机号码),网页端表示(用户名称),不同之间以","分割/4-终端类型/5-操作系统/6-分辨率/7-联系方式/8-BUG地址
	 */
	String MET_COMMITBUGINFO = "BI01";
	
	
	/*
	 * new接口-获取优惠券类别 GetYHQCategory 1-获取优惠券类别/1-0
	 */
	String MET_GETYHQCATEGORY = "SP01";
	
	
	/*
	 * new接口-获取推荐商家下一页 GetYHQNextPage 1-副地区条码/1-0/2-类别代码/3-地区代码/4-类别名称/5-获取BANNER图片/6-页号/7-每页条数/
	 */
	String MET_GETYHQNEXTPAGE = "SP02";
	
	/*
	 * new接口-获取优惠券详细信息 GetYHQDetail 1-优惠券详细代码/1-0/2-优惠券编码/
	 */
	String MET_YHQDETAIL = "SP03";
	
	
	/*
	 * new接口-获取优惠券 GetYHQ 1-获取优惠券/1-0/2-优惠券编码/3-用户凭证
	 */
	String MET_GETYHQ = "SP04";
	
	/*
	 * new接口-检测我的优惠券 CheckMyYHQ 1-检测我的优惠券/1-0/2-凭证/3-页号/4-每页条数
	 */
	String MET_CHECKMYYHQ = "SP05";
	/*
	 * new接口-使用优惠券 UseYHQ 1-使用优惠券/1-0/2-凭证/3-优惠券编码
	 */
	String MET_USEYHQ = "SP06";
	/*
	 * new接口-签到
	 */
	String MET_SIGNIN = "UA07";
	/**
	 * Shares the IS prefix with the road-info (IS02) and weather (IS01) method codes.
	 */
	String MET_MARK = "IS05";
	/*
	 * new接口-更新欢迎界面背景 RS01 1-更新欢迎界面背景/1-0/2-移动端标识：111 ; 网页：222 ; iOS:333
	 */
	String MET_UPDATEWELECOMEBG = "RS01";
	/*
	 * new接口-获取路况信息 IS02 1-获取路况信息/1-0 
	 */
	String MET_ROADINFO = "IS02";

	
	/*
	 * new接口-获得天气信息  IS01  1-获取天气信息/1-0
	 */
	String MET_WEATHERINFO = "IS01";

	/*
	 * 获取焦点新闻热点 1-获取焦点新闻简要列表(头条分类ID) /1-0/2-头条分类ID
	 */
	String MET_FHGETNEWS = "SN02";
	/*
	 * 获取首页Top5 1-获取首页Top5(头条分类ID)/ 1-0/2-头条分类ID/
	 */
	String MET_FHTOPNEWS = "SN01";
	
	/*
	 * 获取首页Top3 1-获取上期或者本期Top3专刊(期码) /1-0/2-期码/
	 */
	String MET_FHTOPINFO = "SN03";
	/*
	 * 新接口-获得自助服务商店 1-获取自助服务商店/1-0
	 */
	String MET_FHGETSTORES= "SD01";
	/*
	 * 新接口-获得自助服务商店详情 1-获取自助服务商店详细/1-0/2-自助服务店码
	 */
	String MET_FHGETSTOREINFO= "SD02";
	/*
	 * 新接口-获得品牌 1-获取品牌/1-0
	 */
	String MET_GETBRANDS = "SB01";
	
	/**
	 * ip地址
	 */
	String IPSharedName = "ipaddress";
	/**
	 * Matches the package of the generated R class that InitIndexData imports, com.fenravex.view.
	 */
	String PACKAGE_NAME = "com.fenravex.view";// 包名
	String NOTIFACTION_NAME = "MYFISRTNOTIFACTION";
	// 页面：
	String QueryCarInfo = "QueryCarInfo";// 车辆信息
	String QueryDrivingLicenseInfo = "QueryDrivingLicenseInfo";// 驾照信息
	String QueryNoticeMsg = "QueryNoticeMsg";// 咨询信息
	String QueryYwByLsh = "QueryYwByLsh";// 业务信息(流水号)
	String QueryYwListBySfzmhm = "QueryYwListBySfzmhm";// 业务ID(身份证号码)
	// 功能：
	String QueryViolationInfoByDSR = "QueryViolationInfoByDsr";// 违章信息
	String QueryViolationInfoByCar = "QueryViolationInfoByCar";// 车辆违章信息
	String UPDATE_PASSWORD = "UpdatePassword";// 更改密码
	String VERIFYCODE = "VerifyCode";// 找回密码
	String GETVERSION = "CheckLaseVersion";// 检测新版本 
	String USERNAME = "UserName";// 用户等级
	String GETARTICLE = "GETARTICLE";// 获得文章
	String UPLOAD_INFOG = "CMS03";// 获得广告（第二种类型）
	String NEWS_CONNECT="CMS04";//获得广播信息
	/**
	 * CMS02, CMS03 and CMS04 are three method codes in the same CMS family.
	 */
	String UPLOAD_INFO = "CMS02";// 获得广告（第一种类型）
	/**
	 * 用户登录
	 */
	String LOGIN = "UserLoginCheck";
	/**
	 * 注册
	 */
	String REGISTER = "RegistAccount";
	/**
	 * 更改个人信息（对应于个人信息）
	 */
	String UPDATE = "UpdateUserInfo";
	/**
	 * 更改图片
	 */
	String UPLOAD_IMAGE = "UpdateYwsqPic";
	/**
	 * 获得预警信息
	 */
	String GWI = "GetWarnInfo";
	/**
	 * 获得预警信息（没有验证）
	 */
	String WINC = "WarningInfoNoCheck";
	/**
	 * A service method name in the same style as LOGIN and GWI, not a short code like UA01.
	 */
	String DEPARTMENT = "GetDefaultDepartment";

	/**
	 * Json数据内部名称
	 */
	String PARNAME = "androidData";
	/**
	 * 获得列表Json名称
	 */
	String NoticeList="NoticeList";
	/**
	 * 图片目录名字
	 */
	String IMAGE_NAME = "IMAGE_NAME";
	/**
	 * 图片文件名字
	 */
	String IMAGE_FILE_NAME = "face.png";
	String IMAGE_FILE_WELCOME="welcome.jpg";

	/**
	 * 数据响应的服务的Key
	 */
	String SERVICE_PROCESS = "PROCESS";
	/**
	 * Result的Key
	 */
	String RESULT = "Result";
	/**
	 * Status的键值
	 */
	String STATUS = "Status";
	/**
	 * STATUS存储的SharedPreferences
	 */
	String SHAREDNAME = "EachInfo";
	/**
	 * 注册返回的Json键值
	 */
	String SIGNTIME = "signtime";
	String SIGNNUM = "signNum";
	String USERINFO = "UserInfo";
	/**
	 * PalmtopVehVersionUtil reads this key only after RESULT equals "1", and then parses its
	 * string value again as a JSON object of its own.
	 */
	String DATA = "Data";//相关的Json内容
	/**
	 * 获取指定键值的Json数据
	 */
	String USER = "Users";
	String ADDRESS = "address";
	String LSH="Lsh";
	/**
	 * 业务名称类型键值
	 */
	String BUINESS = "Buiness";

	/**
	 * CAR_ITEM_UPDATECODE holds the same "UpdateCode" text, so both names refer to the same key.
	 */
	String UPDATECODE = "UpdateCode";
	/**
	 * The five business codes share the "CreateYwsq_" prefix and differ only in their suffix.
	 */
	String BUINESS_ONE = "CreateYwsq_CLHP_XSZ";
	String BUINESS_TWO = "CreateYwsq_JSZ";
	String BUINESS_THREE = "CreateYwsq_CLLXFS";// clbh
	String BUINESS_FOUR = "CreateYwsq_JZLXFS";// jsbh
	String BUINESS_FIVE = "CreateYwsq_JYHGZ";// zbh
	/**
	 * 传过来的信息String值-主
	 */
	String TODAYINFOS = "todayinfos";
	/**
	 * 天气信息
	 */
	public final static String WEATHERINFOS = "weatherinfos";
	/**
	 * 定位城市的Key
	 */
	public final static String DB_NAME = "place";
	/**
	 * 修改的城市名称（天气接口使用）的Key
	 */
	public final static String CARNAME = "CARNAME";
	/**
	 * 焦点新闻-顶部的Key
	 */
	public final static String TRAFFICINFOS = "trafficinfos";
	public final static String TRAFFICMESSAGEINFOCAR = "trafficmessageinfocar";
	public final static String TRAFFICMESSAGEINFO = "trafficmessageinfo";
	/**
	 * These outside addresses are absolute and are not built from URL_PATH, so changing the server
	 * base leaves them as they are.
	 */
	public final static String URL_JJWB = "http://weibo.com/u/example";
	public final static String URL_LSCX_JT = "http://weibo.com/example";
	public final static String URL_LSCX_JTYY="http://qingting.fm/channels/21231";
	public final static String URL_JJXW="http://www.traffic-police.example/";
	public final static String URL_YWBLDH="http://cgs.traffic-police.example/index.html";
	
	
	public final static String share_downloadurl="http://www.appmaker.example/Web/DownloadAndroid";//分享内容的下载地址
	public final static String SHARE_MAP = "share_map";
	
	public final static String SIGN_ID = "sign.jpg";
	/**
	 * An absolute path whose file name is the same "sign.jpg" as SIGN_ID.
	 */
	public final static String SIGN_ID_PATH="/sdcard/sign.jpg";
	
	/**
	 * Ends in a slash, so a file name can be appended directly to form a full path.
	 */
	public final static String YW_PIC_PATH="/sdcard/JTXMS/";		
	/**
	 * 历史消息
	 */
	public final static String MESSAGEINFO = "messageinfo";
	/**
	 * 咨政文件：
	 */
	public final static String ZCFGINFOPAGE="zcfginfopage";
	public final static String ZCFGINFO="zcfginfo";
	public final static String HAPPYMOMENT="happymoment";//有奖活动
	/**
	 * 业务查询：
	 */
	
	public final static String YWFL="YWFL";
	public final static String YWLX="YWLX";
	public final static String YHQ="YouHuiQuan";
	/**
	 * InitIndexData uses this both as the SharedPreferences key for the cached violation JSON and
	 * as the tag passed to ParseJSON.parseTodayInfor.
	 */
	public final static String VD="ViolationData";
	public final static String CAR="Car";
	/**
	 * Holds the same value as UPDATECODE.
	 */
	public final static String CAR_ITEM_UPDATECODE="UpdateCode";
	public final static String WI="WarningInfo";
	public final static String BI="BuinessInfo";
	public final static String BSZNINFOPAGE="bszninfopage";
	public final static String BSZNINFO="bszninfo";
	public final static String GSROADSINFOS="gsroadsinfos";
	public final static String USERVIOINFO="UserVioInfo";
	public final static String PROPELSTATEINFO="propelstateinfo";
	public final static String DL="DrivingLicense";
	/**
	 * Holds the same "welcome.jpg" as IMAGE_FILE_WELCOME.
	 */
	public  static final String WELCOME_IMG="welcome.jpg";
	
	/**
	 * 数据库名称
	 */
	public static final String DB_PROVINCE = "province";
	public static final String DB_CITY = "city";
	/**
	 * 广播更改数据
	 */
	public static final String NOTIFICTION_A="notifiction_a";
	

	public static final String PUBLIC_INFO="public_info";
	/**
	 * Holds the sixteen hexadecimal digits in ascending order, so charAt(n) for n from 0 to 15 is
	 * n's hex digit; for example charAt(11) is 'B'.
	 */
	public static final String SEED="0123456789ABCDEF";
	
	
	
	/**
	 * OPPOSITE_ID and POSITIVE_ID are plain file names without a directory, unlike SIGN_ID_PATH.
	 */
	public static final String OPPOSITE_ID="image_opposite.jpg";
	public static final String POSITIVE_ID="image_positive.jpg";
	public static final String PHOTO_ONE = "PHOTO_ONE";
	public static final String PHOTO_TWO = "PHOTO_TWO";
	
	public static final int NOTIFY_WEIFAINFO=48;
	/**
	 * Follows NOTIFY_WEIFAINFO (48) by one, so the two ids stay apart.
	 */
	public static final int NOTIFY_JSZ_WEIFAINFO=49;
	
	
	/**
	 * A raw-typed, unsynchronized HashMap: the field itself is final, but the map's contents can
	 * change and are shared by every class that uses this interface.
	 */
	public static final Map TAB_FRAGMENT=new HashMap();
	public static final String INFO="Info";
	/**
	 * 今日天气信息的Key
	 */
	public static final String WEATHER="TodayWeatherInfo";
	
}
