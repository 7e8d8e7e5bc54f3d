/*
 * An ExpandableListView that draws the current group's header pinned over the top of the list,
 * plus an optional side index with a floating letter popup. The adapter passed to setAdapter must
 * also implement PinnedHeaderAdapter; its state for a position decides whether the header shows,
 * and its state for group 0, child 0 switches the whole list into an always-expanded mode.
 * onLayout, onScroll and dispatchDraw all call configureHeaderView to refresh the header's content
 * and visibility, and dispatchDraw then draws it, shifted up as the next group pushes in. Touches
 * on the side index select a group and move a popup window, added through WindowManager, showing
 * that index entry.
 */
package com.sohu.auto.base.widget.iphonetreeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.auto.base.R;

import java.util.List;

/**
 * Expandable list with a pinned group header and an optional side index.
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * Alpha passed to configurePinnedHeader; the header is always configured fully opaque.
     */
    private static final int MAX_ALPHA = 255;

    private ExpandableListAdapter mExpandableListAdapter;
    private PinnedHeaderAdapter mPinnedHeaderAdapter;

    private View mHeaderView;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    private boolean mHeaderViewVisible;

    /**
     * Last header state seen in onLayout; starting at -1, which matches no state constant, makes
     * the first layout with a header always lay it out.
     */
    private int mOldState = -1;
    /**
     * Negative half of the screen height, the base for the popup's y position; on a 1920 px tall
     * display it is -960.
     */
    private int mOffsetY;

    private Context mContext;
    private WindowManager mWindowManager;
    private FrameLayout flIndicator;
    private TextView mDialogText;
    private IndexIndicatorView mIndexIndicatorView;

    /**
     * Group under the top edge in the last dispatchDraw, or -1 before any group is found.
     */
    private int mIndicatorGroupId = -1;
    private int mIndicatorGroupHeight;
    /**
     * Visible height of the pinned header; it is less than mIndicatorGroupHeight while the next
     * group's row pushes it up.
     */
    private int mShowHeight = 0;
    /**
     * Extra vertical offset added to the popup's y, set by setExtraTop.
     */
    private int mExtraTop;

    private float mDownX;
    private float mDownY;
    private int popup_offset_left;
    private boolean mIsBrandListTab;

    /**
     * Adapter contract for the pinned group header and the index list.
     */
    public interface PinnedHeaderAdapter {

        /**
         * The three constants are the values getPinnedHeaderState can return; configureHeaderView
         * ignores any other value and leaves visibility unchanged.
         */
        public static final int PINNED_HEADER_GONE = 0;

        public static final int PINNED_HEADER_VISIBLE = 1;

        public static final int ALL_GROUP_EXPAND_NO_CLICK = 2;

        int getPinnedHeaderState(int groupPosition, int childPosition);

        void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

        boolean getChildLastView(int itemPosition);

        List<String> getIndexList();
    }

    public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public IphoneTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.IphoneTreeView);
        try {
            // Horizontal offset of the index popup, read only in this constructor and used as the
            // popup's x in createDialogText.
            popup_offset_left = a.getDimensionPixelSize(R.styleable.IphoneTreeView_popup_offset_left, 0);
        } finally {
            a.recycle();
        }
        init(context);
    }

    public IphoneTreeView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mOffsetY = -(dm.heightPixels / 2);
    }

    /**
     * Removing the fading edge keeps the list's top fade from drawing over the pinned header;
     * requestLayout makes onMeasure measure the new header.
     */
    public void setHeaderView(View view, float position) {
        mHeaderView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setExtraTop(int extraTop, boolean isBrandListTab) {
        mExtraTop = extraTop;
        mIsBrandListTab = isBrandListTab;
    }

    /**
     * The base setAdapter must run first, since it stores mPinnedHeaderAdapter, whose index list
     * is handed to the indicator view here.
     */
    public void setAdapter(ExpandableListAdapter adapter, IndexIndicatorView indexIndicatorView) {
        setAdapter(adapter);

        if (indexIndicatorView == null) {
            throw new NullPointerException();
        }
        indexIndicatorView.setAdapter(mPinnedHeaderAdapter.getIndexList(), mIsBrandListTab);
        mIndexIndicatorView = indexIndicatorView;
        if (mIndexIndicatorView != null) {
            createDialogText();
            setIndexIndicatorViewTouch();
        }
    }

    /**
     * Clearing flIndicator lets setDialogText create a fresh popup on the next touch; if
     * removeView throws, the field keeps its old view.
     */
    public void removeDialogText() {
        if (flIndicator != null) {
            try {
                mWindowManager.removeView(flIndicator);
                flIndicator = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void registerListener() {
        setOnScrollListener(this);
    }

    /**
     * While the header shows, a touch inside its rectangle is kept from the list, and an up inside
     * it with little movement counts as a header click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        if (mHeaderViewVisible) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    // A down inside the header is not passed to super, so the list row beneath the
                    // header does not react to it.
                    if (mDownX > mHeaderViewWidth || mDownY > mHeaderViewHeight) {
                        result = super.onTouchEvent(ev);
                    }
                    break;  
                case MotionEvent.ACTION_MOVE:
                // ACTION_MOVE and every other action not named here share this branch and go to
                // the list unchanged.
                default:
                    result = super.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_UP:
                    float x = ev.getX();
                    float y = ev.getY();
                    float offsetX = Math.abs(x - mDownX);
                    float offsetY = Math.abs(y - mDownY);
                    // The up point must lie inside the header and the drag distance within the
                    // header's size; for example, a 40 px high header rejects a release 50 px
                    // below the down point.
                    if (x <= mHeaderViewWidth && y <= mHeaderViewHeight && offsetX <= mHeaderViewWidth
                            && offsetY <= mHeaderViewHeight) {
                        if (mHeaderView != null) {
                            headerViewClick();
                        }
                    } else {
                        result = super.onTouchEvent(ev);
                    }
                    break;
            }
        } else {
            result = super.onTouchEvent(ev);
        }

        return result;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Throws ClassCastException unless the adapter also implements PinnedHeaderAdapter; its
        // state for group 0, child 0 acts as a list-wide mode flag.
        mPinnedHeaderAdapter = (PinnedHeaderAdapter) adapter;
        mExpandableListAdapter = adapter;

        if (PinnedHeaderAdapter.ALL_GROUP_EXPAND_NO_CLICK == mPinnedHeaderAdapter.getPinnedHeaderState(0, 0)) {
            // In always-expanded mode every group is opened once here; performItemClick and
            // headerViewClick then stop clicks from collapsing them.
            for (int i = 0; i < mExpandableListAdapter.getGroupCount(); i++) {
                this.expandGroup(i);
            }
        }
        registerListener();
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean ret;
        // The flat list position is turned into a packed group/child position to tell group rows
        // from child rows.
        long pos = this.getExpandableListPosition(position);
        int positionGroup = ExpandableListView.getPackedPositionGroup(pos);
        int positionType = ExpandableListView.getPackedPositionType(pos);
        if (PinnedHeaderAdapter.ALL_GROUP_EXPAND_NO_CLICK == mPinnedHeaderAdapter.getPinnedHeaderState(0, 0)
                && positionType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            // Returning true marks the click handled without calling super, so the group does not
            // toggle.
            ret = true;
        } else {
            ret = super.performItemClick(view, position, id);
            if (positionType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                // After a normal group click the list scrolls so that group is at the top.
                this.setSelectedGroup(positionGroup);
            }
        }
        return ret;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // The header is as wide as the display, not this view; touch tests in onTouchEvent use
            // this width.
            mHeaderViewWidth = wm.getDefaultDisplay().getWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mPinnedHeaderAdapter == null || mExpandableListAdapter == null) {
            return;
        }
        long flatPostion = this.getExpandableListPosition(this.getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(flatPostion);
        int childPos = ExpandableListView.getPackedPositionChild(flatPostion);
        int state = mPinnedHeaderAdapter.getPinnedHeaderState(groupPos, childPos);
        // The header is laid out again only when the state for the first visible row changes, not
        // on every layout pass.
        if (mHeaderView != null && mPinnedHeaderAdapter != null && state != mOldState) {
            mOldState = state;
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
        }
        configureHeaderView(groupPos, childPos);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The row under the top-left corner is the one the pinned header stands for.
        int npos = pointToPosition(0, 0);
        if (npos != AbsListView.INVALID_POSITION) {
            long flatPos = this.getExpandableListPosition(npos);
            int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
            int childPosition = ExpandableListView.getPackedPositionChild(flatPos);

            configureHeaderView(groupPosition, childPosition);
            // A child position of -1 means that row is a group row, so its height is taken as the
            // header height.
            if (childPosition == AbsListView.INVALID_POSITION) {
                View view = getChildAt(npos - getFirstVisiblePosition());
                mIndicatorGroupHeight = view.getHeight();
            }
            // Until a group row has been seen its height is unknown, and the header is not drawn.
            if (mIndicatorGroupHeight == 0) {
                return;
            }
            if (groupPosition != mIndicatorGroupId) {
                mIndicatorGroupId = groupPosition;
            }
            if (mIndicatorGroupId == -1) {
                return;
            }
            mShowHeight = mIndicatorGroupHeight;
            // Finds the row just below the header's height; if it belongs to another group, that
            // row's top limits how much header shows. With a 100 px group row and the next group's
            // top at 60, mShowHeight becomes 60.
            int nEndPos = pointToPosition(0, mIndicatorGroupHeight);
            if (nEndPos != AbsListView.INVALID_POSITION) {
                long pos = this.getExpandableListPosition(nEndPos);
                int groupPos = ExpandableListView.getPackedPositionGroup(pos);
                if (groupPos != mIndicatorGroupId) {
                    View viewNext = this.getChildAt(nEndPos - this.getFirstVisiblePosition());
                    mShowHeight = viewNext.getTop();
                }
            }
        }
        if (mHeaderViewVisible) {
            int saveCount = canvas.save();
            // Shifting the canvas up by the hidden part, 40 px in that example, makes the next
            // group appear to push the header off the top.
            canvas.translate(0, -(mIndicatorGroupHeight - mShowHeight));
            drawChild(canvas, mHeaderView, getDrawingTime());
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long flatPos = this.getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
        int childPosition = ExpandableListView.getPackedPositionChild(flatPos);
        configureHeaderView(groupPosition, childPosition);

        if (mIndexIndicatorView != null) {
            // Highlights the index entry for the group at the top, keeping the side index in step
            // with scrolling.
            mIndexIndicatorView.lightIndexText(groupPosition);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Toggles the group at the top: expandGroup returns false when the group is already open, and
     * then it is collapsed instead.
     */
    private void headerViewClick() {

        if (PinnedHeaderAdapter.ALL_GROUP_EXPAND_NO_CLICK != mPinnedHeaderAdapter.getPinnedHeaderState(0, 0)) {
            long packedPosition = this.getExpandableListPosition(this.getFirstVisiblePosition());
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            if (!this.expandGroup(groupPosition)) {
                this.collapseGroup(groupPosition);
            }
            this.setSelectedGroup(groupPosition);
        }
    }

    private void configureHeaderView(int groupPosition, int childPosition) {
        if ((mHeaderView == null) || (mPinnedHeaderAdapter == null)
                || (((ExpandableListAdapter) mPinnedHeaderAdapter).getGroupCount() == 0)) {
            return;
        }

        int state = mPinnedHeaderAdapter.getPinnedHeaderState(groupPosition, childPosition);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                // In the visible state the header shows only while its group is expanded, so a
                // collapsed group at the top has no pinned copy.
                this.mHeaderViewVisible = (true == isGroupExpanded(groupPosition));
                break;
            case PinnedHeaderAdapter.ALL_GROUP_EXPAND_NO_CLICK:
                mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                this.mHeaderViewVisible = true;
                break;
            default:
                break;
        }
    }

    /**
     * Builds the popup once, hidden; a later setDialogText makes it visible.
     */
    private void createDialogText() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (flIndicator == null) {
            flIndicator = (FrameLayout) inflate.inflate(R.layout.dialog_indexindicatorview, null);
            mDialogText = (TextView) flIndicator.findViewById(R.id.tv_right_list_indicator);
            // Backgrounds with an alpha of 220 out of 255 are slightly see-through.
            flIndicator.getBackground().setAlpha(220);
            flIndicator.setVisibility(View.INVISIBLE);

            // Adding the window is posted, so it runs later on this view's message queue rather
            // than during setAdapter.
            this.post(() -> {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
                lp.x = popup_offset_left;
                try {
                    mWindowManager.addView(flIndicator, lp);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    private void setDialogText(View v, MotionEvent event) {
        if (flIndicator == null) {
            createDialogText();
        }

        // getViewIndex maps the touch y to an index entry; a negative result means no entry, and
        // nothing changes.
        int viewIndex = mIndexIndicatorView.getViewIndex((int) event.getY());
        if (viewIndex >= 0) {
            // Jump to the group of the touched index entry
            this.setSelectedGroup(viewIndex);
            String content = mPinnedHeaderAdapter.getIndexList().get(viewIndex);
            if (content != null && content.length() > 0) {
                mDialogText.setText(content);
                flIndicator.setVisibility(View.VISIBLE);
                // Until the posted addView has run, the popup has no window layout params, so only
                // its text and visibility are updated.
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) flIndicator.getLayoutParams();
                if (params != null && v != null && v instanceof ViewGroup) {
                    View child = ((ViewGroup) v).getChildAt(viewIndex);
                    // Places the popup level with the touched entry: base offset, plus extra top,
                    // plus the entry's top within the index view, plus half the popup's height.
                    params.y = mOffsetY + mExtraTop + child.getTop() + flIndicator.getHeight() / 2;
                    mWindowManager.updateViewLayout(flIndicator, params);
                }
            }
        }
    }

    private void setIndexIndicatorViewTouch() {
        // Down and move both select and show the touched entry; up or cancel hides and removes the
        // popup.
        mIndexIndicatorView.setOnTouchListener((v, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mIndexIndicatorView.setIsClickIndex(true);
                    setDialogText(v, event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    mIndexIndicatorView.setIsClickIndex(true);
                    setDialogText(v, event);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mIndexIndicatorView.setIsClickIndex(false);
                    flIndicator.setVisibility(View.INVISIBLE);
                    removeDialogText();
                    break;

                default:
                    break;
            }
            // Returning false leaves the event to the index view's own touch handling as well.
            return false;
        });
    }
}
