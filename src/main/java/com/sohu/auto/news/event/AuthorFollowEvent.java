/*
 * Event naming a list position and an author id. One flag says whether the follow state changed,
 * and the other gives that state.
 */
package com.sohu.auto.news.event;

public class AuthorFollowEvent {

    public int position;
    public long authorId;
    public boolean isChangeFollowState;
    public boolean followState;

    public AuthorFollowEvent(int position, long authorId, boolean isChangeFollowState, boolean followState) {
        this.position = position;
        this.authorId = authorId;
        this.isChangeFollowState = isChangeFollowState;
        this.followState = followState;
    }
}
