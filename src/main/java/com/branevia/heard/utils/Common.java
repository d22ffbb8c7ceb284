package com.branevia.heard.utils;

/**
 * Values shared with the server.
 */
public class Common {

    /**
     * What a verification code is sent for (the buss_type of user/v1/vcode/send).
     */
    public enum VCODE_BUSSINESS {
        REGIST_BUSS("regist"),
        RESET_BUSS("reset");

        private final String value;

        VCODE_BUSSINESS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
