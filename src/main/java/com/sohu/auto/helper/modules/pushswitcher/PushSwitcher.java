/*
 * Schedules and cancels two kinds of per-car reminder alarms through the shared AutoApplication: a
 * check alarm and an insurance alarm, each keyed by the car's id parsed as an int. openPush and
 * closePush walk every car in autoApplication.sCarArrayList, and the single-car methods apply the
 * same conditions to one car. A field counts as present when it is neither null nor the literal
 * text "null". The check alarm needs the date or the type, while the insurance alarm needs only
 * the date.
 */
package com.sohu.auto.helper.modules.pushswitcher;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.entitys.Car;

import java.text.ParseException;

public class PushSwitcher {
    /**
     * Application object that owns the car list and the alarm start and stop methods.
     */
    private AutoApplication autoApplication;

    public PushSwitcher(AutoApplication autoApplication) {
        this.autoApplication = autoApplication;
    }

    /**
     * Factory that returns a new instance on each call, so no state is shared between callers.
     */
    public static PushSwitcher getPushSwitcher(AutoApplication autoApplication) {
        return new PushSwitcher(autoApplication);
    }

    /**
     * 开启所有push
     */
    public void openPush() {
        // The loop runs on the list the application holds at call time, so cars added later need
        // another call or openVerificationPush/openInsurancePush.
        for (Car car : autoApplication.sCarArrayList) {
            // The non-short-circuit & and | still evaluate both sides, which is harmless here
            // because "null".equals(x) returns false for null instead of throwing.
            if ((car.certificateDate != null & !"null".equals(car.certificateDate))
                    | (car.certificateType != null & !"null".equals(car.certificateType))) {
                try {
                    // Integer.parseInt throws NumberFormatException for a null or non-numeric type
                    // or id. For example, a date with a null type reaches this line, the exception
                    // is printed, and the loop goes on to the next car.
                    autoApplication.startCarCheckAlarm(car.certificateDate, Integer.parseInt(car.certificateType),
                            Integer.parseInt(car.id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if ((car.certificateDate != null & !"null".equals(car.certificateDate))) {
                try {
                    // startCarInsuranceAlarm declares ParseException, so a date it cannot parse
                    // skips only this car's insurance alarm.
                    autoApplication.startCarInsuranceAlarm(car.certificateDate, Integer.parseInt(car.id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 关闭所有push
     */
    public void closePush() {
        // Stopping uses the same presence tests as starting, so it cancels only alarms that
        // openPush could have started.
        for (Car car : autoApplication.sCarArrayList) {
            if ((car.certificateDate != null & !"null".equals(car.certificateDate))
                    | (car.certificateType != null & !"null".equals(car.certificateType))) {
                try {
                    autoApplication.stopCarCheckAlarm(Integer.parseInt(car.id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Stopping needs only the id, so the date is checked here but not passed on.
            if ((car.certificateDate != null & !"null".equals(car.certificateDate))) {
                try {
                    autoApplication.stopCarInsuranceAlarm(Integer.parseInt(car.id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 开启一个车辆的验证push
     * 
     * @param car
     *            车辆对象
     */
    public void openVerificationPush(Car car) {
        // Same test and parsing as the check branch of openPush, applied to one car.
        if ((car.certificateDate != null & !"null".equals(car.certificateDate))
                | (car.certificateType != null & !"null".equals(car.certificateType))) {
            try {
                autoApplication.startCarCheckAlarm(car.certificateDate, Integer.parseInt(car.certificateType),
                        Integer.parseInt(car.id));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 关闭一个车辆的验证永久性push
     * 
     * @param car
     *            车辆对象
     */
    public void closeVerificationPush(Car car) {
        // Cancels by id alone, but only when the date or the type is present.
        if ((car.certificateDate != null & !"null".equals(car.certificateDate))
                | (car.certificateType != null & !"null".equals(car.certificateType))) {
            try {
                autoApplication.stopCarCheckAlarm(Integer.parseInt(car.id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启一个车辆的保险push
     * 
     * @param car
     *            车辆对象
     */
    public void openInsurancePush(Car car) {
        // Same date test as the insurance branch of openPush.
        if ((car.certificateDate != null & !"null".equals(car.certificateDate))) {
            try {
                autoApplication.startCarInsuranceAlarm(car.certificateDate, Integer.parseInt(car.id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭一个车辆的保险性永久push
     * 
     * @param car
     *            车辆对象
     */
    public void closeInsurancePush(Car car) {
        // Cancels the insurance alarm by id, and only when the car has a date.
        if ((car.certificateDate != null & !"null".equals(car.certificateDate))) {
            try {
                autoApplication.stopCarInsuranceAlarm(Integer.parseInt(car.id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
