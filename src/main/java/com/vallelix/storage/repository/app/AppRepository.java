package com.vallelix.storage.repository.app;

/**
 * Signs requests for apps that run inside the app's web view.
 */
public interface AppRepository {
    /**
     * Exactly one of the two callbacks runs per request.
     */
    interface SignedRequestListener {
        void onSuccess(String appUrl, String signedRequest);

        void onFailure(Throwable t);
    }

    /**
     * On success the listener gets the URL to load and the signed request to send with it.
     */
    void signRequest(
        String networkEid,
        String appEid,
        String position,
        String locale,
        String appData,
        SignedRequestListener listener
    );
}
