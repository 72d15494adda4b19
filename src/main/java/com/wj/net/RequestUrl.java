/*
 * Builds the GET URLs the app sends to a single business endpoint, one static method per request.
 * Each method puts a numeric rid first, then its named parameters, and passes every value, rid
 * included, through EncryptUtils.encrpty before concatenation, joining pairs with a doubled
 * ampersand. The methods keep no state and do no network work; callers hand the returned string to
 * the HTTP client. Nothing else escapes the values, so they reach the URL exactly as encrpty
 * returns them.
 */
package com.wj.net;

import com.sd.core.utils.me.EncryptUtils;
import com.sd.core.utils.me.L;

public class RequestUrl {

    /**
     * The three caller strings go in as given, so a null argument is handed straight to encrpty.
     */
    public static String RequestgetIdentifyingCode(String phone_number,String verification,String company){
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1195) + "&&phone_number="+ EncryptUtils.encrpty(phone_number)+"&&verification="+EncryptUtils.encrpty(verification)+"&&company="+EncryptUtils.encrpty(company);
    }
    public static String loadUserInfoByPhone( String phone) {
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1224) + "&&phone=" + EncryptUtils.encrpty(phone);
    }
    /**
     * Only personnel_id, account and code come from the caller; the password parameter is always
     * the same fixed literal.
     */
    public static String postUserAccount( int personnel_id,String account,String code) {
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1220) + "&&personnel_id=" + EncryptUtils.encrpty(personnel_id)+ "&&account=" + EncryptUtils.encrpty(account) + "&&password=" +  EncryptUtils.encrpty("YOUR_LOGIN_PASSWORD")  + "&&code="+EncryptUtils.encrpty(code);
    }

    /**
     * Doubles from the location fix are encrypted directly, with no rounding or formatting here;
     * kind is whatever the caller passes, for example 1 from MainActivity.signIn.
     */
    public static String postPunchClockRecord(int personnel_id, double longitude, double latitude, double radius, int kind, String address) {
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1219) + "&&personnel_id=" + EncryptUtils.encrpty(personnel_id) + "&&longitude=" + EncryptUtils.encrpty(longitude) +
                "&&latitude=" + EncryptUtils.encrpty(latitude) + "&&radius=" + EncryptUtils.encrpty(radius) + "&&kind=" + EncryptUtils.encrpty(kind) + "&&address=" + EncryptUtils.encrpty(address);
    }
    public static String loadUserInfoByPersonnelId( int personnel_id) {
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1223) + "&&personnel_id=" + EncryptUtils.encrpty(personnel_id);
    }
    /**
     * Sends the account and password as query values, each encrypted like every other parameter.
     */
    public static String loadPersionnelInfo(String account, String password) {
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1225) + "&&account=" + EncryptUtils.encrpty(account)+ "&&password=" +  EncryptUtils.encrpty(password);
    }
    public static String loadSignRecord(int personnel_id,String startDate,String endDate,int index,int count) {
        // Writes the raw, unencrypted arguments to the L logger before the URL is built.
        L.getInstance( ).testerror( "personnel_id="+personnel_id+" startDate" +startDate+ " endDate" + endDate + " index=" +index+" count="+ count);
        // Argument order and query order differ: count becomes page_count and index becomes
        // page_index, so a call with index 0 and count 100 asks for page_index 0 and page_count
        // 100.
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" +"rid=" + EncryptUtils.encrpty(1226) +"&&personnel_id="+EncryptUtils.encrpty(personnel_id)+"&&start_time="+EncryptUtils.encrpty( startDate )+"&&end_time="+EncryptUtils.encrpty( endDate )+"&&page_count="+EncryptUtils.encrpty( count)+"&&page_index="+EncryptUtils.encrpty(index);
    }

    public static String loadDepartmentById(int id) {
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1240) + "&&id=" +  EncryptUtils.encrpty(id);
    }
    public static  String loadJobById(int id) {
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1241 ) + "&&id=" + EncryptUtils.encrpty(id);
    }
    /**
     * Takes no parameters, so the URL holds only the encrypted rid.
     */
    public static  String loadServerTime() {
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1242 );
    }
    public static  String RequestSendPackageMessage(String phone_number,String content ) {
        // Logs both arguments in plain text first; in the query, content is placed before
        // phone_number, the reverse of the argument order.
        L.getInstance( ).testerror("phone_number="+phone_number+" content"+ content);
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1250 ) + "&&content=" + EncryptUtils.encrpty(content)+"&&phone_number=" + EncryptUtils.encrpty(phone_number);
    }
    public static  String RequestLoadBuildingList(String area_id) {
        // Always requests page_index 0 with page_count 200, so callers cannot ask for any later
        // page of buildings.
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1229 ) + "&&page_count=" + EncryptUtils.encrpty(200)+"&&page_index=" + EncryptUtils.encrpty(0)+"&&area_id=" + EncryptUtils.encrpty(area_id);
    }
    public static  String RequestLoadRoomList(String building_id){
        // Uses the same fixed paging as RequestLoadBuildingList, page_index 0 and page_count 200.
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1232 ) + "&&page_count=" + EncryptUtils.encrpty(200)+"&&page_index=" + EncryptUtils.encrpty(0)+"&&building_id=" + EncryptUtils.encrpty(building_id);
    }
    public static  String RequestLoadListOwnerById(String room_number_id){
        return "http://www.ihome-server.example:8080/iHomePlatform/Business?" + "rid=" + EncryptUtils.encrpty(1261) + "&&room_number_id=" + EncryptUtils.encrpty(room_number_id);
    }
}
