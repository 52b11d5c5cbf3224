package com.zennora.analytics;

/**
 * A piece of analytics work run by {@link TaskDispatcher}.
 */
public interface Task {
    void execute();
}
