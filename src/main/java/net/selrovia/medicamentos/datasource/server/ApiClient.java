/*
 * Builds Retrofit service proxies that share the header, logging and cookie interceptors held by
 * one lazily created ApiClient. Each createService call assembles a new OkHttp client with those
 * interceptors, 60-second timeouts, HTTP/2 with an HTTP/1.1 fallback and certificate pins, then
 * returns a proxy for the given interface.
 */
package net.selrovia.medicamentos.datasource.server;

import util.GsonProvider;

import retrofit2.Retrofit;
import app.network.json.GsonConverterFactory;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import interceptor.CookieInterceptor;
import interceptor.HeaderInterceptor;
import interceptor.LoggingInterceptor;

public class ApiClient {

    /**
     * Created on the first getInstance call and never reset, so the interceptor fields below are
     * shared by every service proxy it creates.
     */
    private static ApiClient instance;

    private final HeaderInterceptor headerInterceptor;
    private final LoggingInterceptor loggingInterceptor;
    private final CookieInterceptor cookieInterceptor;

    private ApiClient() {
        headerInterceptor = new HeaderInterceptor();
        loggingInterceptor = new LoggingInterceptor();
        cookieInterceptor = new CookieInterceptor();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public <S> S createService(Class<S> clazz) {
        // The base URL ends with '/' as Retrofit requires, and endpoint paths without a leading
        // slash resolve under /api/. The setting medicamentos.api.url points it elsewhere.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("medicamentos.api.url", "https://api.pharma-host.example/api/"))
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()));

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order added, so each one sees the request as
        // left by those before it.
        httpClient.addInterceptor(headerInterceptor);
        httpClient.addInterceptor(loggingInterceptor);
        httpClient.addInterceptor(cookieInterceptor);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.writeTimeout(60, TimeUnit.SECONDS);
        // OkHttp requires HTTP_1_1 in this list unless prior-knowledge mode is used, so it cannot
        // be dropped.
        httpClient.protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));

        // A connection to a host matching the wildcard succeeds if any certificate in its chain
        // matches either pin; hosts outside the pattern, such as one set through the URL property,
        // are not pinned.
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("*.pharma-host.example", "sha1/vohmuPTvz3FY8EIVdld9Zfj7hG0=")
                .add("*.pharma-host.example", "sha1/Px5ElDLzeoF4etUIC7nhRvHUlSk=")
                .build();
        httpClient.certificatePinner(certificatePinner);

        builder.client(httpClient.build());

        Retrofit retrofit = builder.build();

        return retrofit.create(clazz);
    }
}
