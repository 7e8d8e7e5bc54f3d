/*
 * Wraps a StatisticsData so that it can travel inside an Android Parcel, and rebuilds it on the
 * other side. writeToParcel walks the object and its nested StatisticsDataExtra field by field.
 * The Parcel constructor, reached through CREATOR, reads the same fields back in exactly the same
 * order. Each boxed number or object is preceded by an int marker, -1 for null and 1 for present.
 * Each array is preceded by its length, or -1 for null. Reads are positional, so any field added,
 * removed or reordered on one side must change the other side in the same way, or every later
 * value is misread.
 */
package com.sohu.auto.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Implements both the platform Parcelable contract and the org.parceler ParcelWrapper contract, so
 * callers can unwrap the plain entity with getParcel.
 */
public class StatisticsData$$Parcelable implements Parcelable, ParcelWrapper<StatisticsData> {

	/**
	 * Android finds this field by reflection under the name CREATOR when unparcelling, so it must
	 * stay public, static and named exactly this.
	 */
	public static final Creator$$2 CREATOR = new Creator$$2();

	/**
	 * The wrapped entity. It may be null, and that null itself survives a round trip through the
	 * parcel.
	 */
	private StatisticsData statisticsData;

	/**
	 * Wraps an existing entity for writing. The object is held by reference, not copied.
	 */
	public StatisticsData$$Parcelable(StatisticsData statisticsData) {
		this.statisticsData = statisticsData;
	}

	/**
	 * Mirrors writeToParcel. A leading -1 means the wrapped entity was null; any other marker
	 * means the fields follow.
	 */
	public StatisticsData$$Parcelable(Parcel in) {
		statisticsData = in.readInt() == -1 ? null : readStatisticsData(in);
	}

	/**
	 * Writes a -1 or 1 presence marker first, so a null entity costs a single int and the reader
	 * knows whether to parse further.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (statisticsData == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(1);
			writeStatisticsData(statisticsData, dest, flags);
		}
	}

	/**
	 * Reads the four StatisticsData fields in the order event_id, extral, session_id, time, which
	 * is the order writeStatisticsData writes them.
	 */
	private StatisticsData readStatisticsData(Parcel parcel) {
		StatisticsData statisticsData =  new StatisticsData();
		
		// A negative marker means null. Otherwise a long follows. For example, the sequence 1, 42
		// yields 42L, while -1 yields null and consumes nothing more.
		statisticsData.event_id = parcel.readInt() < 0 ? null : parcel.readLong();
		// The nested extra record uses the same marker scheme, then its many fields follow inline
		// in this same parcel.
		statisticsData.extral = parcel.readInt() == -1 ? null : readStatisticsDataExtra(parcel);
		// Strings carry no separate marker, because Parcel.readString itself returns null for a
		// string written as null.
		statisticsData.session_id = parcel.readString();
		statisticsData.time = parcel.readInt() < 0 ? null : parcel.readLong();
		
		return statisticsData;
	}
	
