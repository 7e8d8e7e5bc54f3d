package com.sohu.auto.helper.modules.tucaorecord.adapter;

import android.content.Context;

import java.util.List;

/**
 * One line per entry of every tucao, showing the entry's text: the same rows as {@link MineTuCaoAdapter}.
 */
public class TuCaoListAdapter extends MineTuCaoAdapter {

	public TuCaoListAdapter(Context context, List<?> items) {
		super(context, items);
	}
}
