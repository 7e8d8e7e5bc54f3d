package com.sohu.auto.base.event;

/**
 * The new version's apk finished downloading: trigger 1 asks for the install dialog, others for
 * the update notification.
 */
public class UpdateApkDownloadCompleteEvent {
    public Long downloadApkId;
    public Integer trigger;

    public UpdateApkDownloadCompleteEvent(Long downloadApkId, Integer trigger) {
        this.downloadApkId = downloadApkId;
        this.trigger = trigger;
    }
}
