/*
 * Carries the user's car list after it changes; the constructor keeps the given reference, so
 * later edits to that list show through the event.
 */
package com.sohu.auto.helpernew.event;

import com.sohu.auto.helpernew.entity.Car;

import java.util.List;

/**
 * 用户车辆变更时产生
 *
 */
public class UserCarChangeEvent {
    public List<Car> mCars;

    public UserCarChangeEvent(List<Car> cars) {
        mCars = cars;
    }
}
