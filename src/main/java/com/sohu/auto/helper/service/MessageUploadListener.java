package com.sohu.auto.helper.service;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Message;
import com.sohu.auto.helper.protocol.message.MessageUploadResponse;

/**
 * The answer to the message upload: the new messages are kept and counted as unread, the
 * listening screens are told, and the newest one is notified.
 */
class MessageUploadListener implements IResponseListener {

    private final AlertMessageReceiver receiver;

    MessageUploadListener(AlertMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
        MessageUploadResponse upload = (MessageUploadResponse) response;
        if (upload.messages.isEmpty()) {
            return;
        }
        receiver.app.messageList.addAll(upload.messages);
        receiver.app.sNewMessage += upload.messages.size();
        receiver.app.onMessageArrived(Integer.parseInt(upload.type));
        Message newest = upload.messages.get(upload.messages.size() - 1);
        receiver.showNotification(R.drawable.icon, newest.title, newest.title, newest, upload.type);
    }
}
