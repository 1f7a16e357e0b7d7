/*
 * Asks the service to sign an app request and reports either the url with the signed request or an
 * error to the one listener.
 */
package com.vallelix.storage.repository.app;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.response.SignedRequestResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AppRepositoryImpl implements AppRepository {
    /**
     * Sent as the device argument of every sign request.
     */
    private static final String DEVICE = "android";

    private final VallelixService service;

    public AppRepositoryImpl(VallelixService service) {
        this.service = service;
    }

    @Override
    public void signRequest(
        String networkEid,
        String appEid,
        String position,
        String locale,
        String appData,
        final SignedRequestListener listener
    ) {
        // The service takes its arguments in another order: appEid, appData, device, locale,
        // networkEid, position.
        service.signRequest(appEid, appData, DEVICE, locale, networkEid, position).enqueue(
            new Callback<SignedRequestResponse>() {
                @Override
                public void onResponse(Call<SignedRequestResponse> call, Response<SignedRequestResponse> response) {
                    SignedRequestResponse body = response.body();
                    // Success needs a 2xx status and a body; otherwise the response is wrapped in
                    // an HttpException.
                    if (response.isSuccessful() && body != null) {
                        listener.onSuccess(body.getUrl(), body.getSignedRequest());
                    } else {
                        listener.onFailure(new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<SignedRequestResponse> call, Throwable t) {
                    // Transport errors reach the same onFailure as HTTP errors.
                    listener.onFailure(t);
                }
            }
        );
    }
}
