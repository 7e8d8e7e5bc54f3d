package com.sohu.auto.violation.utils;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.violation.entity.Violation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * State shared between the violation choice, the order detail and the supplementary info pages:
 * the info fields and photos the chosen violations ask for, and their uuids.
 */
public class DataUtils {

    /** Info fields of the chosen violations, one entry per violation that asks for it. */
    public static final List<Violation.HandInfo> supplyInfoList = new ArrayList<>();
    /** Photos of the chosen violations, one entry per violation that asks for it. */
    public static final List<Violation.HandInfo> supplyPhotoList = new ArrayList<>();
    /** supplyInfoList without repeats (HandInfo is equal by name), filled by removeDuplicate. */
    public static final Set<Violation.HandInfo> supplyInfoSet = new LinkedHashSet<>();
    /** supplyPhotoList without repeats, filled by removeDuplicate. */
    public static final Set<Violation.HandInfo> supplyPhotoSet = new LinkedHashSet<>();
    public static final Set<String> supplyInfoUuIdSet = new HashSet<>();

    private DataUtils() {
    }

    /**
     * Refills the sets from the lists, so each field or photo is asked for once.
     */
    public static void removeDuplicate() {
        supplyInfoSet.clear();
        supplyPhotoSet.clear();
        for (Violation.HandInfo info : supplyInfoList) {
            if (info != null && info.name != null) {
                supplyInfoSet.add(info);
            }
        }
        for (Violation.HandInfo photo : supplyPhotoList) {
            if (photo != null && photo.name != null) {
                supplyPhotoSet.add(photo);
            }
        }
    }

    /**
     * Opens the customer service chat; source names the page it was opened from and title that
     * page's title.
     */
    public static void openCheCheSDK(String source, String title) {
        ConsultSource consultSource = new ConsultSource(source, title, null);
        Unicorn.openServiceActivity(BaseApplication.getBaseApplication(), title, consultSource);
    }
}
