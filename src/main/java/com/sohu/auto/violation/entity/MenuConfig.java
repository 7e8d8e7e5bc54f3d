package com.sohu.auto.violation.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.widget.UpIconBottomTextGridView;

import java.util.List;

/**
 * Wraps the "carlife_toolbar_config" JSON object, which holds a display flag and a list of
 * grid-menu items.
 */
public class MenuConfig {
    @SerializedName("carlife_toolbar_config")
    public CarServiceConfigBean carServices;

    public static class CarServiceConfigBean {
        /**
         * A primitive, so it reads false when the key is absent.
         */
        public boolean display;
        public List<UpIconBottomTextGridView.HomeMenuModel> items;
    }
}
