/*
 * Base for the app's runtime exceptions that carry a message.
 */
package com.branevia.heard.exception;

public abstract class AException extends RuntimeException{
    public AException(String msg){
        super(msg);
    }
}
