/*
 * Wraps the Retrofit calls of VallelixService for networks and their legal documents, turning each
 * asynchronous callback into a call on the caller's success or error listener. Before a listener
 * hears of success, most calls first write what came back into local storage. The aggregate fills
 * the database through storeNetwork and saves the latest feature announcement. A single network's
 * feature toggles go to both toggle repositories. Fetched terms, privacy statement and legal
 * notice are merged into the cached network record through the private update helpers. Accepting
 * terms also sets two flags in SharedStorageUtils, and every failure is passed unchanged to the
 * ErrorListener with nothing stored.
 */
package com.vallelix.storage.repository.network;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.response.LegalNoticeResponse;
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse;
import com.vallelix.module.data.model.api.response.NetworkCollectionResponse;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse;
import com.vallelix.module.data.model.api.response.TermsResponse;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.FeatureAnnouncementRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.util.SharedStorageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps only the injected collaborators, set once in the constructor; all persisted state lives in
 * the database handler, preferences and repositories it writes to.
 */
public class NetworkRepositoryImpl implements NetworkRepository {

    /**
     * Source of the Retrofit Call objects; each public method enqueues exactly one of them.
     */
    private final VallelixService service;
    /**
     * Local database, read and written only from response callbacks and the private helpers below.
     */
    private final IDBHandler dbHandler;

    /**
     * Used only by storeNetwork, to record the account id under GLOBAL_USER_EID.
     */
    private final SharedPreferences preferences;
    private final FeatureAnnouncementRepository featureAnnouncementRepository;
    private final FeatureToggleRepository featureToggleRepository;
    /**
     * Second toggle store, given the same feature list as featureToggleRepository in getNetwork so
     * the two stay in step.
     */
    private final FeatureToggleRepositoryCo featureToggleRepositoryCo;
    /**
     * Receives the terms-pending and forced-terms flags once a terms acceptance gets a response.
     */
    private final SharedStorageUtils sharedStorageUtils;

    /**
     * Only stores the collaborators; no request is made until one of the methods below is called.
     */
    public NetworkRepositoryImpl(final VallelixService service,
                                 final IDBHandler dbHandler,
                                 final SharedPreferences preferences,
                                 final FeatureAnnouncementRepository featureAnnouncementRepository,
                                 final FeatureToggleRepository featureToggleRepository,
                                 final FeatureToggleRepositoryCo featureToggleRepositoryCo,
                                 final SharedStorageUtils sharedStorageUtils) {
        this.service = service;
        this.dbHandler = dbHandler;
        this.preferences = preferences;
        this.featureAnnouncementRepository = featureAnnouncementRepository;
        this.featureToggleRepository = featureToggleRepository;
        this.featureToggleRepositoryCo = featureToggleRepositoryCo;
        this.sharedStorageUtils = sharedStorageUtils;
    }

    /**
     * Fetches everything for networkEid in one request, passing timezone along with it, and
     * persists the result before calling listener, so code reacting to onSuccess can read the
     * fresh data from the database.
     */
    @Override
    public void getNetworkAggregate(final String networkEid,
                                    final String timezone,
                                    final NetworkAggregateListener listener,
                                    final ErrorListener errorListener) {
        service.getNetworkAggregate(networkEid, timezone).enqueue(new Callback<NetworkAggregateResponse>() {
            @Override
            public void onResponse(final Call<NetworkAggregateResponse> call,
                                   final Response<NetworkAggregateResponse> response) {
                final NetworkAggregateResponse networkAggregateResponse = response.body();

                // storeNetwork runs first and replaces the user, network, groups, group types,
                // apps and pronouns held locally.
                NetworkRepositoryImpl.this.storeNetwork(networkEid, networkAggregateResponse);
                // The announcement carried in this aggregate is handed to the announcement
                // repository before the listener runs.
                NetworkRepositoryImpl.this.featureAnnouncementRepository.saveMostRecentAnnouncement(networkAggregateResponse.getFeatureAnnouncement());
                listener.onSuccess(networkAggregateResponse);
            }

            @Override
            public void onFailure(final Call<NetworkAggregateResponse> call,
                                  final Throwable throwable) {
                errorListener.onFailure(throwable);
            }
        });
    }

