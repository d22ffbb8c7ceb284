/*
 * Keeps the signed-in user's profile, account flags, organisation choice and app settings as
 * key-value entries saved through SP, with one key constant and a static read/edit pair per entry,
 * and a default returned when nothing is saved. Organisation answers are not stored here:
 * currentOrg, isAdmin and expired load the user's PortraitBean from the local database by uid()
 * and match its org list against the saved orgId, so both ids must be saved first. Several Long
 * readers catch ClassCastException so that a value saved under another type can still be read.
 * clearAll removes a fixed subset of the keys.
 */
package com.branevia.heard.utils.shared;

import android.support.annotation.NonNull;

import com.branevia.heard.AApplication;
import com.branevia.heard.model.bean.databasebean.OrgsBean;
import com.branevia.heard.model.bean.databasebean.PortraitBean;
import com.branevia.heard.utils.database.UserDBUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.util.SP;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * SharedPreferences工具类
 *
 */

public class User {
    /**
     * These strings are the names values are persisted under; changing one makes values already
     * saved under the old name unreachable.
     */
    private static final String AREA_VER = "areaVer";
    private static final String PHONE_UUID = "phone_uuid";
    private static final String USER_NAME = "userName";
    private static final String USER_ICON = "userIcon";
    private static final String USER_ID = "uid";
    private static final String USER_PHONE = "userPhone";
    private static final String AREA_NAME = "areaName";
    private static final String AREA_ID = "areaId";
    private static final String ORG_ID = "orgId";
    private static final String SEX = "sex";
    private static final String USER_PW = "userPW";
    private static final String FAMILY_ADMIN_ID = "family_admin_id";
    private static final String HISTORY_SEARCH = "history_search";
    private static final String DUE_TIME = "due_time";
    private static final String USER_TAGS = "userTags";
    private static final String TING_BI = "tingbi";
    private static final String SHOW_TOPIC = "showTopic";
    private static final String IS_TEST_USER = "isTestUser";
    private static final String BIND_WX = "bind_wx";
    private static final String IS_VIP = "is_vip";
    private static final String IS_PROMOTER = "is_promoter";
    private static final String LAST_CITY_TIME = "last_city_time";
    private static final String WX_PASSWORD = "wx_password";
    private static final String OPEN_ID = "open_id";
    private static final String PLAY_NET_SETTING = "playNetSetting";
    private static final String TO_NEW_MESSAGE_PUSH = "toNewMessagePush";
    private static final String ADD_AUTH_SELF = "add_auth_self";
    private static final String ADMIN_FLAG = "admin_flag";
    private static final String LOCAL_ONTIME_MODE = "local_on_time_mode";
    private static final String LOCAL_ONTIME_MINUTE = "local_on_time_minute";
    private static final String LOGIN_TYPE = "login_type";
    /**
     * Maps to "last_select_audio", a different key from MqttShared's "last_choose_audio", and is
     * stored as a Long rather than a String, so the two saved device choices don't overwrite each
     * other.
     */
    private static final String LAST_SELECT_DEVICE = "last_select_audio";
    private static final String INDUSTRY = "industry";
    private static final String TEMPLATE = "template";
    private static final String TEMPLATE_SIZE = "templateSize";
    private static final String HOST = "host";
    private static final String AIR_KISS_ADDRESS = "air_kiss_address";
    public static final String BIND_WX_TIP = "bind_wx_tip";
    private static final String LAST_RECOMMEND_ID = "last_recommend_id";

    public static final String POP_IDS = "pop_ids";
    public static final String NEW_VIP = "newVip";
    public static final String FAMILY_ADMIN_VIP = "family_admin_vip";
    public static final String FAMILY_ADMIN_NAME = "family_admin_name";

    public static void editTingBi(String ting_bi) {
        SP.putString(TING_BI, ting_bi);
    }
    /**
     * Defaults to the text "0" rather than an empty string, so a fresh install reads "0" here.
     */
    public static String restTingBi() {
        return SP.getString(TING_BI, "0");
    }

