// Stand-in for LeanCloud's instant-messaging SDK (not served by a registry): a picture message made
// from a local file. No file service is rebuilt: the picture's address is the file itself.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AVIMImageMessage extends AVIMMessage {

    public AVIMImageMessage(String localPath) throws IOException {
        File file = new File(localPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(localPath);
        }
        content = file.toURI().toString();
    }

    public String getFileUrl() {
        return content;
    }
}
