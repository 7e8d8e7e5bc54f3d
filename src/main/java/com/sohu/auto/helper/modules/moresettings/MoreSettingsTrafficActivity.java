package com.sohu.auto.helper.modules.moresettings;

import com.sohu.auto.helper.base.WeatherCityListActivity;

/**
 * The traffic setting: the city list of weather and traffic, where the city whose traffic is
 * shown is picked.
 */
public class MoreSettingsTrafficActivity extends WeatherCityListActivity {
}
