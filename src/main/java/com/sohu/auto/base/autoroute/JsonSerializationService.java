package com.sohu.auto.base.autoroute;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The JSON form of the objects that routes carry: ARouter's generated $$ARouter$$Autowired classes
 * ask for this service to read an @Autowired object (a route parameter holding its JSON) into its
 * field. Registered as a provider by RouterManager.init, like every @Route.
 */
@Route(path = "/base/json")
public class JsonSerializationService implements SerializationService {

    private final Gson gson = new Gson();

    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return gson.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return gson.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return gson.fromJson(input, clazz);
    }
}
