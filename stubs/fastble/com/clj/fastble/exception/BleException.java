// Stand-in for FastBle's BleException (com.clj.fastble), not served by any registry: why a BLE operation failed.
package com.clj.fastble.exception;

/**
 * Unlike FastBle's abstract, Serializable BleException, this stub is a concrete checked Exception.
 */
public class BleException extends Exception {

    public static final int ERROR_CODE_NOT_CONNECTED = 100;
    public static final int ERROR_CODE_NO_CHARACTERISTIC = 101;
    public static final int ERROR_CODE_NOT_FOUND = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
