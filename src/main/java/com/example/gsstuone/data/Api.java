/*
 * Central table of request addresses. Each constant joins one of two configured bases with a fixed
 * path or hash route: the API host read under APP_HOST, or the web page base read under HTMLURL.
 * Callers pass these strings to their own request or page-loading code. Every constant is computed
 * once, when the class is first initialised, so the configuration must already hold both bases by
 * then, and later changes to it are never seen. One endpoint is built from App.url instead of the
 * configured host, and one web route appends LogUtil.APP_VERSION. The three static methods at the
 * end build page addresses on each call instead, because they embed the login token currently
 * stored in preferences.
 */
package com.example.gsstuone.data;

import com.example.getApplication.ConfigType;
import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.utils.LogUtil;
import com.example.utils.SharedPreferenceTokenManager;

/**
 * Holds only static members, so nothing needs an instance. Several names resolve to the same
 * string: the two grade-list entries, the two unpractised-count entries and the two upload-token
 * entries. Either name of such a pair reaches the same endpoint.
 */
public class Api {
    private static final String hUrl="http://172.16.105.74:8080/";
    /**
     * Both bases are read through a String cast, so a configuration value of another type makes
     * class initialisation fail with a ClassCastException. A missing value (null) becomes the text
     * "null" in every concatenation below, giving paths such as "null/login/password". Static
     * fields initialise in textual order, so these two lines must stay above every constant that
     * uses them. A constant placed above them and reaching them through Api.url would capture
     * null. Because the reads happen at class load, Api must not be touched before the
     * configuration is filled in.
     */
    private static String url= (String) Latte.getConfiguration(ConfigType.APP_HOST.name());
    /**
     * Base for web pages. Routes are appended directly after it with "#" and no separator is
     * inserted, so a base B gives B#/answer. The configured value must therefore end exactly where
     * the fragment should begin.
     */
    private static String utlHtml= (String) Latte.getConfiguration(ConfigType.HTMLURL.name());
    /**
     * Route constants like this are plain fixed strings. Where a page needs a varying value, as
     * with FUDAO_HTML ending in "?id=" or SELECT_CLASS_XQ_URL ending in "?", the caller appends it
     * after the trailing character.
     */
    public static final  String CEPINGURL= utlHtml+"#/answer";
    /**
     * Report route on the same base. Like the other route constants it carries no query and no
     * token, so anything the page needs must be added by the caller.
     */
    public static final  String CEPINGURLBAOGAO= utlHtml+"#/report";
    /**
     * These three sit next to the bases because they use utlHtml. Their values are fixed at class
     * load like every other constant in the class.
     */
    public static final  String XUEYUANTUIJIAN= utlHtml+"#/recommend";
    /**
     * API paths start with "/", so the APP_HOST value is expected without a trailing slash: host H
     * yields H/login/getUserList, while H/ would yield a double slash. A few paths further down
     * end in "?id=" or "?recordedId=", so the caller appends the value directly and must not add
     * another "?". The path comment above each constant states the path it appends, but the
     * constant names do not always follow those paths.
     */
    public final static String STUDENT_SF = url+"/login/getUserList";
    //    /login/password
    public final static String LOINGPAW = url+"/login/password";
    //    /login/yzm
    public final static String LOGINSMS = url+"/login/yzm";
    //    /login/getStuType
    public final static String LOGIN_PHOTO_TYPE = url+"/login/getStuType";
    //    /login/sendSms
    public final static String SENDSMS = url+"/login/sendSms";
    //    /login/changePassword
    public final static String UPDATA_PAW = url+"/login/changePassword";
    //    /login/authVerifyCode
    public final static String UPDATA_YZ = url+"/login/authVerifyCode";
    //    /login/signOut
    public final static String EXIT_APP = url+"/login/signOut";
    //    获取年级
//    /user/gradeList
    public final static String GETCLASS_LIST = url+"/user/gradeList";
    //     修改年级
//     /user/clueReg
    public final static String UPDATE_INFO = url+"/user/clueReg";
    //    /lesson/newestV2V1
    public final static String HOME_NEWEST = url+"/lesson/newestV2V1";
    //    /banner/getBannerListV2
    public final static String HOME_BANNER = url+"/banner/getBannerListV2";

    //    /order/count
    public final static String HOME_PAYNUM = url+"/order/count";
    //    /user/appVersion
    public final static String HOME_UPDATA = url+"/user/appVersion";
//    /lesson/getFileListV2V1
//   教学资料