    public static void editShowTopic(boolean showTopic) {
        SP.putBooleanWait(SHOW_TOPIC, showTopic);
    }
    public static boolean showTopic() {
        return SP.getBoolean(SHOW_TOPIC, false);
    }

    public static void editPhoneUuid(String phoneUuid) {
        SP.putString(PHONE_UUID, phoneUuid);
    }
    public static String phoneUuid() {
        return SP.getString(PHONE_UUID, "");
    }

    public static void editAreaVer(String area_ver) {
        SP.putString(AREA_VER, area_ver);
    }
    public static String areaVer() {
        return SP.getString(AREA_VER, "");
    }
    public static void editHead(String image) {
        SP.putString(USER_ICON, image);
    }
    public static String head() {
        return SP.getString(USER_ICON, "");
    }

    public static String name() {
        return SP.getString(USER_NAME, "");
    }
    public static void editName(String newName) {
        SP.putString(USER_NAME, newName);
    }
    public static String phone() {
        return SP.getString(USER_PHONE, "");
    }
    public static void editPhone(String phone) {
        SP.putStringWait(USER_PHONE, phone);
    }
    public static String areaName() {
        return SP.getString(AREA_NAME, "");
    }
    public static void editAreaName(String name) {
        SP.putString(AREA_NAME, name);
    }
    public static String areaId() {
        return SP.getString(AREA_ID, "");
    }
    public static void editAreaId(String id) {
        SP.putString(AREA_ID, id);
    }
    public static void editPlayNet(int id) {
        SP.putInt(PLAY_NET_SETTING, id);
    }
    public static int playNet() {
        return SP.getInt(PLAY_NET_SETTING, 0);
    }

    public static String sex() {
        return SP.getString(SEX, "");
    }
    public static void editSex(String sex) {
        SP.putString(SEX, sex);
    }
    @NonNull
    public static Long uid() {
        try {
            return SP.getLong(USER_ID, 0L);
        } catch (ClassCastException exception) {
            // older versions stored this value as a string
            exception.printStackTrace();
            // Long.parseLong throws NumberFormatException if the saved text is not a whole number,
            // for example "12a".
            return Long.parseLong(SP.getString(USER_ID, "0"));
        }
    }

    @NonNull
    public static Long familyAdminId() {
        try {
            return SP.getLong(FAMILY_ADMIN_ID, 0L);
        } catch (ClassCastException exception) {
            exception.printStackTrace();
            return Long.parseLong(SP.getString(FAMILY_ADMIN_ID, "0"));
        }
    }

    /**
     * Computed, not saved: the current uid minus 110. For example, uid 5000 gives 4890, and with
     * no uid saved (0) it gives -110.
     */
    @NonNull
    public static Long myCollectId() {
        try {
            return uid() - 110;
        } catch (ClassCastException exception) {
            exception.printStackTrace();
            return 0L;
        }
    }

    public static void editlastRecommedId(Long recommendId) {
        SP.putLongWait(LAST_RECOMMEND_ID, recommendId);
    }
    @NonNull
    public static Long lastRecommedId() {
        // Unlike uid and orgId, a value saved under another type is not converted here; the catch
        // returns 0 instead.
        try {
            return SP.getLong(LAST_RECOMMEND_ID, 0L);
        } catch (ClassCastException exception) {
            exception.printStackTrace();
            return 0L;
        }
    }

    /**
     * Saves a Long, so a later uid() reads it through the getLong path.
     */
    public static void editUid(@NonNull Long uid) {
        SP.putLongWait(USER_ID, uid);
    }

    public static void editAuthSelf(boolean auth) {
        SP.putBoolean(ADD_AUTH_SELF, auth);
    }

    public static boolean authSelf() {
        return SP.getBoolean(ADD_AUTH_SELF, false);
    }

    public static void editFamilyAdminId(@NonNull Long familyAdminId) {
        SP.putLong(FAMILY_ADMIN_ID, familyAdminId);
    }

