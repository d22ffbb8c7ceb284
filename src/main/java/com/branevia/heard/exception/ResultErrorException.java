/*
 * Runtime exception that carries a boolean flag, an error message and an error code, each with a
 * getter and setter.
 */
package com.branevia.heard.exception;

public class ResultErrorException extends AException {
    public static final boolean RESULT_RET=true;
    private boolean mRet;
    private String mErrorMsg;
    private String mErrorCode;
    /**
     * The message also goes to the superclass, so getMessage() returns it; setmErrorMsg later
     * changes only the field, not getMessage().
     */
    public ResultErrorException(boolean ret,String errorMsg,String errorCode){
        super(errorMsg);
        this.mRet=ret;
        this.mErrorMsg=errorMsg;
        this.mErrorCode=errorCode;
    }

    public boolean ismRet() {
        return mRet;
    }

    public void setmRet(boolean mRet) {
        this.mRet = mRet;
    }

    public String getmErrorMsg() {
        return mErrorMsg;
    }

    public void setmErrorMsg(String mErrorMsg) {
        this.mErrorMsg = mErrorMsg;
    }

    public String getmErrorCode() {
        return mErrorCode;
    }

    public void setmErrorCode(String mErrorCode) {
        this.mErrorCode = mErrorCode;
    }
}