    public final static String HOME_JY = url+"/lesson/getFileListV2V1";
    //    /banner/hotInfo
    public final static String HOME_HOT = url+"/banner/hotInfo";
    //    /banner/marketing
    public final static String HOME_YINGXIAO = url+"/banner/marketing";


    //    /user/info
    public final static String ONESELEF_INFO = url+"/user/info";

    //    /order/refundInfo
    public final static String ONESELEF_RETURN_PRICE = url+"/order/refundInfo";

    //    /login/token
    public final static String ONESELEF_TOKEN = url+"/login/token";


    //=========订单管理===================
    //    所有订单
//   /order/listV3V1
    public final static String ORDER_LIST = url+"/order/listV3V1";
    //    /order/detail
    public final static String ORDER_LIST_XQ = url+"/order/detail";
    //    /pay/pay
    public final static String ORDER_XQ_PAY = url+"/pay/pay";

    //    =======课堂==
    //       /lesson/hasLesson/v2
    public final static String CLASS_HASLESSON = url+"/lesson/hasLesson/v2";
    //     /lesson/listV3
    public final static String CLASS_LIST = url+"/lesson/listV3";
    /**
     * Sits beside the listV3 entry above, and both remain defined. Each caller chooses which
     * lesson-list version to request, so changing one does not affect code still using the other.
     */
    public final static String CLASS_LIST_V4 = url+"/lesson/listV4";
    //     /lesson/lessonLeave
    public final static String CLASS_LIST_QINGJIA = url+"/lesson/lessonLeave";
    //回放列表接口 (获取聊天记录)
    //    /lesson/getVideoPlaybackV3
    public final static String CLASS_BACK_PLAY = url+"/lesson/getVideoPlaybackV3";
    //回放列表接口  获取视频列表数据
//    /lesson/recordingList
    public final static String CLASS__PLAY_VIDEO = url+"/lesson/recordingList";
//       /examing/getExamCount
    public final static String STUDY_MIAN = url+"/examing/getExamCount";
    //    /examing/getExamList
    public final static String STUDY_MIAN_LIST = url+"/examing/getExamList";
    //    /examing/createReport
    public final static String STUDY_MIAN_SUBMIT = url+"/examing/createReport";
//     /school/getDistrictList
    public final static String SCHOOL_ADDRESS_QU = url+"/school/getDistrictList";
    //    /school/getList
    public final static String SCHOOL_ADDRESS_LIST = url+"/school/getList";
    //   /school/getSchoolList
    public final static String SCHOOL_ADDRESS_SELECT_LIST = url+"/school/getSchoolList";
    //  /course/subject
    public final static String SELECT_CLASS_DATA_SUBJECT = url+"/course/subject";
    //  /course/v3/subject
    public final static String SELECT_CLASS_DATA_SUBJECT_NEW = url+"/course/v3/subject";
    //  /course/list
    public final static String SELECT_CLASS_DATA_LSIT = url+"/course/list";
    //  /course/list v3
    public final static String SELECT_CLASS_DATA_LSIT_V3 = url+"/course/v3/list";
    //  /course/detail
    public final static String SELECT_CLASS_DATA_LSIT_XQ = url+"/course/detail";
    //    /school/getCampusList
    public final static String YUYUE_GET_SCHOOL_LIST = url+"/school/getCampusList";
    //    /subscribe/subscribe
    public final static String YUYUE_SUBCCRIBE = url+"/subscribe/subscribe";
    //    /order/generateOrderV2V3
    public final static String ONCE_BUY_CLASS = url+"/order/generateOrderV2V3";
    //     /order/syncOrderAddress
    public final static String ORDER_ID_ADDRESS_ID = url+"/order/syncOrderAddress";
    //    /order/deleteOrder
    public final static String ORDER_ID_DELETE = url+"/order/deleteOrder";
    //      /address/province
    public final static String SELECT_ADDRESS_PROVICE = url+"/address/province";
    //      /address/add
    public final static String SELECT_ADDRESS_ADD = url+"/address/add";
    //     /address/edit
    public final static String SELECT_ADDRESS_EDIT = url+"/address/edit";
    //    /address/delete
    public final static String SELECT_ADDRESS_DEL = url+"/address/delete";
    //    /address/list
    public final static String SELECT_ADDRESS_LIST = url+"/address/list";
    //       /recorded/recommend
    public final static String HOME_OPNE_CLASS_LIST = url+"/recorded/recommend";
    //    /banner/getNewsList
    public final static String HOME_HOT_LIST = url+"/banner/getNewsList";
    //    /user/gradeList
    public final static String OPEN_CLASS_NIANJI_LIST = url+"/user/gradeList";
    //   /recorded/getList
    public final static String OPNE_CLASS_LIST = url+"/recorded/getList";
    //    /recorded/details?id=
    public final static String OPNE_CLASS_XQ = url+"/recorded/details?id=";
    //    /recorded/video/getList?recordedId=
    public final static String OPNE_CLASS_XQ_VEDIO_LIST = url+"/recorded/video/getList?recordedId=";
    //   /recorded/recordedAddPv
    public final static String OPEN_CLASS_PV = url+"/recorded/recordedAddPv";
    //    /recommend/getQrCodeDetailV2V8
    public final static String SHARED_IMG_URL = url+"/recommend/getQrCodeDetailV2V8";
    //  /recommend/getAcceptorByStudent
    public final static String SHOULI_REN = url+"/recommend/getAcceptorByStudent";