    /**
     * After this, uid() returns 0 and myCollectId() returns -110.
     */
    public static void clearUid() {
        SP.remove(USER_ID);
    }
    public static Long orgId() {
        try {
            return SP.getLong(ORG_ID, 0L);
        } catch (ClassCastException exception) {
            exception.printStackTrace();
            return Long.parseLong(SP.getString(ORG_ID, "0"));
        }
    }
    /**
     * Loads the org list and returns the first entry whose orgId equals the saved orgId(), or null
     * when none matches, including when the user has no org list. orgId() is re-read on every loop
     * pass, and getOrgs costs three database lookups.
     */
    public static OrgsBean currentOrg() {
        for(OrgsBean org : getOrgs()) {
            if (org.getOrgId().equals(orgId())) return org;
        }
        return null;
    }
    public static void editOrgId(@NonNull Long orgId) {
        SP.putLongWait(ORG_ID, orgId);
    }
    public static void clearOrgId() {
        // After removal orgId() reads 0, so currentOrg, isAdmin and expired match only an org
        // whose id is 0.
        SP.remove(ORG_ID);
    }
    /**
     * False both when currentOrg() finds nothing and when the org's expired value is anything
     * other than 1.
     */
    public static boolean expired() {
        OrgsBean org = currentOrg();
        if (org == null) return false;
        return org.getExpired() == 1;
    }

    public static String password() {
        return SP.getString(USER_PW, "");
    }
    public static void editPassword(String password) {
        SP.putStringWait(USER_PW, password);
    }
    public static void clearPassword() {
        SP.remove(USER_PW);
    }
    public static String historySearch() {
        return SP.getString(HISTORY_SEARCH, "");
    }
    public static void editHistorySearch(String history) {
        SP.putString(HISTORY_SEARCH, history);
    }
    public static void editVipDueTime(String dueTime) {
        SP.putString(DUE_TIME, dueTime);
    }
    public static String vipDueTime() {
        return SP.getString(DUE_TIME, "");
    }
    public static void editTestUser(String testUser) {
        // Only the exact text "yes" stores true. "Yes", "no" or null store false, because equals
        // is called on the literal and is case-sensitive.
        SP.putBooleanWait(IS_TEST_USER, "yes".equals(testUser));
    }
    public static boolean isTestUser() {
        return SP.getBoolean(IS_TEST_USER, false);
    }
    public static boolean bindWX() {
        return SP.getBoolean(BIND_WX, false);
    }
    public static void editBindWX(boolean bindWX) {
        SP.putBooleanWait(BIND_WX, bindWX);
    }
    public static boolean vip() {
        return SP.getBoolean(IS_VIP, false);
    }
    public static boolean isFamily() {
        return "famliy".equals(industry());
    }
    /**
     * industry() falls back to "school", so with nothing saved isSchool() is true while isFamily,
     * isParty and isSampling are false.
     */
    public static boolean isSchool() {
        return "school".equals(industry());
    }

    public static void editToNewMessagePush(boolean push) {
        SP.putBoolean(TO_NEW_MESSAGE_PUSH, push);
    }
    public static boolean toNewMessagePush() {
        return SP.getBoolean(TO_NEW_MESSAGE_PUSH, false);
    }

    /**
     * Writes the id, name and VIP flag as three separate entries through the single-value editors.
     * clearAll later removes the id and VIP flag but keeps the name.
     */
    public static void editFamilyAdminInfo(Long userId, String userName, boolean isVip) {
        editFamilyAdminId(userId);
        editFamilyAdminName(userName);
        editFamilyAdminVip(isVip);
    }

    public static void editVip(boolean vip) {
        SP.putBooleanWait(IS_VIP, vip);
    }

    public static void editPromoter(boolean isPro) {
        SP.putBooleanWait(IS_PROMOTER, isPro);
    }
    public static void editLastCityTime(String time) {
        SP.putString(LAST_CITY_TIME, time);
    }

