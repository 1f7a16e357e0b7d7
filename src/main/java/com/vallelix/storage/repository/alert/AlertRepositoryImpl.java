/*
 * Fetches alert pages and marks alerts read through the Retrofit service. getAlerts fills an
 * option map through the embed provider, enqueues the call and reports to exactly one of its two
 * listeners; the mark-read calls are enqueued with a callback that does nothing.
 */
package com.vallelix.storage.repository.alert;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.response.AlertResponse;
import com.vallelix.module.data.model.api.response.AlertsCollectionResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AlertRepositoryImpl implements AlertRepository {
    private final VallelixService service;
    /**
     * Adds embed entries to the option map of each alert request.
     */
    private final AlertListEmbedProvider alertListEmbedProvider;

    public AlertRepositoryImpl(VallelixService service, AlertListEmbedProvider alertListEmbedProvider) {
        this.service = service;
        this.alertListEmbedProvider = alertListEmbedProvider;
    }

    @Override
    public void getAlerts(
        String networkEid,
        String dateBefore,
        int limit,
        final AlertsListener listener,
        final ErrorListener errorListener
    ) {
        // A fresh map per call, so options from one request never leak into the next.
        Map<String, String> options = new HashMap<>();
        alertListEmbedProvider.setEmbed(options);
        // Note the service takes limit before dateBefore, the reverse of this method's parameters.
        service.getAlerts(networkEid, limit, dateBefore, options).enqueue(new Callback<AlertsCollectionResponse>() {
            @Override
            public void onResponse(Call<AlertsCollectionResponse> call, Response<AlertsCollectionResponse> response) {
                AlertsCollectionResponse body = response.body();
                // A non-2xx status or an empty body goes to the error listener as an HttpException
                // wrapping the response; return stops onSuccess from also firing.
                if (!response.isSuccessful() || body == null) {
                    errorListener.onFailure(new HttpException(response));
                    return;
                }
                // A missing embedded section or alert list gives an empty list, so onSuccess never
                // gets null.
                List<AlertResponse> alerts = body.getEmbedded() == null ? null : body.getEmbedded().getAlerts();
                listener.onSuccess(alerts == null ? Collections.emptyList() : alerts);
            }

            @Override
            public void onFailure(Call<AlertsCollectionResponse> call, Throwable error) {
                // Transport failures, such as no network, pass the throwable on unchanged.
                errorListener.onFailure(error);
            }
        });
    }

    @Override
    public void markAlertRead(String networkEid, String alertEid) {
        // The call is sent asynchronously and its outcome is dropped, so callers cannot learn
        // whether it took effect.
        service.markAlertRead(networkEid, alertEid).enqueue(new IgnoringCallback());
    }

    @Override
    public void markAllAlertsRead(String networkEid) {
        service.markAllAlertsRead(networkEid).enqueue(new IgnoringCallback());
    }

    /**
     * Marking read is best effort: the result of the request is not reported.
     */
    private static class IgnoringCallback implements Callback<Void> {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
        }

        @Override
        public void onFailure(Call<Void> call, Throwable error) {
        }
    }
}
