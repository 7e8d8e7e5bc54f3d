// Stand-in for the Qiyu customer-service SDK's notification settings (not served by any registry).
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
