package com.sohu.auto.news.comment;

/**
 * The query of one page of a topic's comments. start moves on by limit for the next page.
 */
public class CommentListParam {

    public int client_id;

    public long topic_id;

    public int start;

    public int limit;

    public int max_subreply_num;

    public boolean show_total_size;

    public boolean show_agree_count;

    public CommentListParam(int client_id, long topic_id, int start, int limit, int max_subreply_num,
                            boolean show_total_size, boolean show_agree_count) {
        this.client_id = client_id;
        this.topic_id = topic_id;
        this.start = start;
        this.limit = limit;
        this.max_subreply_num = max_subreply_num;
        this.show_total_size = show_total_size;
        this.show_agree_count = show_agree_count;
    }
}