    //    错题本数量
//  /error/getQusetionNum
    public final static String WRONG_NUM = url+"/error/getQusetionNum";
    //    辅导数量
//   /coach/tipsNum
    public final static String FUDAO_NUM = url+"/coach/tipsNum";
    //  /coach/updateCoachStatus
    public final static String FUDAO_NUM_CLEAR = url+"/coach/updateCoachStatus";
    //    /coach/getCoachPlanList
    public final static String FUDAO_NUM_LIST = url+"/coach/getCoachPlanList";
//    =======================
    //统计|上下课埋点
    //    /thirdparty/addstudenttoclassstatus
    public final static String CLASS_MAIDIAN = App.url+"/thirdparty/addstudenttoclassstatus";

//    /lesson/getPdfStatusCode
    public final static String DOWN_PDF_TYPE = url+"/lesson/getPdfStatusCode";
//    /lesson/getOssPdfUrl
    public final static String DOWN_PDF_URL = url+"/lesson/getOssPdfUrl";
//    /common/getUploadToken
    public final static String OSS_TYPE = url+"/common/getUploadToken";
    /**
     * Same path as OSS_TYPE just above, so the two names give identical strings and are
     * interchangeable.
     */
    public final static String OSS_TOKEN = url+"/common/getUploadToken";
//    /account/refund/getBanksProvince
    public final static String OPEN_PROVICE = url+"/account/refund/getBanksProvince";
//    /account/refund/getBanksCity
    public final static String OPEN_CITY = url+"/account/refund/getBanksCity";
//    /account/refund/getBanks
    public final static String OPEN_BANK = url+"/account/refund/getBanks";
//    /account/refund/getDetails
    public final static String RETURN_MAN = url+"/account/refund/getDetails";
//    /account/refund/add
    public final static String RETURN_MAN_SUBMIT = url+"/account/refund/add";
//    /account/balance/getInfo
    public final static String STU_ACCOUNT = url+"/account/balance/getInfo";
//    /account/balance/getList
    public final static String STU_ACCOUNT_LIST = url+"/account/balance/getList";
//    /account/balance/getFlowList
    public final static String STU_ACCOUNT_FLOWLIST = url+"/account/balance/getFlowList";
//   /account/invoice/getList
    public final static String STU_ECEIPT_LIST = url+"/account/invoice/getList";
    //    /account/invoice/getMoney
    public final static String STU_ECEIPT_PRICE = url+"/account/invoice/getMoney";
    //    /account/invoice/add
    public final static String STU_ECEIPT_ADD = url+"/account/invoice/add";
    //    /account/invoice/getDetails
    public final static String STU_INVOICE_DETAILS = url+"/account/invoice/getDetails";
    //    /evaluation/course/add
    public final static String CLASS_ECALUATION_ADD = url+"/evaluation/course/add";
    //    /evaluation/dept/add
    public final static String SCHOOL_ECALUATION_ADD = url+"/evaluation/dept/add";
    //    /complain/getTypeList
    public final static String SPILSLOT_TITILE_SIGN = url+"/complain/getTypeList";
    //     /complain/addInfo
    public final static String SPILSLOT_TITILE_ADDINFO = url+"/complain/addInfo";
    //   /advert/getOpenScreen
    public final static String ADV_OPEN_SCREEN = url+"/advert/getOpenScreen";
    //    /advert/countClickNum
    public final static String ADV_OPEN_SCREEN_LOOK = url+"/advert/countClickNum";
    //    /advert/countIgnoreNum
    public final static String ADV_OPEN_SCREEN_HULUE = url+"/advert/countIgnoreNum";
    //    /advert/getInsertScreen
    public final static String ADV_INSERT_SCREEN_HULUE = url+"/advert/getInsertScreen";
    //    /evaluation/dept/list
    public final static String EVALUATION_LIST = url+"/evaluation/dept/list";
    //    /order/getCheckPayCourse
    public final static String ORDER_CHECK_PAY_COURSE = url+"/order/getCheckPayCourse";
    //    合同
    public final static String XUNZHI = utlHtml+"#/personal-balance-contract";
    //    优惠
    public final static String YOUHUI = utlHtml+"#/renewal-benefit";

