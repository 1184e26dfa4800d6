/*
 * Unchecked exception that carries only a message; callers need not declare it.
 */
package com.brimemex.jalnovel.onesdkcore.util.exception;

/**
 * OneSDK运行时异常
 */
public class JalnoVelRuntimeException extends RuntimeException {
    public JalnoVelRuntimeException(String message) {
        super(message);
    }
}