    public static boolean isPromoter() {
        return SP.getBoolean(IS_PROMOTER, false);
    }
    public static String lastCityTime() {
        return SP.getString(LAST_CITY_TIME, "0");
    }
    public static void editWxPass(String password) { SP.putStringWait(WX_PASSWORD, password); }
    public static String wxPass() {
        return SP.getString(WX_PASSWORD ,"");
    }
    public static void clearWxPass() {
        SP.remove(WX_PASSWORD);
    }

    public static void editOpenId(String openid) {
        SP.putStringWait(OPEN_ID, openid);
    }
    public static String openId() {
        return SP.getString(OPEN_ID ,"");
    }
    public static void clearWxOpenId() {
        SP.remove(OPEN_ID);
    }

    public static boolean isAdmin() {
        // Reads the admin flag of the current organisation's database record, not the ADMIN_FLAG
        // entry that adminFlag() returns, so the two can disagree. When no org matches, the result
        // is false.
        OrgsBean org = currentOrg();
        if (org == null) return false;
        return org.getAdminFlag() == 1;
    }
    /**
     * Long.equals compares values, so a different Long object holding the same number matches. A
     * null callerId throws NullPointerException, and with no uid saved isSelf(0L) is true.
     */
    public static boolean isSelf(Long callerId) { return callerId.equals(uid()); }

    /**
     * Creates a new UserDBUtils on the application context and looks the record up by the saved
     * uid on every call; hasOrg treats a null result as having no orgs.
     */
    private static PortraitBean getUserInfo() {
        return new UserDBUtils(AApplication.getContext()).getById(User.uid());
    }

    public static int adminFlag() {
        return SP.getInt(ADMIN_FLAG, 0);
    }

    public static void editAdminFlag(int flag) {
        SP.putInt(ADMIN_FLAG, flag);
    }

    public static boolean hasOrg() {
        PortraitBean user = getUserInfo();
        // True only when the record exists and its org list is non-null and non-empty.
        return (user != null && user.getOrglist() != null && user.getOrglist().size() > 0);
    }

    public static int numOfOrgs() {
        if (!hasOrg()) return 0;
        // The record is loaded once inside hasOrg and again here, so each call costs two database
        // lookups.
        return getUserInfo().getOrglist().size();
    }

    public static List<OrgsBean> getOrgs() {
        // Returns an empty list, never null, when there are no orgs. Otherwise it returns a new
        // ArrayList of the record's org beans, so adding or removing entries leaves the record's
        // list alone, though the beans themselves are shared. One call runs three lookups: hasOrg,
        // numOfOrgs' reload, and the getUserInfo below.
        int size = numOfOrgs();
        if (size < 1) return new ArrayList<>();
        PortraitBean user = getUserInfo();
        return new ArrayList<>(user.getOrglist());
    }

    public static int localOnTimeMode() { return SP.getInt(LOCAL_ONTIME_MODE, 0); }

    public static void editLocalOnTimeModeAndMinute(int mode, int minute) {
        // Saves mode and minute as two separate entries; each reader returns 0 when its own entry
        // is missing.
        SP.putInt(LOCAL_ONTIME_MODE, mode);
        SP.putInt(LOCAL_ONTIME_MINUTE, minute);
    }
    public static int localOnTimeMinute() { return SP.getInt(LOCAL_ONTIME_MINUTE, 0); }

    public static int loginType() { return SP.getInt(LOGIN_TYPE, 0); }

    public static void editLogin(int type) {
        SP.putInt(LOGIN_TYPE, type);
    }

    public static void editLastSelectedDevice(Long iotId) {
        SP.putLong(LAST_SELECT_DEVICE, iotId);
    }

    public static Long lastSelectDevice() {
        return SP.getLong(LAST_SELECT_DEVICE, 0L);
    }

    public static Set<String> userTags() { return SP.getStringSet(USER_TAGS); }
    public static void editUserTags(Set<String> tags) { SP.putStringSetWait(USER_TAGS, tags);}

