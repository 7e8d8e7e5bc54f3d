/*
 * Event with no data; its arrival alone is the signal.
 */
package com.sohu.auto.news.event;

/**
 * 内容：首页视频停止滑动，可自动播放提醒时，发送这个event
 */

public class VideoStopEvent {
    public VideoStopEvent() {
    }
}
