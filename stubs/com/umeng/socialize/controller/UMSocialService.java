// Stand-in for the old Umeng social SDK's share service (com.umeng.socialize, not served by any
// registry): the type the earlier screens hold; sharing itself goes through helper.utils.UmengShare.
// Local keeps the SSO handlers and the shares posted in this process (nothing is sent).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public interface UMSocialService {

    default SocializeConfig getConfig() {
        throw new UnsupportedOperationException();
    }

    default void postShareByCustomPlatform(Context context, SocializeEntity entity, String platform,
            UMShareMsg message, SocializeListeners.SnsPostListener listener) {
        throw new UnsupportedOperationException();
    }

    /** The service of {@link UMServiceFactory}. */
    class Local implements UMSocialService {
        private final SocializeConfig config = new SocializeConfig();
        public final List<UMShareMsg> posted = new ArrayList<>();

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void postShareByCustomPlatform(Context context, SocializeEntity entity, String platform,
                UMShareMsg message, SocializeListeners.SnsPostListener listener) {
            posted.add(message);
            if (listener != null) {
                listener.onStart();
                listener.onComplete(null, 200, entity);
            }
        }
    }
}