	/**
	 * Reads roughly forty fields positionally. The order here must match writeStatisticsDataExtra
	 * line for line, since a single mismatch shifts every later read.
	 */
	private StatisticsDataExtra readStatisticsDataExtra(Parcel parcel) {
		StatisticsDataExtra statisticsDataExtra =  new StatisticsDataExtra();
		
		// Boxed Integer fields follow the marker pattern: a negative marker gives null, otherwise
		// the next int is the value.
		statisticsDataExtra.select_tab = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.item_type = parcel.readInt() < 0 ? null : parcel.readInt();
		// For arrays, the first int is the length, and a negative length stands for a null array.
		// A length of 0 gives an empty, non-null array.
		int total_listLength = parcel.readInt();
		String[] total_list;
		if(total_listLength < 0){
			total_list = null;
		}else{
			total_list = new String[total_listLength];
			for (int total_listIndex = 0; total_listIndex < total_listLength; total_listIndex++) {
				total_list[total_listIndex] = parcel.readString();
			}
		}
		statisticsDataExtra.total_list = total_list;
		statisticsDataExtra.source = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.video = parcel.readInt() < 0 ? null : parcel.readLong();
		statisticsDataExtra.percent = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.scene_type = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.click_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
		statisticsDataExtra.launch_type = parcel.readInt() < 0 ? null : parcel.readInt();
		int exposure_itemsLength = parcel.readInt();
		Integer[] exposure_items;
		if(exposure_itemsLength < 0){
			exposure_items = null;
		}else{
			exposure_items = new Integer[exposure_itemsLength];
			for (int exposure_itemsIndex = 0; exposure_itemsIndex < exposure_itemsLength; exposure_itemsIndex++) {
				// Elements of Integer arrays carry their own presence markers. For example, the
				// sequence 2, 1, 7, -1 decodes to {7, null}.
				exposure_items[exposure_itemsIndex] = parcel.readInt() < 0 ? null : parcel.readInt();
			}
		}
		statisticsDataExtra.exposure_items = exposure_items;
		statisticsDataExtra.duration = parcel.readInt() < 0 ? null : parcel.readLong();
		statisticsDataExtra.click_word = parcel.readString();
		statisticsDataExtra.last_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
		statisticsDataExtra.tab_name = parcel.readString();
		statisticsDataExtra.rank = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.share_content_type = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.click_type = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.position_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
		statisticsDataExtra.exit_type = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.item_id = parcel.readInt() < 0 ? null : parcel.readLong();
		int wordsLength = parcel.readInt();
		String[] words;
		if(wordsLength < 0){
			words = null;
		}else{
			words = new String[wordsLength];
			for (int wordsIndex = 0; wordsIndex < wordsLength; wordsIndex++) {
				words[wordsIndex] = parcel.readString();
			}
		}
		statisticsDataExtra.words = words;
		statisticsDataExtra.current_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
		statisticsDataExtra.count = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.category_type = parcel.readString();
		statisticsDataExtra.index = parcel.readInt() < 0 ? null : parcel.readInt();
		// The relate_items array holds Long elements, each with its own marker followed by a long
		// when the element is present.
		int relate_itemsLength = parcel.readInt();
		Long[] relate_items;
		if(relate_itemsLength < 0){
			relate_items = null;
		}else{
			relate_items = new Long[relate_itemsLength];
			for (int relate_itemsIndex = 0; relate_itemsIndex < relate_itemsLength; relate_itemsIndex++) {
				// Any negative marker makes the element null. Otherwise a full long is read, so
				// the reader consumes four or twelve bytes per element.
				relate_items[relate_itemsIndex] = parcel.readInt() < 0 ? null : parcel.readLong();
			}
		}
		statisticsDataExtra.relate_items = relate_items;
		statisticsDataExtra.init_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
		statisticsDataExtra.version = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.select_category = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.layout = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.input = parcel.readString();
		statisticsDataExtra.share_type = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.extra_data = parcel.readString();
		statisticsDataExtra.exposure_item_id = parcel.readInt() < 0 ? null : parcel.readLong();
		int special_listLength = parcel.readInt();
		String[] special_list;
		if(special_listLength < 0){
			special_list = null;
		}else{
			special_list = new String[special_listLength];
			for (int special_listIndex = 0; special_listIndex < special_listLength; special_listIndex++) {
				special_list[special_listIndex] = parcel.readString();
			}
		}
		statisticsDataExtra.special_list = special_list;
		
		
		// The trending_words array is read directly after special_list, matching the write order.
		int trending_wordsLength = parcel.readInt();
		String[] trending_words;
		if(trending_wordsLength < 0){
			trending_words = null;
		}else{
			trending_words = new String[trending_wordsLength];
			for (int trending_wordsIndex = 0; trending_wordsIndex < trending_wordsLength; trending_wordsIndex++) {
				trending_words[trending_wordsIndex] = parcel.readString();
			}
		}
		statisticsDataExtra.trending_words = trending_words;
		statisticsDataExtra.page = parcel.readInt() < 0 ? null : parcel.readInt();
		statisticsDataExtra.author_id = parcel.readInt() < 0 ? null : parcel.readLong();
		
		// The show_category array uses the same per-element null markers as exposure_items.
		int show_categoryLength = parcel.readInt();
		Integer[] show_category;
		if(show_categoryLength < 0){
			show_category = null;
		}else{
			show_category = new Integer[show_categoryLength];
			for (int show_categoryIndex = 0; show_categoryIndex < show_categoryLength; show_categoryIndex++) {
				show_category[show_categoryIndex] = parcel.readInt() < 0 ? null : parcel.readInt();
			}
		}
		statisticsDataExtra.show_category = show_category;
		// position_id is the last field in the stream, so nothing may be read after it for this
		// record.
		statisticsDataExtra.position_id = parcel.readInt() < 0 ? null : parcel.readLong();
		return statisticsDataExtra;
	}

