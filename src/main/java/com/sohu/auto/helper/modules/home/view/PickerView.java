package com.sohu.auto.helper.modules.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical text picker: the selected entry is drawn in the middle with its neighbours above and
 * below; dragging by one row height moves the selection and reports it. It starts on the middle
 * entry.
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> data = new ArrayList<String>();
	private int selected;
	private String lable = "";
	private onSelectListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float rowHeight;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = 40 * context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(rowHeight / 2);
	}

	public void setData(List<String> data) {
		this.data = data;
		selected = data.size() / 2;
		invalidate();
	}

	public void setLable(String lable) {
		this.lable = lable;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	public String getSelected() {
		return data.isEmpty() ? null : data.get(selected);
	}

	/** Moves the selection by step rows (kept inside the list) and reports the new entry. */
	public void move(int step) {
		int target = Math.max(0, Math.min(data.size() - 1, selected + step));
		if (target != selected) {
			selected = target;
			invalidate();
			if (listener != null) {
				listener.onSelect(data.get(selected));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize((int) (rowHeight * 5), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		for (int i = 0; i < data.size(); i++) {
			float y = centerY + (i - selected) * rowHeight;
			if (y < -rowHeight || y > getHeight() + rowHeight) {
				continue;
			}
			paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
			canvas.drawText(data.get(i) + (i == selected ? lable : ""), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			if (Math.abs(dy) >= rowHeight) {
				// dragging down shows earlier entries
				move(dy > 0 ? -1 : 1);
				lastY = event.getY();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
