/*
 * Builds request URL strings for a remote business service; nothing here sends them. Each method
 * appends to a base address an rid that selects the server operation, then named parameters joined
 * by "&&", with every value passed through EncryptUtils.encrpty except trailing imageURL fragments
 * and the literal null image keys. Several methods read the logged-in LoginRespondBO from
 * CacheManager under the key "LoginRespondBO", so a login must have been cached before they are
 * called.
 */
package com.pelrolio.net;

import com.sd.core.common.CacheManager;
import com.sd.core.utils.me.DateUtil;
import com.sd.core.utils.me.EncryptUtils;
import com.sd.core.utils.me.L;
import com.wj.login.LoginRespondBO;

public class PRequestUrl {


    /**
     * Shared prefix for every request except the parking lookup; it already ends with the query
     * separator, so methods continue directly with rid=.
     */
    public static final String PREQUESTURL_BASE_URL = "http://www.property-platform.example:8080/iHomePlatform/Business?";


    public static LoginRespondBO mLoginRespondBO;

    /**
     * 发表社区通知
     *
     * @param title
     * @param content
     * @param area_id
     * @param account_id
     * @param imageURL
     * @return
     */
    public static String RequestPostNotice(String title, String content, int area_id, int account_id, String imageURL) {
        L.getInstance().testerror("account_id=" + account_id + " area_id=" + area_id);
        // kind is fixed to the string "0" for every notice, and imageURL is appended verbatim
        // after account_id without encrpty, so the caller supplies its own separator and encoding.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1130) + "&&title=" + EncryptUtils.encrpty(title) + "&&content=" + EncryptUtils.encrpty(content) + "&&area_id=" + EncryptUtils.encrpty(area_id) + "&&kind=" + EncryptUtils.encrpty("0") + "&&account_id=" + EncryptUtils.encrpty(account_id) + imageURL;
        return url;
    }


    public static String RequestGetGuarantee(int index, int count, int type) {
        // area_id comes from the cached login rather than a parameter, so results are scoped to
        // the logged-in user's area; the cast assumes the cached object is a LoginRespondBO.
        LoginRespondBO loginRespondBO = (LoginRespondBO) CacheManager.readObject("LoginRespondBO");
        // The date range starts at a fixed start_date and ends at DateUtil.getTime applied to the
        // current time with an offset of -1; kind is fixed to 0, while index, count and type come
        // from the caller.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1129) + "&&page_index=" + EncryptUtils.encrpty(index) + "&&page_count=" + EncryptUtils.encrpty(count) + "&&area_id=" + EncryptUtils.encrpty(loginRespondBO.getAreaId()) + "&&kind=" + EncryptUtils.encrpty(0) + "&&start_date=" + EncryptUtils.encrpty("2011-11-11") + "&&end_date=" + EncryptUtils.encrpty(DateUtil.getTime(System.currentTimeMillis(), -1)) + "&&type=" + EncryptUtils.encrpty(type);
        return url;
    }

