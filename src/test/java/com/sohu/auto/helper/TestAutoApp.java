package com.sohu.auto.helper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The tests' Application: AutoApp as it is, but each test begins with a fresh default EventBus.
 * Robolectric makes a new Application for every test in one JVM, so AutoApp's start, which
 * registers its singletons on the default bus once per process, would otherwise meet the
 * registrations of the tests before it.
 */
public class TestAutoApp extends AutoApp {

    @Override
    public void onCreate() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
