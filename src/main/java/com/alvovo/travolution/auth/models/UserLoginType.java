/*
 * Lists login methods, each with a login type id, a foreign auth source code and a display name
 * value stored by the constructor.
 */
package com.alvovo.travolution.auth.models;

public enum UserLoginType {

    ALVOVO_ONE_STEP_LOGIN(0,0,0),
    ALVOVO_TWO_STEP_LOGIN(1,0,0),
    /**
     * ALVOVO_ONE_STEP_SAML_LOGIN and TOKEN_SSO_LOGIN share foreign auth source 4. displayName is
     * 0 for every constant.
     */
    ALVOVO_ONE_STEP_SAML_LOGIN(2,4,0),
    GOOGLE_LOGIN(3,1,0),
    FACEBOOK_LOGIN(4,2,0),
    SAML_LOGIN(5,3,0),
    TOKEN_SSO_LOGIN(6,4,0),
    LDAP_SSO_LOGIN(7,5,0);

    /**
     * Runs 0 to 7 in declaration order, so it equals ordinal() for each constant.
     */
    private int loginTypeId;
    private int userForeignAuthSource;
    private int displayName;

    UserLoginType(int loginTypeId, int userForeignAuthSource, int displayName) {
        this.loginTypeId = loginTypeId;
        this.userForeignAuthSource = userForeignAuthSource;
        this.displayName = displayName;
    }
}