    public static void editIndustry(String industry) {
        SP.putStringWait(INDUSTRY, industry);
    }
    public static void removeIndustry() {
        SP.remove(INDUSTRY);
    }
    public static String industry() {
        return SP.getString(INDUSTRY, "school");
    }
    public static boolean isParty() {
        return "party".equals(industry());
    }
    public static boolean isSampling() {return "dev_test".equals(industry()); }
    public static String template() {
        return SP.getString(TEMPLATE, "");
    }
    public static void editTemplate(String template) {
        SP.putStringWait(TEMPLATE, template);
    }
    public static void editTemplateSize(int size) {
        SP.putIntWait(TEMPLATE_SIZE, size);
    }
    public static int templateSize() {
        return SP.getInt(TEMPLATE_SIZE, 0);
    }
    public static String host() {
        // With no host saved, this built-in base URL is returned, and its trailing slash is part
        // of the value.
        return SP.getString(HOST, "https://api.audio-platform.example/");
    }
    public static void editHost(String host) {
        // The host is written before HttpUtil.init() runs, so anything init reads through host()
        // already sees the new value.
        SP.putStringWait(HOST, host);
        HttpUtil.init();
    }
    public static String airKissAddress() {
        // Where AirKiss sends its packets, host:port; the broadcast address when none is saved.
        return SP.getString(AIR_KISS_ADDRESS, "255.255.255.255:10000");
    }
    public static void editAirKissAddress(String address) {
        SP.putStringWait(AIR_KISS_ADDRESS, address);
    }
    public static void editNewVip(boolean vip) {
        SP.putBooleanWait(NEW_VIP, vip);
    }
    public static void editShowBindWxTip(boolean show) {
        SP.putBoolean(BIND_WX_TIP, show);
    }
    public static boolean showBindWxTip() {
        // This is the only boolean here that defaults to true, so it reads true until
        // editShowBindWxTip(false) is saved.
        return SP.getBoolean(BIND_WX_TIP, true);
    }
    public static boolean newVip() {
        return SP.getBoolean(NEW_VIP, false);
    }

    public static void editPopIds(String pops) {
        // Adds pops to the set popIds() returned and saves that set back. When popIds() gives
        // null, the null is passed to putStringSet unchanged. Adding an id that is already present
        // leaves the set as it was.
        Set<String> set = popIds();
        if (set != null) set.add(pops);
        SP.putStringSet(POP_IDS, set);
    }
    public static Set<String> popIds() {
        return SP.getStringSet(POP_IDS);
    }

    public static void editFamilyAdminVip(boolean admin_vip) {
        SP.putBoolean(FAMILY_ADMIN_VIP, admin_vip);
    }
    public static boolean familyAdminVip() {
        return SP.getBoolean(FAMILY_ADMIN_VIP, false);
    }

    public static void editFamilyAdminName(String admin_name) {
        SP.putString(FAMILY_ADMIN_NAME, admin_name);
    }
    public static String familyAdminName() {
        return SP.getString(FAMILY_ADMIN_NAME, "");
    }

    public static void clearAll() {
        // Removes only the listed keys. Entries such as PHONE_UUID, USER_PHONE, AREA_NAME, SEX,
        // INDUSTRY, HOST, IS_PROMOTER, ADMIN_FLAG and FAMILY_ADMIN_NAME are kept, so their readers
        // still return the old values afterwards.
        SP.remove(USER_ID);
        SP.remove(TING_BI);
        SP.remove(USER_ICON);
        SP.remove(USER_NAME);
        SP.remove(ORG_ID);
        SP.remove(USER_PW);
        SP.remove(HISTORY_SEARCH);
        SP.remove(DUE_TIME);
        SP.remove(IS_TEST_USER);
        SP.remove(BIND_WX);
        SP.remove(IS_VIP);
        SP.remove(AREA_ID);
        SP.remove(LAST_CITY_TIME);
        SP.remove(WX_PASSWORD);
        SP.remove(OPEN_ID);
        SP.remove(TEMPLATE);
        SP.remove(TEMPLATE_SIZE);
        SP.remove(FAMILY_ADMIN_ID);
        SP.remove(FAMILY_ADMIN_VIP);
    }
}
