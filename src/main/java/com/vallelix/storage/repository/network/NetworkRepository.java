/*
 * Each method starts a request for one network, or for all of them, and answers through two
 * callbacks. The success listener is a typed interface from this package, and failures go to the
 * shared ErrorListener.
 */
package com.vallelix.storage.repository.network;

/**
 * Callback-based access to the networks of the signed-in account and their legal documents.
 */
public interface NetworkRepository {

    /**
     * Every method here reports failure through this one callback, receiving the Throwable that
     * stopped the request.
     */
    interface ErrorListener {
        void onFailure(Throwable throwable);
    }

    void getNetworkAggregate(String networkEid, String timezone, NetworkAggregateListener listener, ErrorListener errorListener);

    void getNetwork(String networkEid, NetworkListener listener, ErrorListener errorListener);

    void getNetworks(NetworkCollectionListener listener, ErrorListener errorListener);

    void getCurrentTerms(String networkEid, TermsOfServiceListener listener, ErrorListener errorListener);

    void getCurrentPrivacyStatement(String networkEid, PrivacyStatementListener listener, ErrorListener errorListener);

    void getCurrentLegalNotice(String networkEid, LegalNoticeListener listener, ErrorListener errorListener);

    /**
     * Takes the version being agreed to and answers through the same listener type as
     * getCurrentTerms.
     */
    void acceptTermsOfService(String networkEid, String termsOfUseVersion, TermsOfServiceListener listener, ErrorListener errorListener);

    void acceptPrivacyStatement(String networkEid, String privacyStatementVersion, PrivacyStatementListener listener, ErrorListener errorListener);
}
