/*
 * Builds the form parameters for each server request as a fresh HashMap from server field name to
 * string value. The class keeps no state: every method allocates a new map, fills it from its
 * arguments and returns it. Callers own the result and may add entries without affecting other
 * requests. Requests without arguments get an empty, non-null map. Keys are the server's field
 * names, which often differ from the Java parameter names. A null argument is stored as a key
 * mapped to null rather than left out, since HashMap accepts null values.
 */
package com.mobile.linlimediamobile.net.params;

import com.mobile.linlimediamobile.application.BaseApplication;
import com.mobile.linlimediamobile.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数管理类
 */

public class RequestParamsUtils {
    /**
     * Holds the fully qualified class name,
     * com.mobile.linlimediamobile.net.params.RequestParamsUtils.
     */
    private static String TAG=RequestParamsUtils.class.getName();
    
    /**
     * 用于登录的参数对象
     * */
    public Map<String, String> login(String phoneNo,String password){
        Map<String, String> map=new HashMap<String, String>();
        // Login and register put the same two keys, phoneNo and password, so the two maps are
        // built identically.
        map.put("phoneNo",phoneNo);
        map.put("password",password);
        return map;
    }

    /**
     * 用于注册的参数对象
     * */
    public Map<String, String> register(String phoneNo,String password){
        Map<String, String> map=new HashMap<String, String>();
        map.put("phoneNo",phoneNo);
        map.put("password",password);
        return map;
    }

    /**
     * 用于小区列表的参数对象
     * */
    public Map<String, String> Estate(String cityName){
        Map<String, String> map=new HashMap<String, String>();
        // The city name is sent under the key city, not cityName.
        map.put("city",cityName);
        return map;
    }

    /**
     * 用于单元列表的参数对象
     * */
    public Map<String, String> Unit(String estateNo){
        Map<String, String> map=new HashMap<String, String>();
        // The estate number argument is sent under the key estateId.
        map.put("estateId",estateNo);
        return map;
    }



    /**
     * 用于城市列表参数对象
     * */
    public Map<String, String> City(){
        // Returns an empty map rather than null, so callers can pass it on without a null check.
        Map<String, String> map=new HashMap<String, String>();

        return map;
    }

    /**
     * 用于小区门参数对象
     * */
    public Map<String, String> doorData(){
        Map<String, String> map=new HashMap<String, String>();
        return map;
    }

    /**
     * 用于开门参数对象
     * */
    public Map<String, String> openDoorData(String terminalId,String type){
        Map<String, String> map=new HashMap<String, String>();
        // type is passed through as given; openDoorDataforothers builds the same two entries and
        // adds visitId.
        map.put("terminalId",terminalId);
        map.put("type",type);
        return map;
    }

    /**
     * 用于为访客开门参数对象
     * */
    public Map<String, String> openDoorDataforothers(String terminalId,String type,String visitId){
        Map<String, String> map=new HashMap<String, String>();
        map.put("terminalId",terminalId);
        map.put("type",type);
        map.put("visitId",visitId);
        return map;
    }
    /**
     * 用于设为常用门参数对象
     * */
    public Map<String, String> setOftenDoorData(String gateId,String type){
        Map<String, String> map=new HashMap<String, String>();
        // The gate is identified by gateId, with type passed through unchanged.
        map.put("gateId",gateId);
        map.put("type",type);
        return map;
    }

    /**
     * 用于添加小区参数对象
     * */
    public Map<String, String> addEstateData(String PersonName,String PersonIdCard,String PhoneNumber,String EstateId,String UnitId,String RoomNumber){
        Map<String, String> map=new HashMap<String, String>();
        // Six arguments map to server keys: name to householder, ID card to idCard, phone to
        // phoneNo, then estateId, unitId and roomNo. All are Strings, so swapped arguments still
        // compile and send wrong values.
        map.put("householder",PersonName);
        map.put("idCard",PersonIdCard);
        map.put("phoneNo",PhoneNumber);
        map.put("estateId",EstateId);
        map.put("unitId",UnitId);
        map.put("roomNo",RoomNumber);
        return map;
    }

    /**
     * 用于发布建议参数对象
     * */
    public Map<String, String> publishEstateData(String Suggest){
        Map<String, String> map=new HashMap<String, String>();
        map.put("content",Suggest);
        return map;
    }

    /**
     * 用于获取联系电话列表参数对象
     * */
    public Map<String, String> getNumberEstateData(String EstateId){
        Map<String, String> map=new HashMap<String, String>();
        map.put("estateId",EstateId);
        return map;
    }

    /**
     * 用于访问历史参数对象
     * */
    public Map<String, String> accessRecord(){
        Map<String, String> map=new HashMap<String, String>();
        return map;
    }

    /**
     * 用于我的小区参数对象
     * */
    public Map<String, String> myVillage(){
        Map<String, String> map=new HashMap<String, String>();
        return map;
    }
   
    /**
     * 用于移除我的小区参数对象
     * */
    public Map<String, String> removeEstate(String userEstateid){
        Map<String, String> map=new HashMap<String, String>();
        // The lowercase-d argument userEstateid is sent under the camel-case key userEstateId.
        map.put("userEstateId",userEstateid);
        return map;
    }

    /**
     * 用于修改密码参数对象
     * */
    public Map<String, String> changePassword(String newPassword){
        Map<String, String> map=new HashMap<String, String>();
        map.put("newPassword",newPassword);
        return map;
    }
    /**
     * 用于获取小区通知参数对象
     * */
    public Map<String, String> estateNotice(String estateId,int fromItem,int itemSize){
        Map<String, String> map=new HashMap<String, String>();
        map.put("estateId",estateId);
        // Paging values are turned into decimal strings, so fromItem 20 and itemSize 10 become
        // "20" and "10". Negative or zero values are not rejected here.
        map.put("fromItem", String.valueOf(fromItem));
        map.put("itemSize", String.valueOf(itemSize));
        return map;
    }

