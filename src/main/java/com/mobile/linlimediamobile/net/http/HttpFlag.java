/*
 * Holds integer request codes, one per server operation, whose names parallel the URL constants in
 * HttpUtills. Every value is distinct, so a caller can tell requests apart by the code alone. The
 * values are not contiguous, and the declaration order does not follow numeric order. Being static
 * final int constants, they are inlined into code that uses them, so changing a value means
 * recompiling the callers.
 */
package com.mobile.linlimediamobile.net.http;

/**
 * 网络配置文件
 */
public class HttpFlag {
    /**
     * 注册FLAG
     **/
    public static final int REGISTE_FLAG = 0;
    /**
     * 登录FLAG
     **/
    public static final int LOGIN_FLAG = 1;

    /**
     * 访问历史记录FLAG
     **/
    public static final int ACCESS_RECORD_FLAG=5;

    /**
     * 最近访客FLAG
     **/
    public static final int LASTVISIT_FLAG=35;

    /**
     * 我的小区FLAG
     **/
    public static final int MY_VILLAGE_FLAG=6;



    /**移除我的小区FLAG**/
    public static final int REMOVEESTATE_DOOR_FLAG=7;
    /**获得小区门列表FLAG**/
    public static final int GETVILLAGE_DOOR_FLAG=8;
    /**获得城市列表FLAG**/
    public static final int CITY_FLAG=10;

    /**获取小区列表FLAG**/
    public static final int ESTATE_FLAG=11;
    /**unit**/
    public static final int UNIT_FLAG=12;

    /**
     * 添加小区FLAG
     **/
    public static final int ADDESTATE_DOOR_FLAG=13;

    /**
     * 发布建议FLAGE
     **/
    public static final int PUBLISH_SUGGEST_FLAG=14;

    /**
     * 小区通知FLAGE
     **/
    public static final int ESTATE_NOTICE_FLAGE=15;

    /**
     * 查看成员列表FLAGE
     **/
    public static final int MEMBERLIST_FLAG=16;

    /**
     * 添加成员FLAGE
     **/
    public static final int ADDMEMBER_FLAG=17;

    /**
     * 删除成员FLAGE
     **/
    public static final int DELETEMEMBER_FLAG=18;

    /**
     * 获取联系电话列表FLAGE
     **/
    public static final int GETCONTACTNUMBER_FLAGE=19;


    /**
     * 修改手机号FLAG
     **/
    public static final int CHANGEPHONENO_FLAG=20;
    /**
     * 修改密码FLAG
     **/
    public static final int CHANGEPSW_FLAG=21;
    /**
     * check newversion_FLAG
     **/
    public static final int UPDATE_VERISON_FLAG=23;
    /**设为常用门**/
    public static final int SETINGDOOR_FLAG=24;
    /**
     * 离开房间
     **/
    public static final int LEAVE_ROOM_FLAG=27;

    /**忘记密码FLAG**/
    public static final int FORGETPSW_FLAG=28;
    /**
     * 验证手机号码FLAG
     **/
    public static final int VERIFYPHONE_FLAG=32;



    /**open door **/
    public static final int GETOPEN_DOOR_FLAG=9;

    /**
     * Code for the repair-list request. The repair-related codes cover every value from 36 to 43,
     * with 37 to 42 declared out of order below.
     */
    public static final int REPAIRLIST_FLAG=36;

    ////cancel order
    public static final int CANCELORDER_FLAG=40;
    //////ensure order
    public static final int ENSUREREPAIR_FLAG=39;
    /**
     * Time-slot and repair-date codes are 38 and 37. When adding a code, compare against the
     * values rather than the declaration position, because a repeated value would make two
     * requests indistinguishable.
     */
    public static final int TIMEBUCKET_FLAG=38;
    public static final int REPAIRDATE_FLAG=37;
    ////add order
    public static final int ADDORDER_FLAG=42;
    /////order detail
    public static final int ORDERINFO_FLAG=41;

    /////upload token
    public static final int UPLOAD_FLAG=43;
}
