package com.sohu.auto.helper.base.popup;

import com.sohu.auto.helper.base.map.MapPopup;

/** The name the single-place map uses for {@link MapPopup}, the bubble naming a place on a map. */
public class MapNavigator extends MapPopup {
}
