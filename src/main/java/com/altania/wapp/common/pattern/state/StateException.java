/*
 * Unchecked exception a StateNode may throw while handling a state-machine message.
 */
package com.altania.wapp.common.pattern.state;

public class StateException extends RuntimeException {

    private static final long serialVersionUID = -1653274842765223305L;

    public StateException(String msg) {
        super(msg);
    }
}
