// Stand-in for React Native's OkHttpClientFactory (react-android AARs are refused): makes the HTTP client for networking.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public interface OkHttpClientFactory {
    OkHttpClient createNewNetworkModuleClient();
}
