/*
 * Retrofit converter factory that hands every request and response type to the two Gson converters
 * in this package, all sharing one Gson instance.
 */
package com.dk.hxqb.httpUtils.config.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class MyGSonConverterFactory extends Converter.Factory {

    public static MyGSonConverterFactory create() {
        return create(new Gson());
    }

    public static MyGSonConverterFactory create(Gson gson) {
        return new MyGSonConverterFactory(gson);
    }

    private final Gson gson;

    private MyGSonConverterFactory(Gson gson) {
        // A missing Gson fails here at construction rather than on the first call.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // No type check is made, so this factory claims every response type, and each one goes
        // through the status handling of the response converter.
        return new GSonResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GSonRequestBodyConverter<>(gson, adapter);
    }
}