    //获取学生一共有多少练习没做
//    /listening/getStudentNoPracticeNum
    public final static String STUDENTNOPRACTICENUM = url+"/listening/getStudentNoPracticeNum";
    //获取练习类别列表
//    /listening/getListeningList
    public final static String GETLISTENINGLIST = url+"/listening/getListeningList";
    //获取练习列表
//    /listening/getChoiceList
    public final static String GETCHOICELIST = url+"/listening/getChoiceList";
    //获取练习题详情
//    /listening/getAnswering
    public final static String GETANSWERING = url+"/listening/getAnswering";
    //获取练习题详情
    //    /listening/getRecordRetell
    public final static String GETRECORDRETELL = url+"/listening/getRecordRetell";
    //获取练习题详情
//   /listening/getReadArticle
    public final static String GETREADARTICLE = url+"/listening/getReadArticle";
    //获取练习题详情
//     /listening/getReadAnswering
    public final static String GETREADANSWERING = url+"/listening/getReadAnswering";
    //获取练习题详情
//     /listening/getFirstMock
    public final static String GETFIRSTMOCK = url+"/listening/getFirstMock";
    //获取练习题详情
//    /listening/getHighMock
    public final static String GETHIGHMOCK = url+"/listening/getHighMock";
    //   /listening/getStudentNoPracticeNum
    public final static String GETSTUDENTNOPRACTICENUM = url+"/listening/getStudentNoPracticeNum";
    //    /listening/submitChoiceAnswer
    public final static String SUBMITCHOICEANSWER = url+"/listening/submitChoiceAnswer";
    //    /listening/submitAnsweringAnswer
    public final static String SUBMITANSWERINGANSWER = url+"/listening/submitAnsweringAnswer";
    //    /listening/submitRecordRetellAnswer
    public final static String SUBMITRECORDRETELLANSWER = url+"/listening/submitRecordRetellAnswer";
    //    /listening/submitReadArticleAnswer
    public final static String SUBMITREADARTICLEANSWER = url+"/listening/submitReadArticleAnswer";
    //    /listening/submitFirstMockAnswer
    public final static String SUBMITFIRSTMOCKANSWER = url+"/listening/submitFirstMockAnswer";
    //    /listening/submitReadAnsweringAnswer
    public final static String SUBMITREADANSWERINGANSWER = url+"/listening/submitReadAnsweringAnswer";
    //    /listening/submitHighMockAnswer
    public final static String SUBMITHIGHMOCKANSWER = url+"/listening/submitHighMockAnswer";
    //  /listening/getBaseAudio
    public final static String GETREPORTCHOICE = url+"/listening/getBaseAudio";
    //   /listening/getStsToken
    public final static String GETSTSTOKEN = url+"/listening/getStsToken";
    //   /listening/getHistoricalAchievement
    public final static String GETHISTORICALACHIEVEMENT = url+"/listening/getHistoricalAchievement";
    //  /hearning-spoken-analysis
    public final static String SOUND_LOOK_EDIT = utlHtml+"#/hearning-spoken-analysis?version="+ LogUtil.APP_VERSION+"&symbol=2";
    //商城
//    /goods/list
    public final static String GOODS_LIST = url+"/goods/list";
    //    /goods/info
    public final static String GOODS_INFO = url+"/goods/info";
    //    /goods/generateOrder
    public final static String GOODS_GENERATEORDER = url+"/goods/generateOrder";
    //    /goods/getOrderList
    public final static String GOODS_ORDERS_LIST = url+"/goods/getOrderList";
    //    /goods/getOrderInfo
    public final static String GOODS_ORDERS_INFO = url+"/goods/getOrderInfo";
    //    获取学生成长币
//     /growthCoin/getStudentGrowthCoin
    public final static String STUDENTGROWTHCOIN = url+"/growthCoin/getStudentGrowthCoin";
    //    /growthCoin/getStudentGrowthCoinDetail
    public final static String STUDENTGROWTHCOINDETAIL = url+"/growthCoin/getStudentGrowthCoinDetail";
    //     /growthCoin/getEmployeeList
    public final static String EMPLOYEELIST = url+"/growthCoin/getEmployeeList";
    //    /coupon/studentList
    public final static String COUPON_STUDENTLIST = url+"/coupon/studentList";
    //    /order/getCouponList
    public final static String ORDER_COUPONLIST = url+"/order/getCouponList";
    //   /growthCoin/getAreaLocationList
    public final static String AREALOCATIONLIST = url+"/growthCoin/getAreaLocationList";
    //  /recommend/check/workCode
    public final static String RECOMMEND_CHECK = url+"/recommend/check/workCode";
    //  /growthCoin/getDeptLocationList
    public final static String DEPTLOCATIONLIST = url+"/growthCoin/getDeptLocationList";
    //  /growthCoin/getEspecialList
    public final static String DEPTLOCATIONENTITY = url+"/growthCoin/getEspecialList";
    //  /growthCoin/getInvitation
    public final static String INVITATIONINFOANDLIST = url+"/growthCoin/getInvitation";
    //获取签名
    //    /order/onlineSign
    public final static String ONLINE_SIGN = url+"/order/onlineSign";
    //    /banner/referral/picture
    public final static String NET_IMG_URL = url+"/banner/referral/picture";
    //获取当前是否关注微信公众号
    //    /focusWXAccount/judgeFollow
    public final static String JUDGEFOLLOW = url+"/focusWXAccount/judgeFollow";
    //    /sign/studentList
    public final static String APP_SIGN_STUDENT_LIST = url+"/sign/studentList";
    //    /sign/getOrderLineList
    public final static String APP_SIGN_LIST = url+"/sign/getOrderLineList";
    //    /log/introduce/add
    public final static String LOG_INTRODUCE_ADD = url+"/log/introduce/add";
    //    /banner/apollo
    public final static String HOME_BANNER_APOLLO = url+"/banner/apollo";
    //    /order/queryRefundItem
    public final static String ORDER_QUERY_REFUND_ITEM = url+"/order/queryRefundItem";
    //     /account/v2/refund/add
    public final static String ACCOUNT_V2_REFUND_ADD = url+"/account/v2/refund/add";
    //     /applyFor/student
    public final static String APPLY_FOR_STUDENT_INFO = url+"/applyFor/student";
    //    /applyFor/getStuType
    public final static String APPLY_FOR_GET_STU_TYPE = url+"/applyFor/getStuType";
    //    /user/getStudentMember
    public final static String STUDENT_MEMBER = url+"/user/getStudentMember";
    //    /user/createStudentMember
    public final static String STUDENT_CREATE_MEMBER = url+"/user/createStudentMember";
    //    /user/editStudentMember
    public final static String STUDENT_EDIT_MEMBER = url+"/user/editStudentMember";
    //    /lesson/getSureLessonIssueList
    public final static String STUDENT_GOTO_CLASS_LIST = url+"/lesson/getSureLessonIssueList";
    //    /lesson/sureLessonIssueByStudent
    public final static String STUDENT_GOTO_CLASS_TIME = url+"/lesson/sureLessonIssueByStudent";
    //    /lesson/getSpecificHolidayIssueHours
    public final static String SUMMER_WINTER_CLASS_TIME = url+"/lesson/getSpecificHolidayIssueHours";
    /**
     * From here most entries are web page routes on the HTMLURL base rather than API paths, up to
     * SIGN_INFO, which switches back to the API host. None of these constants carries a token;
     * only the methods at the end add one.
     */
    public final static String SHARED_PIC_GA_HTML = utlHtml+"#/activity-rule";
    // 辅导
    public final static String FUDAO_HTML = utlHtml+"#/counseling-programe?id=";
    //    错题
    public final static String  WRONG_HTML= utlHtml+"#/correcting-book-list";
    //    介绍
    public final static String  JIESHAO= utlHtml+"#/yi_jieshao";
    //    文化
    public final static String  WENHUA= utlHtml+"#/yi_wenhua";
    /**
     * Like JIESHAO and WENHUA above, this is a fixed route with no query, so it can be handed to a
     * page loader as it is.
     */
    public final static String  CHENGJIU= utlHtml+"#/yi_fazhanshi";
    //    家长守则
    public final static String  JIAZHANGXUZHI_ED= utlHtml+"#/jiazhangxuzhi";
    /**
     * JIAZHANGXUZHI and JIAZHANGXUZHI_ED point at different routes, user_train and jiazhangxuzhi.
     * Choose by the route, not by the similar names.
     */
    public final static String  JIAZHANGXUZHI= utlHtml+"#/user_train";
    /**
     * YINSIXIEYI maps to the gs-user-policy route. The constant names do not mirror the route
     * names, so pick by route when wiring a page.
     */
    public final static String  YINSIXIEYI= utlHtml+"#/gs-user-policy";
    /**
     * XIEYI maps to user-private-policy, a different page from YINSIXIEYI above; both carry no
     * token.
     */
    public final static String  XIEYI= utlHtml+"#/user-private-policy";
    //    儿童信息保护政策
    public final static String  CHILD_POLICY= utlHtml+"#/child-info-policy";
    //    关于
    public final static String  ABOUT_USERS= utlHtml+"#/app-about";
    //    教师公示
    public final static String  TEAHCERINFO= utlHtml+"#/teacher-publicity";
    //    营业执照
    public final static String  BUSINESS_LICENSE= utlHtml+"#/business-license";
    // 平台备案
    public final static String  RECORD_PUBLICITY= utlHtml+"#/record-publicity";
    //  预约
    public final static String  SELECT_CLASS_XQ_URL= utlHtml+"#/booking?";
    //  邀请好友
    public final static String  RULES_INVITIONG= utlHtml+"#/rules-inviting";
    //  电子签名公告
    public final static String  ELECTRONIC_SIGN_NOTICE= utlHtml+"#/electronic-sign-notice";
    //    /signinfo/info
    public final static String  SIGN_INFO= url+"/signinfo/info";
    // 获取签署结果
    public final static String  GET_SIGN_CONTRACT_RESULT= url+"/sign/getSignContractResult";
    /*
    *  orderId:订单编号
        studentCode:学员编号
        entranceType:页面的入口
        jump_type为1的时候是签署合同； jump_type为2的时候是合同列表页
    * */
    public static String signInfoEdit(long orderId, String studentCode, int entranceType){
        // Built per call rather than as a constant because the token, read from preferences under
        // "logintoken", can change after class load. With no stored token the default "" leaves
        // "token=" empty. Example: orderId 42, studentCode "S1", entranceType 3 and stored token T
        // give B#/signing-home?order_id=42&student_code=S1&token=T&entrance_type=3&jump_type=1.
        // Values are joined as given, with no encoding step in this method.
        return  utlHtml+"#/signing-home?order_id="+orderId+"&student_code="+studentCode+"&token="+ SharedPreferenceTokenManager.getInstance().getString("logintoken","")+"&entrance_type="+entranceType+"&jump_type=1";
    }
    /**
     * Unlike the two signing-home builders, this targets the info-list route. It carries only the
     * student code and the current token, with no order id, entrance type or jump_type.
     */
    public static String signInfoList(String studentCode){
        // The token is read again on each call, so a page opened after a new login gets the new
        // token.
        return  utlHtml+"#/info-list?student_code="+studentCode+"&token="+ SharedPreferenceTokenManager.getInstance().getString("logintoken","");
    }
    /**
     * For the same arguments this produces the same signing-home address as signInfoEdit except
     * for the final jump_type=2. A change to the shared query layout must be made in both methods.
     */
    public static String contractList(long orderId, String studentCode, int entranceType){
        // Parameter order matches signInfoEdit exactly; only the last value differs.
        return  utlHtml+"#/signing-home?order_id="+orderId+"&student_code="+studentCode+"&token="+ SharedPreferenceTokenManager.getInstance().getString("logintoken","")+"&entrance_type="+entranceType+"&jump_type=2";
    }

}