    /**
     * Fetches a single network's details; unlike getNetworkAggregate it writes nothing to the
     * database, only the network's feature toggles.
     */
    @Override
    public void getNetwork(final String networkEid,
                           final NetworkListener listener,
                           final ErrorListener errorListener) {
        service.getNetwork(networkEid).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(final Call<NetworkResponse> call,
                                   final Response<NetworkResponse> response) {
                final NetworkResponse networkResponse = response.body();
                // Retrofit's onResponse also fires for non-success HTTP codes, where body() is
                // null; the guard skips the toggle saves in that case and when the network has no
                // feature list, yet the listener below is still called, possibly with null.
                if (networkResponse != null && networkResponse.getFeatures() != null) {
                    NetworkRepositoryImpl.this.featureToggleRepository.saveNetworkToggles(networkResponse.getFeatures());
                    NetworkRepositoryImpl.this.featureToggleRepositoryCo.saveNetworkToggles(networkResponse.getFeatures());
                }

                listener.onSuccess(networkResponse);
            }

            @Override
            public void onFailure(final Call<NetworkResponse> call,
                                  final Throwable throwable) {
                errorListener.onFailure(throwable);
            }
        });
    }

    /**
     * Fetches the network collection and hands only its getNetworks() list to the listener;
     * nothing is stored locally.
     */
    @Override
    public void getNetworks(final NetworkCollectionListener listener,
                            final ErrorListener errorListener) {
        service.getNetworks().enqueue(new Callback<NetworkCollectionResponse>() {
            @Override
            public void onResponse(final Call<NetworkCollectionResponse> call,
                                   final Response<NetworkCollectionResponse> response) {
                listener.onSuccess(response.body().getNetworks());
            }

            @Override
            public void onFailure(final Call<NetworkCollectionResponse> call,
                                  final Throwable throwable) {
                errorListener.onFailure(throwable);
            }
        });
    }

    /**
     * Fetches the current terms for networkEid, merges them into the cached network record, then
     * gives the same response object to the listener.
     */
    @Override
    public void getCurrentTerms(final String networkEid,
                                final TermsOfServiceListener listener,
                                final ErrorListener errorListener) {
        service.getCurrentTerms(networkEid).enqueue(new Callback<TermsResponse>() {
            @Override
            public void onResponse(@NonNull final Call<TermsResponse> call,
                                   @NonNull final Response<TermsResponse> response) {
                final TermsResponse termsResponse = response.body();
                // Update the network in the database
                NetworkRepositoryImpl.this.updateNetworkTerms(termsResponse, networkEid);
                listener.onSuccess(termsResponse);
            }

            @Override
            public void onFailure(@NonNull final Call<TermsResponse> call,
                                  @NonNull final Throwable throwable) {
                errorListener.onFailure(throwable);
            }
        });
    }

    /**
     * Same shape as getCurrentTerms, for the privacy statement: merge into the cached network
     * first, then notify.
     */
    @Override
    public void getCurrentPrivacyStatement(final String networkEid,
                                           final PrivacyStatementListener listener,
                                           final ErrorListener errorListener) {
        service.getCurrentPrivacyStatement(networkEid).enqueue(new Callback<PrivacyStatementResponse>() {
            @Override
            public void onResponse(@NonNull final Call<PrivacyStatementResponse> call,
                                   @NonNull final Response<PrivacyStatementResponse> response) {
                final PrivacyStatementResponse privacyStatementResponse = response.body();
                // Update the network in the database
                NetworkRepositoryImpl.this.updateNetworkPrivacyStatement(privacyStatementResponse, networkEid);
                listener.onSuccess(privacyStatementResponse);
            }

            @Override
            public void onFailure(@NonNull final Call<PrivacyStatementResponse> call,
                                  @NonNull final Throwable throwable) {
                errorListener.onFailure(throwable);
            }
        });
    }

    /**
     * Same shape as getCurrentTerms, for the legal notice.
     */
    @Override
    public void getCurrentLegalNotice(final String networkEid,
                                      final LegalNoticeListener listener,
                                      final ErrorListener errorListener) {
        service.getCurrentLegalNotice(networkEid).enqueue(new Callback<LegalNoticeResponse>() {
            @Override
            public void onResponse(@NonNull final Call<LegalNoticeResponse> call,
                                   @NonNull final Response<LegalNoticeResponse> response) {
                final LegalNoticeResponse legalNoticeResponse = response.body();
                // Update the network in the database
                NetworkRepositoryImpl.this.updateNetworkLegalNotice(legalNoticeResponse, networkEid);
                listener.onSuccess(legalNoticeResponse);
            }

            @Override
            public void onFailure(@NonNull final Call<LegalNoticeResponse> call,
                                  @NonNull final Throwable throwable) {
                errorListener.onFailure(throwable);
            }
        });
    }

    /**
     * Sends acceptance of termsOfUseVersion; the Void body leaves nothing to return, so the
     * listener is called with null.
     */
    @Override
    public void acceptTermsOfService(final String networkEid,
                                     final String termsOfUseVersion,
                                     final TermsOfServiceListener listener,
                                     final ErrorListener errorListener) {
        service.acceptTermsOfService(networkEid, termsOfUseVersion).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(final Call<Void> call,
                                   final Response<Void> response) {
                listener.onSuccess(null);
                // On response, shared storage records that terms are no longer pending and that
                // the forced terms were accepted.
                NetworkRepositoryImpl.this.sharedStorageUtils.storeIsTermsPending(false);
                NetworkRepositoryImpl.this.sharedStorageUtils.storeIsForceShowTermsAccepted(true);
            }

            @Override
            public void onFailure(final Call<Void> call, final Throwable throwable) {
                errorListener.onFailure(throwable);
            }
        });
    }

    /**
     * Sends acceptance of privacyStatementVersion; unlike acceptTermsOfService it records no local
     * flag and only notifies the listener, with null.
     */
    @Override
    public void acceptPrivacyStatement(final String networkEid,
                                       final String privacyStatementVersion,
                                       final PrivacyStatementListener listener,
                                       final ErrorListener errorListener) {
        service.acceptPrivacyStatement(networkEid, privacyStatementVersion).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull final Call<Void> call,
                                   @NonNull final Response<Void> response) {
                listener.onSuccess(null);
            }

            @Override
            public void onFailure(@NonNull final Call<Void> call,
                                  @NonNull final Throwable throwable) {
                errorListener.onFailure(throwable);
            }
        });
    }

    /**
     * Read-modify-write on the cached network: if a record for networkEid exists, withTerms
     * produces a record carrying the new terms and addNetwork saves it; if none is cached, nothing
     * is written and the fetched terms reach the caller only through the listener.
     */
    private void updateNetworkTerms(final TermsResponse termsResponse,
                                    final String networkEid) {
        final NetworkResponse oldNetworkResponse = NetworkRepositoryImpl.this.dbHandler.getNetwork(networkEid);
        if (oldNetworkResponse != null) {
            final NetworkResponse newNetworkResponse = oldNetworkResponse.withTerms(termsResponse);
            NetworkRepositoryImpl.this.dbHandler.addNetwork(newNetworkResponse);
        }
    }

    /**
     * Same pattern as updateNetworkTerms, applying the privacy statement with
     * withPrivacyStatement.
     */
    private void updateNetworkPrivacyStatement(final PrivacyStatementResponse privacyStatementResponse,
                                               final String networkEid) {
        final NetworkResponse oldNetworkResponse = NetworkRepositoryImpl.this.dbHandler.getNetwork(networkEid);
        if (oldNetworkResponse != null) {
            final NetworkResponse newNetworkResponse = oldNetworkResponse.withPrivacyStatement(privacyStatementResponse);
            NetworkRepositoryImpl.this.dbHandler.addNetwork(newNetworkResponse);
        }
    }

    /**
     * Same pattern again for the legal notice, using withLegalNotice; called from the response
     * callback before the listener.
     */
    private void updateNetworkLegalNotice(final LegalNoticeResponse legalNoticeResponse,
                                          final String networkEid) {
        final NetworkResponse oldNetworkResponse = NetworkRepositoryImpl.this.dbHandler.getNetwork(networkEid);
        if (oldNetworkResponse != null) {
            final NetworkResponse newNetworkResponse = oldNetworkResponse.withLegalNotice(legalNoticeResponse);
            NetworkRepositoryImpl.this.dbHandler.addNetwork(newNetworkResponse);
        }
    }

    /**
     * Writes the aggregate into the database in a fixed order, scoping group types, apps and
     * pronouns to networkEid, and then records the user account id in preferences.
     */
    private void storeNetwork(final String networkEid,
                              final NetworkAggregateResponse networkResponse) {
        dbHandler.replaceUser(networkResponse.getNetworkProfile(), true);
        dbHandler.addNetwork(networkResponse.getNetwork());
        // Groups are cleared before the new list is added, so groups the aggregate no longer lists
        // do not remain in the database.
        dbHandler.clearGroups();
        dbHandler.addGroups(networkResponse.getMyGroups());
        dbHandler.replaceGroupTypes(networkResponse.getGroupTypes(), networkEid);
        dbHandler.replaceApps(networkResponse.getApps(), networkEid);
        // Pronouns come from the embedded part of the aggregate rather than its top level.
        dbHandler.replacePronounsList(networkEid, networkResponse.getEmbedded().getPronounsList());

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so readers in this process see GLOBAL_USER_EID immediately.
        preferences.edit()
            .putString("GLOBAL_USER_EID", networkResponse.getUserAccountId())
            .apply();
    }
}
