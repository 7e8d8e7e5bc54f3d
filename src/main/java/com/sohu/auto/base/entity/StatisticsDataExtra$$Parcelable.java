/*
 * Copies a StatisticsDataExtra into an Android Parcel and rebuilds it from one, so the record can
 * be passed anywhere a Parcelable is accepted. writeToParcel writes a presence marker for the
 * whole object and then hands off to writeStatisticsDataExtra, which writes every field in the
 * order the fields are declared. On the way back, Android calls CREATOR.createFromParcel, which
 * runs the Parcel constructor; that constructor checks the marker and calls
 * readStatisticsDataExtra to read the same sequence back. The two private methods share no state,
 * but they share one layout and must stay in lockstep.
 */
package com.sohu.auto.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel layout: a nullable boxed value is preceded by -1 (null) or 1; an array is preceded by
 * -1 (null) or its length; strings are written directly.
 */
public class StatisticsDataExtra$$Parcelable implements Parcelable, ParcelWrapper<StatisticsDataExtra> {

    /**
     * The wrapped record. It may be null, and a null record is encoded as a single -1 with no
     * field data after it.
     */
    private StatisticsDataExtra statisticsDataExtra;

    /**
     * Wraps an instance for writing. The object is held by reference, so the field values it has
     * when writeToParcel runs are the ones written.
     */
    public StatisticsDataExtra$$Parcelable(StatisticsDataExtra statisticsDataExtra) {
        this.statisticsDataExtra = statisticsDataExtra;
    }

    /**
     * Returns the wrapped record as held. It is null when null was wrapped, or when the parcel's
     * leading marker was -1.
     */
    @Override
    public StatisticsDataExtra getParcel() {
        return statisticsDataExtra;
    }

    /**
     * Android unmarshals a Parcelable through a public static field named CREATOR, so removing or
     * renaming this field breaks reading the wrapper back.
     */
    public static final Creator$$3 CREATOR = new Creator$$3();

    public static final class Creator$$3 implements Parcelable.Creator<StatisticsDataExtra$$Parcelable> {
        @Override
        public StatisticsDataExtra$$Parcelable createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which consumes the whole encoded record from
            // the parcel's current position.
            return new StatisticsDataExtra$$Parcelable(parcel);
        }

