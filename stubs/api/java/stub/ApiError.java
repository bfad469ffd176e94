// Stand-in of the app's REST API (a small working replacement of the real server): an error answer.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-2xx answer, written in the shape the app's ErrorResponse reads:
 * {"message":{"system":{"title","message","errors":[]},"model":[{"field","errors":[..]}]},"errorType":"..."}.
 */
final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;
    private final String errorType; // ErrorType @SerializedName ("404", "426", "503", ...) or null
    private final String title;
    private final List<String[]> fields = new ArrayList<>(); // {field, message}

    ApiError(int status, String errorType, String title, String message) {
        super(message);
        this.status = status;
        this.errorType = errorType;
        this.title = title;
    }

    static ApiError notFound(String message) {
        return new ApiError(404, "404", "Não encontrado", message);
    }

    static ApiError badRequest(String message) {
        return new ApiError(400, null, "Dados inválidos", message);
    }

    /** 400 with one model error per {field, message}; the first message is also the system one. */
    static ApiError invalid(List<String[]> errors) {
        ApiError e = badRequest(errors.get(0)[1]);
        e.fields.addAll(errors);
        return e;
    }

    ApiError field(String field, String message) {
        fields.add(new String[]{field, message});
        return this;
    }

    String json() {
        JsonObject system = new JsonObject();
        system.addProperty("title", title);
        system.addProperty("message", getMessage());
        system.add("errors", new JsonArray());
        JsonObject message = new JsonObject();
        message.add("system", system);
        if (!fields.isEmpty()) {
            JsonArray model = new JsonArray();
            for (String[] f : fields) {
                JsonObject m = new JsonObject();
                m.addProperty("field", f[0]);
                JsonArray errs = new JsonArray();
                errs.add(f[1]);
                m.add("errors", errs);
                model.add(m);
            }
            message.add("model", model);
        }
        JsonObject out = new JsonObject();
        out.add("message", message);
        if (errorType != null) out.addProperty("errorType", errorType);
        return Store.GSON.toJson(out);
    }
}
