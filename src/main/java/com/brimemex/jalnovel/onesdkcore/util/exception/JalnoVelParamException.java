/*
 * Unchecked exception that carries only a message; callers need not declare it.
 */
package com.brimemex.jalnovel.onesdkcore.util.exception;

/**
 * OneSDK参数异常
 */
public class JalnoVelParamException extends RuntimeException {
    public JalnoVelParamException(String message) {
        super(message);
    }
}
