/*
 * Builds the full endpoint URL for each server operation by appending a fixed path under
 * /PostPavilion/api/app to a shared base address. The base is read once, when the class is
 * initialized, and every URL is concatenated at that moment. The app.server system property must
 * therefore be set before any of these fields is first touched, and later changes have no effect.
 * Because the base comes from a method call, these strings are not compile-time constants and are
 * not inlined into callers.
 */
package com.mobile.linlimediamobile.net.http;

/**
 * http 接口管理类
 */
public class HttpUtills {

    /**
     * Uses the app.server system property if it is present, otherwise a default host and port. The
     * value should carry no trailing slash: every path below starts with one, so a base ending in
     * "/" would yield "//PostPavilion" in each URL.
     */
    public final static String BASE_LOG=System.getProperty("app.server", "http://www.appserver.example:8888");

    /**注册URL**/
    public final static String REGISTER_URL=BASE_LOG+ "/PostPavilion/api/app/register";

    /**登录URL**/
    public final static String LOGIN_URL=BASE_LOG+"/PostPavilion/api/app/login";

    /**小区URL**/
    public final static String ESTATE_URL=BASE_LOG+"/PostPavilion/api/app/estate";

    /**小区通知**/
    public final static String ESTATE_NOTICE_URL=BASE_LOG+"/PostPavilion/api/app/noticeList";

    /**城市URL**/
    public final static String CITY_URL=BASE_LOG+"/PostPavilion/api/app/city";

    /**UNIT**/
    public final static String UNIT_URL=BASE_LOG+"/PostPavilion/api/app/unit";

    /**访问历史列表url**/
    public final static String ACCESS_RECORD_URL=BASE_LOG+"/PostPavilion/api/app/visit";


    /**最近访客**/
    public final static String LASTE_VISIT_URL=BASE_LOG+"/PostPavilion/api/app/latestVisit";


    /**我的小区**/
    public final static String MY_VILLAGE_URL=BASE_LOG+"/PostPavilion/api/app/estateInfo";

    /**查看小区门的URL**/
    public final static String VILLAGE_DOOR_URL=BASE_LOG+"/PostPavilion/api/app/estateGate";

    /**设为常用门**/
    public final static String SETOFTENDOOR_URL=BASE_LOG+"/PostPavilion/api/app/setFrequentlyUsedGate";

    /**开门的URL**/
    public final static String OPENDOOR_URL=BASE_LOG+"/PostPavilion/api/app/openDoor";

    /**移除我的小区URL**/
    public final static String REMOVEESTATE_URL=BASE_LOG+"/PostPavilion/api/app/removeEstate";

    /**添加我的小区URL**/
    public final static String ADDESTATE_URL=BASE_LOG+"/PostPavilion/api/app/addEstate";

    /**发布建议URL**/
    public final static String PUBLISH_URL=BASE_LOG+"/PostPavilion/api/app/feedback";

    /**获取联系电话列表URL**/
    public final static String GETCONTACTNUMBER_URL=BASE_LOG+"/PostPavilion/api/app/estatePhoneNo";

    /**修改密码URL**/
    public final static String CHANGEPSW_URL=BASE_LOG+"/PostPavilion/api/app/changePassword";

    /**修改手机号码URL**/
    public final static String CHANGEPHONENO_URL=BASE_LOG+"/PostPavilion/api/app/changePhoneNo";

    /**添加成员URL**/
    public final static String ADDMEMBER_URL=BASE_LOG+"/PostPavilion/api/app/addMember";

    /**成员列表URL**/
    public final static String MEMBERLIST_URL=BASE_LOG+"/PostPavilion/api/app/memberList";

    /**删除成员URL**/
    public final static String DELETEMEMBER_URL=BASE_LOG+"/PostPavilion/api/app/removeMember";

    /**检测新版本URL**/
    public final static String UPDATE_VERSION_URL=BASE_LOG+"/PostPavilion/api/app/checkNewVersion";

    /**离开房间URL**/
    public final static String LEAVE_ROOM_URL=BASE_LOG+"/PostPavilion/api/app/ringOff";

    /**忘记密码URL**/
    public final static String FORGETPSW_URL=BASE_LOG+"/PostPavilion/api/app/resetPassword";

    /**验证手机号码URL**/
    public final static String VERIFYPHONE_URL=BASE_LOG+"/PostPavilion/api/app/verifyPhone";

    /**获取报修列表**/
    public final static String REPAIRLIST_URL=BASE_LOG+"/PostPavilion/api/app/repairList";

    /**
     * 取消订单
     ***/
    public static final String CANCELORDER_URL=BASE_LOG+"/PostPavilion/api/app/cancelOrder";

    /**
     * Endpoint for confirming a repair, named to match flag 39 and
     * RequestParamsUtils.ensureRepair, which builds a map holding only orderId.
     */
    public static final String ENSUREREPAIR_URL=BASE_LOG+"/PostPavilion/api/app/ensureRepair";
    /**
     * Time-slot endpoint; the like-named builder getTimeBucket supplies repairDate and estateId.
     */
    public static final String TIMEBUCKET_URL=BASE_LOG+"/PostPavilion/api/app/timeBucket";
    /**
     * Repair-date endpoint; the like-named builder getRepairDate produces an empty map.
     */
    public static final String REPAIRDATE_URL=BASE_LOG+"/PostPavilion/api/app/repairDate";
    //ADDORDER
    public static final String ADDORDER_URL=BASE_LOG+"/PostPavilion/api/app/addRepairOrder";
    /**
     * Order-detail endpoint, named to match flag 41 and getOrderInfo, which sends orderId.
     */
    public static final String ORDERINFO_URL=BASE_LOG+"/PostPavilion/api/app/orderInfo";

    //Token
    public static final String UPLOAD_URL=BASE_LOG+"/PostPavilion/api/app/getTokenForUpload";
}
