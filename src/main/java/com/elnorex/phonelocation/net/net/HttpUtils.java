/*
 * Builds one Retrofit client on first use, pointed at the base_url string resource, with Gson for
 * bodies and a call adapter that makes every service method blocking. Callers get a service
 * through getInstance().getService and must call it off the main thread, treating null as any
 * failure.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A service method runs its call at once on the calling thread and returns the body, or null
 * when the call fails. Every request names the signed-in user in the userName header.
 */
public class HttpUtils {
    private static HttpUtils instance;
    private final Retrofit retrofit;

    private HttpUtils() {
        // The interceptor reads LoginData on every request, so a later sign-in changes the header
        // without rebuilding the client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("userName", CacheUtils.getLoginData().getUserName()).build())).build();
        retrofit = new Retrofit.Builder().baseUrl(MyApplication.getContext().getString(R.string.base_url)).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CallAdapter.Factory() {
                    @Override
                    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                        return new CallAdapter<Object, Object>() {
                            @Override
                            public Type responseType() {
                                return returnType;
                            }

                            @Override
                            public Object adapt(Call<Object> call) {
                                try {
                                    // For a non-2xx answer body() is also null, so callers cannot
                                    // tell it from a network failure.
                                    return call.execute().body();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return null;
                                }
                            }
                        };
                    }
                }).build();
    }

    /**
     * Synchronized so that two threads cannot build two clients; the first call needs
     * MyApplication's context to be set already.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
