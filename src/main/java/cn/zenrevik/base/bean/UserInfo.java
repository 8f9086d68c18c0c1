package cn.zenrevik.base.bean;

import java.io.Serializable;

/** The signed-in user. loginType is one of the LOGIN_TYPE_ values. */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String sid;
    private String nickname;
    private String defaultNickname;
    private String headUrl;
    private String loginType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDefaultNickname() {
        return defaultNickname;
    }

    public void setDefaultNickname(String defaultNickname) {
        this.defaultNickname = defaultNickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public static final String LOGIN_TYPE_AUTO = "auto";
    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_WEIXIN = "weixin";
    public static final String LOGIN_TYPE_PHONE = "phone";

}
