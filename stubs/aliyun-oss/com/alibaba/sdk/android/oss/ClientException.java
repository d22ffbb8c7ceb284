// Stand-in for Aliyun OSS's ClientException (com.alibaba.sdk.android.oss), not served by any registry: a failure on the client's side, such as an unreadable file or a cancelled task.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