    /**
     * 用于获取已经添加成员的列表
     * */
    public Map<String, String> getMemberList(){
        Map<String, String> map=new HashMap<String, String>();
        return map;
    }

    /**
     * 用于更改手机号参数对象
     * */
    public Map<String, String> changePhoneNo(String newPhoneNo){
        Map<String, String> map=new HashMap<String, String>();
        // The new number goes under newPhoneNo, with no format check in this method.
        map.put("newPhoneNo",newPhoneNo);
        return map;
    }
    /**
     * 用于添加成员的参数对象
     * */
    public Map<String, String> addMember(String estateId,String unitId,String roomNo,String phoneNo){
        Map<String, String> map=new HashMap<String, String>();
        // The room is identified by estateId, unitId and roomNo, and the member by phoneNo, all in
        // that argument order.
        map.put("estateId",estateId);
        map.put("unitId",unitId);
        map.put("roomNo",roomNo);
        map.put("phoneNo",phoneNo);
        return map;
    }

    /**
     * 用于删除成员的参数对象
     * */
    public Map<String, String> DeleteMember(String recordId){
        Map<String, String> map=new HashMap<String, String>();
        map.put("recordId",recordId);
        return map;
    }

    /**
     * 检测版本的参数对象
     * */
    public Map<String, String> checkUpdateVersion(){
        Map<String, String> map=new HashMap<String, String>();
        // currentVersion is the value of CommonUtils.getVersionCode for the application context,
        // converted with String.valueOf, so a code of 12 is sent as "12". It is computed on each
        // call, not cached.
        map.put("currentVersion",String.valueOf(CommonUtils.getVersionCode(BaseApplication.getContext())));
        return map;
    }

    /**
     * 离开房间
     * */
    public Map<String, String> leaveRoom(String terminalId,String channelId){
        Map<String, String> map=new HashMap<String, String>();
        map.put("terminalId",terminalId);
        map.put("channelId",channelId);
        return map;
    }
    /**
     * 忘记密码
     * */
    public Map<String, String> forgetPassword(String phoneNo,String newPassword){
        Map<String, String> map=new HashMap<String, String>();
        // Unlike login and register, the password is sent under newPassword, alongside phoneNo.
        map.put("phoneNo",phoneNo);
        map.put("newPassword",newPassword);
        return map;
    }

    /**
     * 验证手机号码
     * */
    public Map<String, String> verifyPhone(String phoneNo){
        Map<String, String> map=new HashMap<String, String>();
        // Only phoneNo is sent; the number is passed through as given.
        map.put("phoneNo",phoneNo);
        return map;
    }

    /**
     * 最近访客
     * */
    public Map<String, String> LastVist(){
        Map<String, String> map=new HashMap<String, String>();
        return map;
    }

    /**
     * 获取报修列表
     * */
    public Map<String, String> getRepairList(){
        Map<String, String> map=new HashMap<String, String>();
        return map;
    }

    /**
     * 取消订单
     * */
    public Map<String, String> cancelOrder(String ordereId){
        Map<String, String> map=new HashMap<String, String>();
        // cancelOrder, ensureRepair and getOrderInfo each build one entry, orderId, from their
        // ordereId argument, so the three maps are built identically.
        map.put("orderId",ordereId);
        return map;
    }

    /**
     * 确认订单
     * */
    public Map<String, String> ensureRepair(String ordereId){
        Map<String, String> map=new HashMap<String, String>();
        map.put("orderId",ordereId);
        return map;
    }

    /**
     * 订单详情
     * */
    public Map<String, String> getOrderInfo(String ordereId){
        Map<String, String> map=new HashMap<String, String>();
        map.put("orderId",ordereId);
        return map;
    }

    /**
     * 下单
     * */
    public Map<String, String> addOrder(String repairsType,String repairsItem,
                                        String repairscontent,String picture,
                                        String repairUser,String userPhone,
                                        String serveAddress,String estateId,
                                        String unitId,String advanceDate,
                                        String advanceTimeBucket){

        Map<String, String> map=new HashMap<String, String>();
        // Eleven arguments map one to one onto eleven keys, mostly by dropping the s in repairs,
        // so repairsType goes to repairType and repairscontent to repairContent. Being all
        // Strings, they must be passed in signature order, as swaps compile silently.
        map.put("repairType", repairsType);
        map.put("repairItem",repairsItem);
        map.put("repairContent",repairscontent);
        map.put("picture", picture);
        map.put("repairUser", repairUser);
        map.put("userPhone",userPhone);
        map.put("serveAddress",serveAddress);
        map.put("estateId",estateId);
        map.put("unitId",unitId);
        map.put("advanceDate",advanceDate);
        map.put("advanceTimeBucket",advanceTimeBucket);
        return map;
    }

    /**
     * 获取报修日期参数对象
     * */
    public Map<String, String> getRepairDate(){
        Map<String, String> map=new HashMap<String, String>();
        return map;
    }

    /**
     * 时段
     * */
    public Map<String, String> getTimeBucket(String repairDate,String estateId){
        Map<String, String> map=new HashMap<String, String>();
        // Sends repairDate together with estateId, both as given.
        map.put("repairDate",repairDate);
        map.put("estateId",estateId);
        return map;
    }

    /**
     * getToken
     * */
    public Map<String, String> getTokenUpload(){
        // The upload-token request carries no parameters, so an empty map is returned.
        Map<String, String> map=new HashMap<String, String>();
        return map;
    }



}
