/*
 * Holds the signed-in account as one process-wide mutable User. The two static saveUserInfo
 * overloads copy login and profile responses into it, and the rest of the app reads session and
 * profile state from it. Login state comes only from authToken and status, so
 * saveUserInfo(LoginInfo) must run before isLogin or isGuestLogin mean anything. The UserInfo
 * overload only refreshes profile, coin, VIP and Yunxin fields on top of that. clear() swaps in a
 * fresh instance and drops LoginHelper's cached login info.
 */
package com.lanrolia.dried.login.user;

import android.text.TextUtils;

import com.lanrolia.dried.entity.UserInfo;
import com.lanrolia.dried.entity.YunxinToken;
import com.lanrolia.dried.login.LoginHelper;
import com.lanrolia.dried.login.model.LoginInfo;
import com.lanrolia.dried.stat.util.StatEntity;

import java.io.Serializable;

import unnamed.Logger;

public class User implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize after compatible changes to the
     * class; the static user field is never part of the serialized state.
     */
    public static final long serialVersionUID = -8893150771116581790L;

    public static final String TAG = "User";

    /**
     * isLogin requires STATUS_USER and isGuestLogin requires STATUS_GUEST, so any other value,
     * such as STATUS_UNKNOW, counts as neither.
     */
    public static final int STATUS_UNKNOW = -1;
    public static final int STATUS_USER = 0; //用户
    public static final int STATUS_GUEST = 1; //游客

    public String id;
    public String name;
    public String avatar;
    public String age;
    public String birthday;
    /**
     * Defaults to GENDER_MALE.
     */
    public int gender = GENDER_MALE;
    public int weight;
    public int height;
    public String tag;
    //个性签名
    public String sign;
    public String email;
    /**
     * Starts as STATUS_USER, so a fresh instance counts as a normal user as soon as an authToken
     * is set.
     */
    public int status = STATUS_USER;

    public long goldNum;

    public String createdAt;
    public String updatedAt;
    public boolean firstLogin;

    public String authToken;
    public String invCode;

    public int control;

    /**
     * Codes held in gender; saveUserInfo copies the server value unchanged, so values outside this
     * set are kept as they are.
     */
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_FEMALE = 1;
    public static final int GENDER_MALE = 2;
    public static final int GENDER_X = 3;

    public String yunxinToken;
    public String yunxinAccount;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object,
     * and so that other threads see the replacement made by clear().
     */
    public volatile static User user;

    /**
     * Nonzero means VIP; see isVip().
     */
    public int isVip;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two racing threads
     * from each building one.
     */
    public static User getInstance() {
        if (user == null) {
            synchronized (User.class) {
                if (user == null) {
                    user = new User();
                }
            }
        }

        return user;
    }

    /**
     * Replaces the shared instance rather than resetting this one, so a caller still holding the
     * old reference keeps the old data and must call getInstance() again.
     */
    public void clear() {
        user = new User();
        LoginHelper.getInstance().clearLoginInfoCache();
    }

    /**
     * Example: with goldNum 100, a price of 100 gives true and a price of 101 gives false.
     */
    public boolean isEnough(long price) {
        return goldNum >= price;
    }

    /**
     * Persists the login response through LoginHelper first, then copies the token, Yunxin
     * credentials and profile fields into the shared instance; a null argument does nothing.
     */
    public static void saveUserInfo(LoginInfo loginInfo){
        if (loginInfo == null) {
            return;
        }
        LoginHelper.getInstance().saveLoginInfo(loginInfo);

        User user = User.getInstance();

        user.firstLogin= loginInfo.first_login;

        user.authToken = loginInfo.token;

        // Yunxin credentials are overwritten only when the response carries them; otherwise the
        // values already on the instance stay.
        YunxinToken yunxinToken = loginInfo.yunxin_token;
        if (yunxinToken != null) {
            Logger.d("yunxin", "yunxinToken="+yunxinToken.token + " account=" + yunxinToken.account);
            user.yunxinToken = yunxinToken.token;
            user.yunxinAccount = yunxinToken.account;
        } else {
            Logger.d("yunxin", "saveUserInfo() yunxinToken is empty");
        }

        if (loginInfo != null) {
            user.setId(loginInfo.uid);
            user.setName(loginInfo.nickname);
            user.setAvatar(loginInfo.avatar);
            user.setAge(loginInfo.age);
            user.setBirthday(loginInfo.birthday);
            user.setGender(loginInfo.gender);
            user.setSign(loginInfo.sign);
            user.setEmail(loginInfo.email);
            // status is copied raw, so the response decides whether isLogin or isGuestLogin holds.
            user.status = loginInfo.status;
            user.setCreatedAt(loginInfo.created_at);
            user.setUpdatedAt(loginInfo.updated_at);
            user.setControl(loginInfo.s);

            StatEntity.uid = loginInfo.uid;
        } else {
            Logger.d(TAG, "saveUserInfo() user is empty");
        }
    }

    /**
     * True only when both the Yunxin account and the Yunxin token are non-empty.
     */
    public boolean isYunXing() {
        return !TextUtils.isEmpty(yunxinAccount) && !TextUtils.isEmpty(yunxinToken);
    }

    /**
     * Returns the text after the last underscore: "abc_123" gives "123", and "abc" gives "abc".
     * The argument must not be null. A string made only of underscores splits into an empty array,
     * which gives "".
     */
    public String getUidByAuthToken(String authToken) {
        String[] strings = authToken.split("_");
        int len = strings.length;
        if (len > 0) {
            return strings[len-1];
        }

        return "";
    }

    /**
     * Needs a non-empty authToken and STATUS_USER; a guest that holds a token fails here and
     * passes isGuestLogin instead.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(authToken) && status == STATUS_USER && isAvailable();
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(authToken);
    }

    public boolean isGuestLogin() {
        return !TextUtils.isEmpty(authToken) && status == STATUS_GUEST;
    }

    public boolean isVip() {
        return isVip != 0;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getAge() {
        return age;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getSign() {
        return sign;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getWeight() {
        return weight;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGoldNum(long gold_num) {
        this.goldNum = gold_num;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Covers identity, profile and session fields but leaves out goldNum, isVip, weight,
        // height, tag, control and the Yunxin values.
        return "User{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", age='" + age + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender=" + gender +
                ", sign='" + sign + '\'' +
                ", email='" + email + '\'' +
                ", status=" + status +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", firstLogin=" + firstLogin +
                ", authToken='" + authToken + '\'' +
                ", invCode='" + invCode + '\'' +
                '}';
    }

    public String getInvCode() {
        return invCode;
    }

    public void setInvCode(String invCode) {
        this.invCode = invCode;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }


    public String getYunxinAccount() {
        return yunxinAccount;
    }

    public void setYunxinAccount(String yunxinAccount) {
        this.yunxinAccount = yunxinAccount;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public void setYunxinToken(String yunxinToken) {
        this.yunxinToken = yunxinToken;
    }

    /**
     * Refreshes profile, VIP flag and coin balance from a profile response. It leaves authToken,
     * id and status alone, so login state does not change. A null argument does nothing.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        User.getInstance().setIsVip(userInfo.v);
        User.getInstance().setGoldNum(userInfo.coin);
        User.getInstance().setGender(userInfo.gender);
        User.getInstance().setWeight(userInfo.weight);
        User.getInstance().setHeight(userInfo.height);
        User.getInstance().setTag(userInfo.tag);
        User.getInstance().setSign(userInfo.sign);
        User.getInstance().setName(userInfo.nickname);
        User.getInstance().setAvatar(userInfo.avatar);
        // Converted with String.valueOf because age is held as text; for example, 25 becomes "25".
        User.getInstance().setAge(String.valueOf(userInfo.age));

        // As in the LoginInfo overload, the stored Yunxin values stay when the response has none.
        YunxinToken yunxinToken = userInfo.yunxin_token;
        if (yunxinToken != null) {
            User.getInstance().setYunxinAccount(yunxinToken.account);
            User.getInstance().setYunxinToken(yunxinToken.token);
        }
    }
}
