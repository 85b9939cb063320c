// Part of the replacement for the operator's API server: an error answered in the error envelope.
package stubserver;

/**
 * An error answer: HTTP stays 200, the envelope carries status (400, 401 or 500) and the result
 * carries code and description.
 */
final class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    static final int BAD_REQUEST = 1001;
    static final int UNKNOWN_ENDPOINT = 1004;
    static final int METHOD_NOT_ALLOWED = 1005;
    static final int INTERNAL = 1500;
    static final int INVALID_CREDENTIALS = 2003;
    static final int NOT_FOUND = 2004;
    static final int BAD_PASSWORD = 2006;
    static final int BAD_AUTH_CODE = 2007;
    static final int BAD_VERIFICATION_CODE = 2010;
    static final int NUMBER_REGISTERED = 2016;
    static final int LOCKED_OUT = 50021;
    static final int ALREADY_EXISTS = 60002;
    static final int BAD_APP_KEY = 80010;
    static final int TOKEN_EXPIRED = 80033;
    static final int TOKEN_INVALID = 80034;
    static final int INVALID_NUMBER = 80040;

    final int status;
    final int code;
    /** Further members of the error's result (e.g. ResponseCode and Spiel of transfer/trxn), or null. */
    com.google.gson.JsonObject extra;

    ApiException(int code, String description) {
        super(description);
        this.code = code;
        this.status = statusFor(code);
    }

    private static int statusFor(int code) {
        switch (code) {
            case INVALID_CREDENTIALS:
            case BAD_AUTH_CODE:
            case LOCKED_OUT:
            case BAD_APP_KEY:
            case TOKEN_EXPIRED:
            case TOKEN_INVALID:
                return 401;
            case INTERNAL:
                return 500;
            default:
                return 400;
        }
    }
}
