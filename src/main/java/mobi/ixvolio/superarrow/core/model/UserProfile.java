/*
 * Mutable account profile that supplies IUserInfo's id, username, token and new-user flag, and
 * also carries personal details, sign-in data and permission flags. Values arrive only through
 * setters, and nothing here parses or validates them. Every field starts at its Java default
 * except show_tel, which starts as "", and socialConnected, which starts as an empty list.
 */
package mobi.ixvolio.superarrow.core.model;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvolio.superarrow.Interface.IUserInfo;

public class UserProfile implements IUserInfo {
    /**
     * Numeric account id returned through getId; it is 0 until setId is called.
     */
    private long id;
    private String username;
    private String userToken;
    /**
     * Kept as an int, not a boolean, and returned through getIsNew exactly as set.
     */
    private int isNew;
    private String avatarUrl;
    private String code;
    private String birthday;
    private String name;
    private String email;
    private String telNumber;
    /**
     * Starts as "" so show_tel() returns empty text instead of null before any setShow_tel call.
     */
    private String show_tel = "";
    private String personalIdentity;
    private int provider;
    private long lastSigninTime;
    private int gender;
    private boolean allowUpdateLoginAccount;
    private boolean canUpdateUsername;
    private boolean requireInitPassword;
    /**
     * Holds integers as given. It starts empty, so the getter returns null only if a null list is
     * set.
     */
    private List<Integer> socialConnected = new ArrayList<>();

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    /**
     * This getter has no get prefix, so JavaBeans-style introspection does not treat it as a
     * property.
     */
    public String show_tel() {
        return show_tel;
    }

    public void setShow_tel(String show_tel) {
        this.show_tel = show_tel;
    }

    public String getPersonalIdentity() {
        return personalIdentity;
    }

    public void setPersonalIdentity(String personalIdentity) {
        this.personalIdentity = personalIdentity;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setLastSigninTime(long lastSigninTime) {
        this.lastSigninTime = lastSigninTime;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAllowUpdateLoginAccount(boolean allowUpdateLoginAccount) {
        this.allowUpdateLoginAccount = allowUpdateLoginAccount;
    }

    public boolean isCanUpdateUsername() {
        return canUpdateUsername;
    }

    public void setCanUpdateUsername(boolean canUpdateUsername) {
        this.canUpdateUsername = canUpdateUsername;
    }

    public boolean isRequireInitPassword() {
        return requireInitPassword;
    }

    public void setRequireInitPassword(boolean requireInitPassword) {
        this.requireInitPassword = requireInitPassword;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this profile.
     */
    public List<Integer> getSocialConnected() {
        return socialConnected;
    }

    /**
     * Replaces the list reference, so a null argument makes getSocialConnected return null.
     */
    public void setSocialConnected(List<Integer> socialConnected) {
        this.socialConnected = socialConnected;
    }
}
