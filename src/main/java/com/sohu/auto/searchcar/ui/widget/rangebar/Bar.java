/*
 * Draws the horizontal track of a range selector and converts between x positions and values using
 * an array of Tick segments. The constructor takes a header margin off each end of the track and
 * splits the rest into equal segments, one per tick. Each tick gets its start x and a per-value
 * step equal to the segment width divided by its value count. getNearestX snaps an x to a value
 * step, getThumbValue and getThumbX map between x and value, and getSelectionValue returns the
 * value range of the segment under x. The index lookups return -1 for a point left of the first
 * tick and -2 for one past the last.
 */
package com.sohu.auto.searchcar.ui.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.searchcar.R;

/**
 * This class represents the horizontal line over which the thumbs slide
 */
class Bar {

    private final float mLeftX;
    private final float mRightX;
    private final float mY;
    private final float mTickStartY;
    private final float mTickHeight;

    private Paint barPaint;
    private Paint bigTickPaint;
    private Paint smallTickPaint;
    private Paint numberPaint;

    private int mNumSegments;
    private float mTickDistance;

    private Tick[] ticks;

    private int dip5;
    private int dip7;
    private int dip4;
    private int text_gray;
    private int bar_gray;
    private int bigTickLength;
    private int headerLength;
    private Context context;

    Bar(Context ctx, float x, float y, float length,Tick[]ticks) {
        this.ticks= ticks;
        this.context =ctx;
        text_gray = context.getResources().getColor(R.color.cG3);
        bar_gray = context.getResources().getColor(R.color.cG3);
        dip5 = DeviceInfo.dip2px(ctx,5);
        dip7 = DeviceInfo.dip2px(ctx,7);
        dip4 = DeviceInfo.dip2px(ctx,4);
        bigTickLength = DeviceInfo.dip2px(ctx,9);
        headerLength = DeviceInfo.dip2px(ctx, 15);
        mLeftX = x;
        mRightX = x + length;
        mY = y;

        this.mNumSegments = ticks.length;
        // Example: length 600 px, a 45 px header and 3 ticks give (600 - 90) / 3 = 170 px per
        // segment.
        this.mTickDistance = (length -headerLength*2)/ this.mNumSegments;

        // With zero tick height, the tick start Y equals the bar Y, so labels are placed relative
        // to the bar line.
        mTickHeight = 0;
        mTickStartY = mY - mTickHeight / 2;

        barPaint = new Paint();
        barPaint.setColor(bar_gray);
        barPaint.setStrokeWidth(dip4);
        barPaint.setAntiAlias(true);

        bigTickPaint = new Paint();
        bigTickPaint.setColor(bar_gray);
        bigTickPaint.setStrokeWidth(2);
        bigTickPaint.setAntiAlias(true);

        smallTickPaint = new Paint();
        smallTickPaint.setColor(bar_gray);
        smallTickPaint.setStrokeWidth(2);
        smallTickPaint.setAntiAlias(true);

        numberPaint = new Paint();
        numberPaint.setColor(text_gray);
        numberPaint.setAntiAlias(true);

        for (int i = 0; i < mNumSegments; ++i) {
            float startX = i * mTickDistance + mLeftX+ headerLength;
            Tick t = ticks[i];
            t.setStartX(startX);
            // A tick with 10 values in a 170 px segment gets a 17 px step per value.
            t.setDistance(this.mTickDistance / t.getContantsNum());
        }
    }
    /**
     * Replaces all four paints with new ones; only the number color resource differs from the
     * constructor, and the bar color stays the same.
     */
    public void changeNightMode() {
        text_gray = context.getResources().getColor(R.color.C_ebebeb);
        bar_gray = context.getResources().getColor(R.color.cG3);
        barPaint = new Paint();
        barPaint.setColor(bar_gray);
        barPaint.setStrokeWidth(dip4);
        barPaint.setAntiAlias(true);

        bigTickPaint = new Paint();
        bigTickPaint.setColor(bar_gray);
        bigTickPaint.setStrokeWidth(2);
        bigTickPaint.setAntiAlias(true);

        smallTickPaint = new Paint();
        smallTickPaint.setColor(bar_gray);
        smallTickPaint.setStrokeWidth(2);
        smallTickPaint.setAntiAlias(true);

        numberPaint = new Paint();
        numberPaint.setColor(text_gray);
        numberPaint.setAntiAlias(true);
    }

