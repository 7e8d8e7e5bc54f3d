/* Stand-in for LeanCloud's IM SDK (no registry serves it): an image message of a local file. */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AVIMImageMessage extends AVIMMessage {

    private final String fileUrl;

    /** Refuses a path that is no readable file. */
    public AVIMImageMessage(String localPath) throws IOException {
        File file = new File(localPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(localPath);
        }
        fileUrl = file.toURI().toString();
        setContent(fileUrl);
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