        @Override
        public StatisticsDataExtra$$Parcelable[] newArray(int size) {
            // Only allocates an array of the given size with every slot null; no parcel data is
            // read here.
            return new StatisticsDataExtra$$Parcelable[size];
        }
    }

    /**
     * Only a leading marker of exactly -1 means null. Any other value, normally the 1 that
     * writeToParcel writes, means the full field sequence follows.
     */
    public StatisticsDataExtra$$Parcelable(Parcel parcel) {
        StatisticsDataExtra result;
        if (parcel.readInt() == -1) {
            result = null;
        } else {
            result = readStatisticsDataExtra(parcel);
        }
        statisticsDataExtra = result;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened contents carry no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The outer marker lets a null wrapper round-trip. For example, wrapping null writes just
        // one int, -1, and the reader then yields null without reading any fields.
        if (statisticsDataExtra == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeStatisticsDataExtra(statisticsDataExtra, parcel, flags);
        }
    }

    /**
     * Each boxed field is read as a marker followed by a value. Java evaluates the ternary's
     * condition before the chosen branch, so the value is read only when the marker is
     * non-negative. For example, the ints 1, 7 give select_tab = 7. A lone -1 gives null, and the
     * next int belongs to item_type.
     */
    private StatisticsDataExtra readStatisticsDataExtra(Parcel parcel) {
        // Relies on the public no-argument constructor of StatisticsDataExtra to create an empty
        // instance before the fields are filled.
        StatisticsDataExtra extra = new StatisticsDataExtra();
        extra.select_tab = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.item_type = parcel.readInt() < 0 ? null : parcel.readInt();
        // A negative length means a null array, and 0 means an empty array, so null and empty stay
        // distinct after a round trip.
        int totalListLength = parcel.readInt();
        String[] totalList;
        if (totalListLength < 0) {
            totalList = null;
        } else {
            totalList = new String[totalListLength];
            for (int i = 0; i < totalListLength; i++) {
                // String elements have no marker of their own, because readString and writeString
                // handle null strings themselves.
                totalList[i] = parcel.readString();
            }
        }
        extra.total_list = totalList;
        extra.source = parcel.readInt() < 0 ? null : parcel.readInt();
        // Long fields use the same int marker followed by a 64-bit value. Reading an int where a
        // long was written would shift every later field.
        extra.video = parcel.readInt() < 0 ? null : parcel.readLong();
        extra.percent = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.scene_type = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.click_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
        extra.launch_type = parcel.readInt() < 0 ? null : parcel.readInt();
        int exposureItemsLength = parcel.readInt();
        Integer[] exposureItems;
        if (exposureItemsLength < 0) {
            exposureItems = null;
        } else {
            exposureItems = new Integer[exposureItemsLength];
            for (int i = 0; i < exposureItemsLength; i++) {
                // Each Integer element carries its own marker. For example, the array {5, null} is
                // written as 2, 1, 5, -1 and read back as {5, null}.
                exposureItems[i] = parcel.readInt() < 0 ? null : parcel.readInt();
            }
        }
        extra.exposure_items = exposureItems;
        extra.duration = parcel.readInt() < 0 ? null : parcel.readLong();
        // Plain String fields are read directly, with no marker before them.
        extra.click_word = parcel.readString();
        extra.last_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
        extra.tab_name = parcel.readString();
        extra.rank = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.share_content_type = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.click_type = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.position_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
        extra.exit_type = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.item_id = parcel.readInt() < 0 ? null : parcel.readLong();
        int wordsLength = parcel.readInt();
        String[] words;
        if (wordsLength < 0) {
            words = null;
        } else {
            words = new String[wordsLength];
            for (int i = 0; i < wordsLength; i++) {
                words[i] = parcel.readString();
            }
        }
        extra.words = words;
        extra.current_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
        extra.count = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.category_type = parcel.readString();
        extra.index = parcel.readInt() < 0 ? null : parcel.readInt();
        int relateItemsLength = parcel.readInt();
        Long[] relateItems;
        if (relateItemsLength < 0) {
            relateItems = null;
        } else {
            relateItems = new Long[relateItemsLength];
            for (int i = 0; i < relateItemsLength; i++) {
                // Long elements follow the same pattern: a marker, then readLong only when the
                // marker is non-negative.
                relateItems[i] = parcel.readInt() < 0 ? null : parcel.readLong();
            }
        }
        extra.relate_items = relateItems;
        extra.init_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
        extra.version = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.select_category = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.layout = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.input = parcel.readString();
        extra.share_type = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.extra_data = parcel.readString();
        extra.exposure_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
        int specialListLength = parcel.readInt();
        String[] specialList;
        if (specialListLength < 0) {
            specialList = null;
        } else {
            specialList = new String[specialListLength];
            for (int i = 0; i < specialListLength; i++) {
                specialList[i] = parcel.readString();
            }
        }
        extra.special_list = specialList;
        int trendingWordsLength = parcel.readInt();
        String[] trendingWords;
        if (trendingWordsLength < 0) {
            trendingWords = null;
        } else {
            trendingWords = new String[trendingWordsLength];
            for (int i = 0; i < trendingWordsLength; i++) {
                trendingWords[i] = parcel.readString();
            }
        }
        extra.trending_words = trendingWords;
        extra.page = parcel.readInt() < 0 ? null : parcel.readInt();
        extra.author_id = parcel.readInt() < 0 ? null : parcel.readLong();
        int showCategoryLength = parcel.readInt();
        Integer[] showCategory;
        if (showCategoryLength < 0) {
            showCategory = null;
        } else {
            showCategory = new Integer[showCategoryLength];
            for (int i = 0; i < showCategoryLength; i++) {
                showCategory[i] = parcel.readInt() < 0 ? null : parcel.readInt();
            }
        }
        extra.show_category = showCategory;
        extra.position_id = parcel.readInt() < 0 ? null : parcel.readLong();
        // Fields are read in exactly the order writeStatisticsDataExtra writes them. Adding,
        // removing or reordering a field on only one side misaligns every field after it and
        // produces wrong values or a read past the written data.
        return extra;
    }

    /**
     * Writes the fields in the same sequence readStatisticsDataExtra consumes them, which matches
     * the field declaration order of StatisticsDataExtra.
     */
    private void writeStatisticsDataExtra(StatisticsDataExtra extra, Parcel parcel, int flag) {
        // A boxed scalar is written as -1 when null, or as 1 followed by its value. The reader
        // treats any negative marker as null, so only the marker's sign matters.
        if (extra.select_tab == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.select_tab);
        }
        if (extra.item_type == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.item_type);
        }
        // For arrays, the length takes the place of the 1 marker. For example, total_list {"a",
        // "b"} writes 2, "a", "b", and an empty array writes only 0.
        if (extra.total_list == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(extra.total_list.length);
            for (String value : extra.total_list) {
                parcel.writeString(value);
            }
        }
        if (extra.source == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.source);
        }
        if (extra.video == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.video);
        }
        if (extra.percent == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.percent);
        }
        if (extra.scene_type == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.scene_type);
        }
        if (extra.click_item_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.click_item_id);
        }
        if (extra.launch_type == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.launch_type);
        }
        if (extra.exposure_items == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(extra.exposure_items.length);
            // Each element gets its own -1 or 1 marker, so null entries inside a non-null array
            // are preserved.
            for (Integer value : extra.exposure_items) {
                if (value == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeInt(value);
                }
            }
        }
        if (extra.duration == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.duration);
        }
        // Strings are written directly, so a null string here needs no separate marker.
        parcel.writeString(extra.click_word);
        if (extra.last_item_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.last_item_id);
        }
        parcel.writeString(extra.tab_name);
        if (extra.rank == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.rank);
        }
        if (extra.share_content_type == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.share_content_type);
        }
        if (extra.click_type == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.click_type);
        }
        if (extra.position_item_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.position_item_id);
        }
        if (extra.exit_type == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.exit_type);
        }
        if (extra.item_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.item_id);
        }
        if (extra.words == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(extra.words.length);
            for (String value : extra.words) {
                parcel.writeString(value);
            }
        }
        if (extra.current_item_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.current_item_id);
        }
        if (extra.count == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.count);
        }
        parcel.writeString(extra.category_type);
        if (extra.index == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.index);
        }
        if (extra.relate_items == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(extra.relate_items.length);
            // Each element is written as a marker and then a long, mirroring the per-element
            // readLong in readStatisticsDataExtra.
            for (Long value : extra.relate_items) {
                if (value == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeLong(value);
                }
            }
        }
        if (extra.init_item_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.init_item_id);
        }
        if (extra.version == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.version);
        }
        if (extra.select_category == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.select_category);
        }
        if (extra.layout == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.layout);
        }
        parcel.writeString(extra.input);
        if (extra.share_type == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.share_type);
        }
        parcel.writeString(extra.extra_data);
        if (extra.exposure_item_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.exposure_item_id);
        }
        if (extra.special_list == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(extra.special_list.length);
            for (String value : extra.special_list) {
                parcel.writeString(value);
            }
        }
        if (extra.trending_words == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(extra.trending_words.length);
            for (String value : extra.trending_words) {
                parcel.writeString(value);
            }
        }
        if (extra.page == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(extra.page);
        }
        if (extra.author_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.author_id);
        }
        if (extra.show_category == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(extra.show_category.length);
            for (Integer value : extra.show_category) {
                if (value == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeInt(value);
                }
            }
        }
        // This is the last field on both sides. A field appended after it must also be read after
        // position_id in readStatisticsDataExtra.
        if (extra.position_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(extra.position_id);
        }
    }
}