    /**
     * Draws the appropriate parts of the Bar in the Canvas provided
     *
     * @param canvas - The Canvas on which to draw
     */
    void draw(Canvas canvas) {
        // Draws the full line from the left edge to the right edge, including both header margins.
        canvas.drawLine(mLeftX, mY, mRightX, mY, barPaint);
    }
    private void drawTickAndText(Canvas canvas,int value,float x){
        canvas.drawLine(x, mY - bigTickLength, x, mY, bigTickPaint);
        canvas.drawText(String.valueOf(value), x-dip5, mTickStartY - dip7, numberPaint);
    }

    float getLeftX() {
        return mLeftX;
    }
    float getHeaderLength(){
        return headerLength;
    }
    float getRightX() {
        return mRightX;
    }
    /**
     * Inside either header margin, x snaps to the bar end itself, not to a tick. Otherwise it
     * snaps to the nearest value step: with the left edge at 0, segment 1 starting at 215, step 17
     * and x = 240, the offset is 1, giving 215 + 17 = 232.
     */
    float getNearestX(float x){
        float nearestX;
        if(x<mLeftX+headerLength){
            nearestX = mLeftX;
        }else if(x>mRightX-headerLength){
            nearestX = mRightX;
        }else{
            int thumbXBelongTickIndex = getThumbXBelongTickIndex(x);
            nearestX = mLeftX+thumbXBelongTickIndex*mTickDistance+headerLength+getOffsetValueInTick(x,thumbXBelongTickIndex)*ticks[thumbXBelongTickIndex].getDistance();
        }
        return nearestX;
    }
    int getThumbValue(float x){
        int index = getThumbXBelongTickIndex(x);
        // Indices -1 and -2 map to fixed values instead of an offset within a tick.
        int value = index==-1?0:(index==-2?101:ticks[index].getStartValue()+getOffsetValueInTick(x,index));
        return  value;
    }
    float getThumbX(int value){
        int valueBelongTickIndex = getValueBelongTickIndex(value);
        float x = valueBelongTickIndex==-1?mLeftX:(valueBelongTickIndex==-2?mRightX:getOffsetXInTick(value,valueBelongTickIndex));
        return  x;
    }
    private int getThumbXBelongTickIndex(float x){
        for(int i=0;i<ticks.length;i++){
            Tick tick = ticks[i];
            // Bounds are inclusive, so a boundary shared by two ticks belongs to the earlier one.
            if(x>=tick.getStartX()&&x<=tick.getStartX()+tick.getDistance()*tick.getContantsNum()) return i;
        }
        // Needs at least one tick; any x not inside a tick range gives -1 if it lies left of the
        // first tick and -2 otherwise.
        return x<ticks[0].getStartX()?-1:-2;
    }
    public int[] getSelectionValue(float x){
        int[] value;
        int index = getThumbXBelongTickIndex(x);
        if(index==-1){
            value = new int[2];
            // value[0] stays 0, so a point left of the bar selects from 0 up to the first tick's
            // start value.
            value[1] = ticks[0].getStartValue();
        }else{
            int max = ticks[ticks.length-1].getStartValue()+ticks[ticks.length-1].getContantsNum();
            // Past the end, the range is max to max + 1, where max is the last tick's start value
            // plus its value count.
            value = index==-2?new int[]{max,max+1}:new int[]{ticks[index].getStartValue(),ticks[index].getStartValue()+ticks[index].getContantsNum()};
        }
        return value;
    }
    private int getValueBelongTickIndex(int value){
        for(int i=0;i<ticks.length;i++){
            Tick tick = ticks[i];
            if(value>=tick.getStartValue()&&value<=tick.getStartValue()+tick.getContantsNum()) return i;
        }
        return value<ticks[0].getStartValue()?-1:-2;
    }
    private int getOffsetValueInTick(float x,int index){
        float subDistance = ticks[index].getDistance();
        float dis = x-ticks[index].getStartX();
        if(dis<0) dis=-dis;
        // Adding half a step before the integer cast rounds to the nearest step: distance 25 with
        // step 17 gives (25 + 8.5) / 17 = 1.97, so 1.
        return (int)((dis+subDistance/2.0)/subDistance);
    }
    private float getOffsetXInTick(int value,int index){
        // Inverse of the step mapping: value 12 in a tick that starts at value 10 and x 215, with
        // step 17, gives 215 + 2 * 17 = 249.
        return ticks[index].getStartX()+(value-ticks[index].getStartValue())*ticks[index].getDistance();
    }
}
