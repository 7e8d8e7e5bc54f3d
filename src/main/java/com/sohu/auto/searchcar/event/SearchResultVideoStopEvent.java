package com.sohu.auto.searchcar.event;

/**
 * 车型搜索页面，通知停止播放视频的事件
 */
public class SearchResultVideoStopEvent {
}
