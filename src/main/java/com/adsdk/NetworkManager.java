package com.adsdk;

import com.ixbevia.charge.config.ApiUrls;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Gives HttpClient an okhttp client that sends requests for ApiUrls' built-in base to the saved
 * "domain_environment" address (a URL such as http://192.168.1.5:8080; its scheme, host and port
 * are used), or leaves them on the built-in base when none is saved.
 */
public class NetworkManager {
    private static NetworkManager instance;
    private final OkHttpClient base = new OkHttpClient();

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
            instance.reset(null);
        }
        return instance;
    }

    /**
     * Replaces the client, so the next request uses the current setting. The argument is unused.
     */
    public void reset(Object unused) {
        final HttpUrl target = HttpUrl.parse(SpUtils.getString("domain_environment", ""));
        final HttpUrl builtIn = HttpUrl.get(ApiUrls.BASE_URL);
        OkHttpClient.Builder builder = base.newBuilder();
        if (target != null) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                if (url.host().equals(builtIn.host()) && url.port() == builtIn.port()) {
                    url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            });
        }
        HttpClient.getInstance().setOkHttpClient(builder.build());
    }
}
