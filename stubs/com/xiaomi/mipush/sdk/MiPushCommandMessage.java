// Stand-in for the Xiaomi push SDK's command result (not served by any registry).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
