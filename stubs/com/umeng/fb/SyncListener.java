// Stand-in for the Umeng feedback SDK (not served by a registry): told what a sync sent and got.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    void onReceiveDevReply(List<Reply> replies);

    void onSendUserReply(List<Reply> replies);
}
