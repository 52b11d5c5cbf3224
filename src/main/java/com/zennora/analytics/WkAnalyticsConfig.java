package com.zennora.analytics;

/**
 * Configuration given to {@link WkMultiProcessAgent#startWithContext}.
 */
public class WkAnalyticsConfig {
}
