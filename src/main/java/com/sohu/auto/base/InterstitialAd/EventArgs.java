package com.sohu.auto.base.InterstitialAd;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/** The UMeng event parameters reported when an interstitial card is tapped. */
public class EventArgs extends HashMap<String, String> {

    public Map<String, String> toMap() {
        return this;
    }

    /** As JSON, which EventArgsConverter stores and reads back. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
