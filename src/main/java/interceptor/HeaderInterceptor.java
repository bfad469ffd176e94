/*
 * Adds Accept and X-App-Version headers to every request, replacing any earlier headers with those
 * names.
 */
package interceptor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

import net.selrovia.medicamentos.MedicamentosApplication;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Asks for JSON and tells the API the app's version, which the API checks against the oldest
 * version it still serves.
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Read once when the interceptor is created, so the application context must already exist by
     * then.
     */
    private final String versionCode = String.valueOf(versionCode());

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("X-App-Version", versionCode)
                .build());
    }

    private static int versionCode() {
        Context context = MedicamentosApplication.getContext();
        try {
            // Looks up this package's versionCode through the package manager.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the header is sent as 0.
            return 0;
        }
    }
}
