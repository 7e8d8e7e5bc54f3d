// Stand-in for the old Umeng social SDK (not served by a registry): what a service is asked for.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL, ANALYTICS
}
