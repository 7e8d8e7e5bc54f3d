/*
 * Turns an account-binding JSON reply into a User that holds only binding flags and per-account
 * details, copies those details onto another User, and tests whether enough bindings remain. The
 * reply is keyed by the four TYPE_ codes. Each value is itself JSON text with accountStatus,
 * nickName and accountId. An account counts as bound only when accountStatus is exactly "1"; any
 * other status, or a missing one, leaves it unbound.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInfoProcessor {

    public static final String TYPE_QQ = "1";
    public static final String TYPE_WEIBO = "2";
    public static final String TYPE_MOBILE = "3";
    public static final String TYPE_SOHU = "4";

    /**
     * Each section parses its own nested text. A malformed value throws and skips every later
     * section, but the User is still returned, and the skipped sections keep whatever User sets by
     * default.
     */
    public static User parseResponseInfo(JSONObject jObject) {
        User user = new User();
        try {
            // optString yields "" for a missing key, so an absent account falls to the unbound
            // branch without any parsing.
            String qqStr = jObject.optString(TYPE_QQ);
            if (StringUtils.isNotEmpty(qqStr)) {
                JSONObject obj = new JSONObject(qqStr);
                String status = obj.optString("accountStatus", "");
                if ("1".equals(status)) {
                    user.isBindQQ = true;
                    user.qqNickname = obj.optString("nickName", "");
                    user.qqOpenid = obj.optString("accountId", "");
                } else {
                    user.isBindQQ = false;
                }
            } else {
                user.isBindQQ = false;
            }

            String weiboStr = jObject.optString(TYPE_WEIBO);
            if (StringUtils.isNotEmpty(weiboStr)) {
                JSONObject obj = new JSONObject(weiboStr);
                String status = obj.optString("accountStatus", "");
                if ("1".equals(status)) {
                    user.isBindWeibo = true;
                    user.weiboNickname = obj.optString("nickName", "");
                    user.weiboUid = obj.optString("accountId", "");
                } else {
                    user.isBindWeibo = false;
                }
            } else {
                user.isBindWeibo = false;
            }

            String mobileStr = jObject.optString(TYPE_MOBILE);
            if (StringUtils.isNotEmpty(mobileStr)) {
                JSONObject obj = new JSONObject(mobileStr);
                String status = obj.optString("accountStatus", "");
                if ("1".equals(status)) {
                    user.isBindMobile = true;
                    // The mobile entry stores nickName as the phone number and reads no accountId.
                    user.mobileNum = obj.optString("nickName", "");
                } else {
                    user.isBindMobile = false;
                }
            } else {
                user.isBindMobile = false;
            }

            // Unlike the other three reads, a missing key here gives null rather than "", so the
            // emptiness check receives null.
            String sohuStr = jObject.optString(TYPE_SOHU, null);
            if (StringUtils.isNotEmpty(sohuStr)) {
                JSONObject obj = new JSONObject(sohuStr);
                String status = obj.optString("accountStatus", "");
                if ("1".equals(status)) {
                    user.isBindSohu = true;
                    // The Sohu entry stores nickName as the email and reads no accountId.
                    user.sohuEmail = obj.optString("nickName", "");
                } else {
                    user.isBindSohu = false;
                }
            } else {
                user.isBindSohu = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * Overwrites only the ten binding fields on user; every other field of user keeps its value.
     */
    public static void copyBindInfoToUser(User user, User bindInfo) {
        user.isBindMobile = bindInfo.isBindMobile;
        user.mobileNum = bindInfo.mobileNum;
        user.isBindQQ = bindInfo.isBindQQ;
        user.qqNickname = bindInfo.qqNickname;
        user.qqOpenid = bindInfo.qqOpenid;
        user.isBindWeibo = bindInfo.isBindWeibo;
        user.weiboNickname = bindInfo.weiboNickname;
        user.weiboUid = bindInfo.weiboUid;
        user.isBindSohu = bindInfo.isBindSohu;
        user.sohuEmail = bindInfo.sohuEmail;
    }

    /**
     * Returns true when at least two of the four accounts are bound. Each clause leaves out one
     * account and fails only when the other three are all unbound. Example: with only QQ bound,
     * the last clause (QQ, Weibo, Sohu) holds but the first-listed mobile/Weibo/Sohu combination,
     * (mobile | weibo | sohu) in the second clause's absence of QQ, is false, so the result is
     * false. With QQ and mobile bound, every clause contains one of them, so the result is true.
     * The non-short-circuit operators evaluate every flag.
     */
    public static boolean isCancelBind(User user) {

        boolean result = (user.isBindMobile | user.isBindQQ | user.isBindWeibo)
                & (user.isBindMobile | user.isBindQQ | user.isBindSohu)
                & (user.isBindMobile | user.isBindWeibo | user.isBindSohu)
                & (user.isBindQQ | user.isBindWeibo | user.isBindSohu);

        return result;
    }
}
