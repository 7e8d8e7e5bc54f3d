/*
 * Turns a failed request into an error code, a message and an HTTP status by parsing the
 * throwable's message as JSON with code and message fields.
 */
package com.sohu.auto.account.event;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.auto.base.manager.TryExceptionManager;

import retrofit2.Response;

public class AuthErrorEvent {

    public String code;
    public String message;
    public int status;

    public AuthErrorEvent(Throwable throwable, Response response) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject errorJson = jsonParser.parse(throwable.getMessage()).getAsJsonObject();
            code = errorJson.get("code").getAsString();
            message = errorJson.get("message").getAsString();
            if (response != null) status = response.raw().code();

        } catch (Exception e) {
            code = "unknown_error";
            message = "服务器异常";
            TryExceptionManager.sendTryException(e);
        }
    }
}
