// Stand-in for the app's backend: the error codes it answers with (the codes the app's Request and TokenManager handle).
package stubs.server;

final class Err {
    private Err() { }
    static final String NO_PERMISSION = "40001";
    static final String DEVICE_MISSING = "40003";
    static final String TOKEN_EXPIRED = "40005";   // access token past its expiry: the app refreshes it
    static final String TOKEN_INVALID = "40006";   // unknown token: the app logs in again
    static final String RELOGIN = "40007";         // refresh token unknown: back to the login screen
    static final String MISSING_OBJECT = "40009";
    static final String PARAMS_MISSING = "40010";
    static final String PARAMS_WRONG = "40011";
    static final String EXISTS = "40012";
    static final String BOUND = "40015";
    static final String PHONE_TAKEN = "400003";
    static final String LOGIN_FAILED = "400011";
    static final String VCODE_WRONG = "400019";
    static final String VCODE_EXPIRED = "400021";
    static final String NOT_LOGGED_IN = "400018";
    static final String WX_LOGIN_FAILED = "4010169";
    static final String BALANCE_LOW = "410026";
}
