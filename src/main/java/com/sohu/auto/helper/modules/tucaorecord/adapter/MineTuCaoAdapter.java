package com.sohu.auto.helper.modules.tucaorecord.adapter;

import android.content.Context;

import com.sohu.auto.helper.entitys.TuCao;
import com.sohu.auto.helper.modules.trunk.choosecar.SimpleItemAdapter;

import java.util.List;

/**
 * One line per entry of the user's own tucao, showing the entry's text (the rows of trunk's SimpleItemAdapter).
 */
public class MineTuCaoAdapter extends SimpleItemAdapter {

	public MineTuCaoAdapter(Context context, List<?> items) {
		super(context, items, 1);
	}

	@Override
	protected CharSequence textOf(Object item) {
		return item instanceof TuCao ? ((TuCao) item).content : String.valueOf(item);
	}
}