    /**
     * 获取用户数据
     *
     * @param id
     * @return
     */
    public static String RequestGetUserInfoById(int id) {
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1145) + "&&id=" + EncryptUtils.encrpty(id);
        return url;
    }

    /**
     * 获得用户信息根据电话
     *
     * @param id
     * @return
     */
    public static String RequestGetUserInfoByPhone(int id) {
        // Sends its int argument under the id key exactly as RequestGetUserInfoById does; only the
        // rid differs.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1244) + "&&id=" + EncryptUtils.encrpty(id);
        return url;
    }

    /**
     * 获得维修进度
     *
     * @return
     */
    public static String RequestGetRepairProgressList(String demand_repair_id) {
        // Always requests page 0 with a page size of 1000, so one call fetches at most the first
        // 1000 progress entries, and no paging parameters are exposed.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1166) + "&&page_index=" + EncryptUtils.encrpty(0) + "&&page_count=" + EncryptUtils.encrpty(1000) + "&&demand_repair_id=" + EncryptUtils.encrpty(demand_repair_id);
        return url;
    }

    /**
     * 赞维修记录
     *
     * @param account_id
     * @param id
     * @return
     */
    public static String RequestPostRepairProgressStepOn(int id, int account_id) {
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1154) + "&&id=" + EncryptUtils.encrpty(id) + "&&account_id=" + EncryptUtils.encrpty(account_id);
        return url;
    }

    /**
     * 踩 维修记录
     *
     * @param account_id
     * @param id
     * @return
     */
    public static String RequestPostRepairProgressStepOff(int id, int account_id) {
        // Same id and account_id query as RequestPostRepairProgressStepOn; the rid alone tells the
        // server which of the two actions is meant.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1155) + "&&id=" + EncryptUtils.encrpty(id) + "&&account_id=" + EncryptUtils.encrpty(account_id);
        return url;
    }

    /**
     * 提交维修进度无图片情况
     *
     * @param demand_repair_id
     * @param feedback
     * @return
     */
    public static String RequestPostRepairProgress(String demand_repair_id, String feedback) {
        // account_id is taken from the cached login, not a parameter, so progress is posted as the
        // current user.
        LoginRespondBO mLoginRespondBO = (LoginRespondBO) CacheManager.readObject("LoginRespondBO");
        // Without images, all three image_filename keys are sent with the literal text null, not
        // passed through encrpty, so the server still receives each key.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1162) + "&&demand_repair_id=" + EncryptUtils.encrpty(demand_repair_id) + "&&feedback=" + EncryptUtils.encrpty(feedback) + "&&account_id=" + EncryptUtils.encrpty(mLoginRespondBO.getId()) + "&&image_filename_1=" + "null" + "&&image_filename_2=" + "null" + "&&image_filename_3=" + "null";
        return url;
    }

    /**
     * 提交维修进度有图片情况
     *
     * @param demand_repair_id
     * @param feedback
     * @param imageURL
     * @return
     */
    public static String RequestPostRepairProgress(String demand_repair_id, String feedback, String imageURL) {
        LoginRespondBO mLoginRespondBO = (LoginRespondBO) CacheManager.readObject("LoginRespondBO");
        // Same rid and fields as the two-argument overload, but imageURL is appended as-is in
        // place of the three null image keys, so it must carry whatever image parameters the
        // server needs.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1162) + "&&demand_repair_id=" + EncryptUtils.encrpty(demand_repair_id) + "&&feedback=" + EncryptUtils.encrpty(feedback) + "&&account_id=" + EncryptUtils.encrpty(mLoginRespondBO.getId()) + imageURL;
        return url;
    }

    /**
     * 改变维修状态
     *
     * @param id
     * @param status
     * @return
     */
    public static String RequestPostChangeRepairState(int id, int status) {
        // Sends the new status as given; nothing here checks it against the values RepairBO holds.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1128) + "&&id=" + EncryptUtils.encrpty(id) + "&&status=" + EncryptUtils.encrpty(status);
        return url;
    }

    /**
     * 人员搜索
     *
     * @param page_index
     * @param page_count
     * @param kind
     * @param value
     * @param area_id
     * @return
     */
    public static String RequestLoadAccountList(int page_index, int page_count, int kind, String value, int area_id) {
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1104) + "&&page_count=" + EncryptUtils.encrpty(page_count) + "&&page_index=" + EncryptUtils.encrpty(page_index) + "&&kind=" + EncryptUtils.encrpty(kind) + "&&value=" + EncryptUtils.encrpty(value) + "&&area_id=" + EncryptUtils.encrpty(area_id);
        return url;
    }

    /**
     * 获得欠费人列表
     *
     * @param payment_kind
     * @return
     */
    public static String RequestLoadArrearageProperty(int payment_kind) {
        // Only the payment kind filters the list; no area or paging parameters are sent.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(9113) + "&&payment_kind=" + EncryptUtils.encrpty(payment_kind);
        return url;
    }

    /**
     * 获得一个人的信息
     *
     * @param id
     * @return
     */
    public static String RequestLoadOwnerById(int id) {
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1252) + "&&id=" + EncryptUtils.encrpty(id);
        return url;
    }

    /**
     * 发送催费短信
     *
     * @param phone_number
     * @param room_name
     * @param money
     * @param kind
     * @return
     */
    public static String RequestSendArrearageMessage(String phone_number, String room_name, String money, String kind) {
        // All four values, including money, are taken as strings and encoded as given, so the
        // caller formats the amount and kind text beforehand.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1251) + "&&phone_number=" + EncryptUtils.encrpty(phone_number) + "&&room_name=" + EncryptUtils.encrpty(room_name) + "&&money=" + EncryptUtils.encrpty(money) + "&&kind=" + EncryptUtils.encrpty(kind);
        return url;
    }

    /**
     * 获得维修报告评论
     *
     * @param demand_repair_id
     * @return
     */
    public static String RequestGetCommentRating(String demand_repair_id) {
        // Logs the repair id through L before building the URL; the log call does not change the
        // result.
        L.getInstance().testerror("demand_repair_id==" + demand_repair_id);
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1254) + "&&demand_repair_id=" + EncryptUtils.encrpty(demand_repair_id);
        return url;
    }


    public static String RequestPostPackageData(String acccount_id, String time, String personnel_id) {
        L.getInstance().testerror("acccount_id=" + acccount_id + " personnel_id=" + personnel_id);
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(9114) + "&&account_id=" + EncryptUtils.encrpty(acccount_id) + "&&at_time=" + EncryptUtils.encrpty(time) + "&&personnel_id=" + EncryptUtils.encrpty(personnel_id);
        return url;
    }

    /**
     * Uses the same rid as RequestPostPackageData and adds content plus a verbatim imageURL
     * suffix, so the two methods differ only in these extra fields.
     */
    public static String RequestPostPackageDataNew(String acccount_id, String at_time, String personnel_id,String content,String imageURL) {
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(9114) + "&&account_id=" + EncryptUtils.encrpty(acccount_id) + "&&at_time=" + EncryptUtils.encrpty(at_time) + "&&personnel_id=" + EncryptUtils.encrpty(personnel_id) + "&&content=" + EncryptUtils.encrpty(content) + imageURL;
        return url;
    }

    public static String RequestLoadParkingCardInfoByLicencePlate(String licence_plate) {

        // Targets a separate parking query service with its own full prefix instead of
        // PREQUESTURL_BASE_URL, but keeps the same rid and encrpty scheme.
        String url = "http://www.property-platform.example:8080/ParkingQueryService/Business?" + "rid=" + EncryptUtils.encrpty(32001) + "&&licence_plate=" + EncryptUtils.encrpty(licence_plate);
        return url;

    }

    public static String RequestPostSaveVisitorInfo(String name, String phone, String room, String owner_name, String owner_phone, String at_time, String imageURL, String account_id) {
        // status is always sent as 1 for a saved visitor, and imageURL follows account_id
        // unencoded, so the caller provides its separator.
        String url = PREQUESTURL_BASE_URL + "rid=" + EncryptUtils.encrpty(1259) + "&&name=" + EncryptUtils.encrpty(name) + "&&phone=" + EncryptUtils.encrpty(phone) + "&&room=" + EncryptUtils.encrpty(room) + "&&owner_name=" + EncryptUtils.encrpty(owner_name) + "&&owner_phone=" + EncryptUtils.encrpty(owner_phone) + "&&at_time=" + EncryptUtils.encrpty(at_time) + "&&status=" + EncryptUtils.encrpty(1) + "&&account_id=" + EncryptUtils.encrpty(account_id) + imageURL;
        return url;
    }
}
