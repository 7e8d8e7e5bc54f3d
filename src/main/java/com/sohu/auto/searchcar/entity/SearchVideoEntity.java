package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 搜索车接口返回的视频项
 */
public class SearchVideoEntity extends BaseEntity {
    private int item_id;
    private String item_id_str;
    private int cell_layout;
    private String title;
    private String cover;
    private VideoInfo video_info;

    public int getItem_id() { return item_id; }
    public String getItem_id_str() { return item_id_str; }
    public int getCell_layout() { return cell_layout; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public VideoInfo getVideo_info() { return video_info; }

    public static class VideoInfo extends BaseEntity {
        /** seconds */
        private int duration;

        public int getDuration() { return duration; }
    }
}
