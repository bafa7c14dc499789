/*
 * Wraps the user in data, a LoginUserData that exposes the token and account fields through
 * getters only.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.io.Serializable;

/**
 * Answer of the log-in (data carries the token) and of the user-info requests (data carries the
 * account). LoginUserData is kept in the preferences by Java serialization.
 */
public class UserBean extends OkResponse {

    private LoginUserData data;

    public LoginUserData getData() {
        return data;
    }

    /**
     * Serializable so the whole object can be written to the preferences and read back. No
     * serialVersionUID is declared, so adding, renaming or retyping a field changes the serialized
     * form, and copies saved before the change can fail to read back.
     */
    public static class LoginUserData implements Serializable {
        private String token;
        private String userId;
        private String username;
        private String phone;
        private String email;
        private String countryCode;
        private String icon;
        /**
         * The user's own invitation code.
         */
        private String code;
        /**
         * 1 when the account is an institution (affiliate wallet), else 0.
         */
        private int isInstitution;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getIcon() {
            return icon;
        }

        public String getCode() {
            return code;
        }

        public int getIsInstitution() {
            return isInstitution;
        }
    }
}
