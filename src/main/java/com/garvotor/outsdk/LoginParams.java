package com.garvotor.outsdk;

/**
 * One login request: the account name, the encoded password and, when the server asked for a
 * captcha, its token (sc) and the typed code (uc). The login type is one value for the whole
 * process, kept statically.
 */
public final class LoginParams {

    private static String loginType;

    private String userName;
    private String password;
    private String sc;
    private String uc;

    public static void mark(String type) {
        loginType = type;
    }

    public static void setLoginType(String type) {
        mark(type);
    }

    public static String getMark() {
        return loginType;
    }

    public static String getLoginType() {
        return getMark();
    }

    public void setUserName(String name) {
        userName = name;
    }

    public void setLoginName(String name) {
        setUserName(name);
    }

    public String getUsername() {
        return userName;
    }

    /** The account name, which the account service takes as the session key. */
    public String getSessionToken() {
        return userName;
    }

    public void setPassword(String pwd) {
        password = pwd;
    }

    public String getPassword() {
        return password;
    }

    /** Captcha token (sc) the server sent with the captcha image. */
    public void setStoredPassword(String token) {
        sc = token;
    }

    public String getSc() {
        return sc;
    }

    /** Captcha code as the user typed it (uc). */
    public void setCaptchaText(String text) {
        uc = text;
    }

    public String getUc() {
        return uc;
    }

    public boolean needsCaptcha() {
        return sc != null && sc.length() > 0;
    }
}
