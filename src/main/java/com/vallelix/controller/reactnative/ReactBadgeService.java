/*
 * Exposes to React Native, under the name SABadgeService, a one-shot read of the conversations
 * badge count from the badge service's stream; the service is taken from the app's injection graph
 * in the constructor.
 */
package com.vallelix.controller.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.vallelix.VallelixApplication;
import com.vallelix.service.BadgeService;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Gives React screens the unread counts of the active network.
 */
public class ReactBadgeService extends ReactContextBaseJavaModule {

    @Inject
    BadgeService badgeService;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public ReactBadgeService(ReactApplicationContext reactContext) {
        super(reactContext);
        VallelixApplication.getAppComponent().inject(this);
    }

    @Override
    public String getName() {
        return "SABadgeService";
    }

    @ReactMethod
    public void getUnreadConversationsCount(Promise promise) {
        // firstOrError takes the current badge value and ends, so each call settles its promise
        // once. A stream that errors or completes empty rejects with code BadgeError.
        disposables.add(badgeService.observeBadges().firstOrError().subscribe(
                badges -> promise.resolve(badges.getConversations()),
                error -> promise.reject("BadgeError", error.getMessage())));
    }
}
