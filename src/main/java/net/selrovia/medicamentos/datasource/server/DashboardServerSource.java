/*
 * Requests the unified dashboard for one day and reports it through the shared enqueue callback
 * flow.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.http.GET;
import retrofit2.http.Query;

import repository.DashboardRepository;
import app.repository.ResultCallback;

import java.util.Date;

import util.DateFormatter;

import retrofit2.Call;

import net.selrovia.medicamentos.model.Dashboard;

public class DashboardServerSource extends BaseServerSource implements DashboardRepository {

    private interface DashboardApi {
        @GET("dashboard/unificada")
        Call<Dashboard> fetchDashboard(@Query("data") String data);
    }

    @Override
    public void fetchDashboard(Date data, ResultCallback<Dashboard> callback) {
        // The date goes out as the data query parameter in yyyy-MM-dd form, so the time of day is
        // not sent.
        Call<Dashboard> call = ApiClient.getInstance().createService(DashboardApi.class).fetchDashboard(DateFormatter.format(data, "yyyy-MM-dd"));
        enqueue(call, callback);
    }

}
