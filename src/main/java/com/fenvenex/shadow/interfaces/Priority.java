package com.fenvenex.shadow.interfaces;

/**
 * 任务优先级，从高到低。
 */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
