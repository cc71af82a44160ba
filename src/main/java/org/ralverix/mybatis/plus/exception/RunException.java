/*
 * Unchecked exception that carries either a message or a wrapped cause, so callers need no throws
 * clause.
 */
package org.ralverix.mybatis.plus.exception;

/**
 * 运行时异常
 */
public class RunException extends RuntimeException {

    private static final long serialVersionUID = -3418227362905781390L;

    public RunException(String message) {
        super(message);
    }

    public RunException(Throwable cause) {
        super(cause);
    }
}
