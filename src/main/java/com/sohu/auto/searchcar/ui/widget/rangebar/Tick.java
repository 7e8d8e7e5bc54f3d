package com.sohu.auto.searchcar.ui.widget.rangebar;

/**
 * One section of the bar: the values startValue .. startValue + contantsNum, spread over the
 * section's width (distance is the width of one value step).
 */
class Tick {

    private final int startValue;
    private final int contantsNum;
    private float startX;
    private float distance;

    Tick(int startValue, int contantsNum) {
        this.startValue = startValue;
        this.contantsNum = contantsNum;
    }

    int getStartValue() {
        return startValue;
    }

    int getContantsNum() {
        return contantsNum;
    }

    float getStartX() {
        return startX;
    }

    void setStartX(float startX) {
        this.startX = startX;
    }

    float getDistance() {
        return distance;
    }

    void setDistance(float distance) {
        this.distance = distance;
    }
}
