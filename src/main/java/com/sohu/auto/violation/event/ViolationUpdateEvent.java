package com.sohu.auto.violation.event;

/**
 * Posted when a car was added ("add"), updated ("update") or deleted ("delete"), so the car list
 * reloads.
 */
public class ViolationUpdateEvent {
    public String operationType;
    public Integer carId;

    public ViolationUpdateEvent(String operationType, Integer carId) {
        this.operationType = operationType;
        this.carId = carId;
    }
}
