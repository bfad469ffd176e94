/*
 * Fetches one Dashboard for the given date and reports it through the ResultCallback.
 */
package repository;

import app.repository.ResultCallback;

import java.util.Date;

import net.selrovia.medicamentos.model.Dashboard;

/**
 * The home dashboard since a date.
 */
public interface DashboardRepository {

    void fetchDashboard(Date data, ResultCallback<Dashboard> callback);
}
