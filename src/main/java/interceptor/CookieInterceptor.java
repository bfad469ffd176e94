/*
 * Stores cookie names and values from every response's Set-Cookie headers and sends them all as
 * one Cookie header on later requests, so one instance shared across calls keeps the session. The
 * map is concurrent because calls may run on several threads at once.
 */
package interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the cookies the API sets (the session among them) and sends them back on every call.
 */
public class CookieInterceptor implements Interceptor {

    private final Map<String, String> cookies = new ConcurrentHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        // No Cookie header is added until some response has set a cookie.
        if (!cookies.isEmpty()) {
            StringBuilder header = new StringBuilder();
            for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                // Pairs are joined with "; ", so a=1 and b=2 become a=1; b=2, in the map's order.
                header.append(header.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
            }
            request.header("Cookie", header.toString());
        }
        Response response = chain.proceed(request.build());
        for (String setCookie : response.headers("Set-Cookie")) {
            // Only the name=value part before the first semicolon is kept; attributes such as Path
            // or Expires are dropped.
            String pair = setCookie.split(";", 2)[0];
            int equals = pair.indexOf('=');
            // A pair with no '=' or an empty name, such as "=x", is skipped; a later value for the
            // same name replaces the earlier one.
            if (equals > 0) {
                cookies.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            }
        }
        return response;
    }
}