	/**
	 * Writes event_id, extral, session_id and time, each nullable non-string value guarded by a
	 * -1/1 marker, in the order readStatisticsData expects.
	 */
	private void writeStatisticsData(StatisticsData StatisticsData, Parcel parcel, int flags) {
		if(StatisticsData.event_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(StatisticsData.event_id);
		}
		// When extral is present, its whole body is written inline right after the marker rather
		// than as a separate parcelable.
		if(StatisticsData.extral == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writeStatisticsDataExtra(StatisticsData.extral, parcel, flags);
		}
		// Parcel.writeString accepts null, so session_id needs no marker of its own.
		parcel.writeString(StatisticsData.session_id);
		if(StatisticsData.time == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(StatisticsData.time);
		}
	}

	
	
	
	/**
	 * Produces the byte layout that readStatisticsDataExtra consumes. Every branch writes either
	 * one int for null, or a marker followed by the value.
	 */
	private void writeStatisticsDataExtra(StatisticsDataExtra statisticsDataExtra, Parcel parcel, int flags) {
		if(statisticsDataExtra.select_tab == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.select_tab);
		}
		if(statisticsDataExtra.item_type == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.item_type);
		}
		// String arrays write their length instead of a marker, then each element through
		// writeString, which also handles null elements.
		if(statisticsDataExtra.total_list == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(statisticsDataExtra.total_list.length);
			for (String total_listElement : statisticsDataExtra.total_list) {
				parcel.writeString(total_listElement);
			}
		}
		if(statisticsDataExtra.source == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.source);
		}
		if(statisticsDataExtra.video == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.video);
		}
		if(statisticsDataExtra.percent == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.percent);
		}
		if(statisticsDataExtra.scene_type == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.scene_type);
		}
		if(statisticsDataExtra.click_item_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.click_item_id);
		}
		if(statisticsDataExtra.launch_type == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.launch_type);
		}
		// Integer arrays write their length, then a marker and value for each element. For
		// example, {7, null} becomes 2, 1, 7, -1.
		if(statisticsDataExtra.exposure_items == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(statisticsDataExtra.exposure_items.length);
			for (Integer exposure_itemsElement : statisticsDataExtra.exposure_items) {
				if(exposure_itemsElement == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					parcel.writeInt(exposure_itemsElement);
				}
			}
		}
		if(statisticsDataExtra.duration == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.duration);
		}
		// click_word is written bare, with null carried by writeString itself, to match the plain
		// readString on the read side.
		parcel.writeString(statisticsDataExtra.click_word);
		if(statisticsDataExtra.last_item_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.last_item_id);
		}
		parcel.writeString(statisticsDataExtra.tab_name);
		if(statisticsDataExtra.rank == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.rank);
		}
		if(statisticsDataExtra.share_content_type == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.share_content_type);
		}
		if(statisticsDataExtra.click_type == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.click_type);
		}
		if(statisticsDataExtra.position_item_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.position_item_id);
		}
		if(statisticsDataExtra.exit_type == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.exit_type);
		}
		
		if(statisticsDataExtra.item_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.item_id);
		}
		if(statisticsDataExtra.words == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(statisticsDataExtra.words.length);
			for (String wordsElement : statisticsDataExtra.words) {
				parcel.writeString(wordsElement);
			}
		}
		if(statisticsDataExtra.current_item_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.current_item_id);
		}
		if(statisticsDataExtra.count == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.count);
		}
		parcel.writeString(statisticsDataExtra.category_type);
		if(statisticsDataExtra.index == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.index);
		}
		// Long elements write a marker and then a long, mirroring the loop in
		// readStatisticsDataExtra.
		if(statisticsDataExtra.relate_items == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(statisticsDataExtra.relate_items.length);
			for (Long relate_itemsElement : statisticsDataExtra.relate_items) {
				if(relate_itemsElement == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					parcel.writeLong(relate_itemsElement);
				}
			}
		}
		if(statisticsDataExtra.init_item_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.init_item_id);
		}
		if(statisticsDataExtra.version == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.version);
		}
		if(statisticsDataExtra.select_category == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.select_category);
		}
		if(statisticsDataExtra.layout == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.layout);
		}
		parcel.writeString(statisticsDataExtra.input);
		if(statisticsDataExtra.share_type == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.share_type);
		}
		parcel.writeString(statisticsDataExtra.extra_data);
		if(statisticsDataExtra.exposure_item_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.exposure_item_id);
		}
		if(statisticsDataExtra.special_list == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(statisticsDataExtra.special_list.length);
			for (String special_listElement : statisticsDataExtra.special_list) {
				parcel.writeString(special_listElement);
			}
		}
		
		if(statisticsDataExtra.trending_words == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(statisticsDataExtra.trending_words.length);
			for (String trending_wordsElement : statisticsDataExtra.trending_words) {
				parcel.writeString(trending_wordsElement);
			}
		}
		if(statisticsDataExtra.page == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(statisticsDataExtra.page);
		}
		if(statisticsDataExtra.author_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.author_id);
		}
		if(statisticsDataExtra.show_category == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(statisticsDataExtra.show_category.length);
			for (Integer show_categoryElement : statisticsDataExtra.show_category) {
				if(show_categoryElement == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					parcel.writeInt(show_categoryElement);
				}
			}
		}
		if(statisticsDataExtra.position_id == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeLong(statisticsDataExtra.position_id);
		}
	}

	/**
	 * Returns the wrapped entity, or null if null was wrapped or read from the parcel.
	 */
	@Override
	public StatisticsData getParcel() {
		return statisticsData;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this factory to rebuild wrappers from a Parcel and to size arrays of them.
	 */
	public static final class Creator$$2 implements Creator<StatisticsData$$Parcelable> {

		@Override
		public StatisticsData$$Parcelable createFromParcel(Parcel source) {
			return new StatisticsData$$Parcelable(source);
		}

		@Override
		public StatisticsData$$Parcelable[] newArray(int size) {
			return new StatisticsData$$Parcelable[size];
		}
	}
}
