package com.altania.wapp.common.statemachine;

/**
 * 状态机异常
 * 
 */
public class StateMachineException extends RuntimeException {
}
