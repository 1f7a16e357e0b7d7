package com.vallelix.storage.repository.alert;

import com.vallelix.module.data.model.api.response.AlertResponse;

import java.util.List;

/**
 * Callback-based access to the alerts of a network.
 */
public interface AlertRepository {
    /**
     * Receives the page of alerts, never null.
     */
    interface AlertsListener {
        void onSuccess(List<AlertResponse> alerts);
    }

    interface ErrorListener {
        void onFailure(Throwable error);
    }

    /**
     * dateBefore may be null for the newest page; otherwise only older alerts are returned.
     */
    void getAlerts(String networkEid, String dateBefore, int limit, AlertsListener listener, ErrorListener errorListener);

    /**
     * Fire and forget: neither success nor failure is reported.
     */
    void markAlertRead(String networkEid, String alertEid);

    /**
     * Fire and forget, like markAlertRead.
     */
    void markAllAlertsRead(String networkEid);
}
