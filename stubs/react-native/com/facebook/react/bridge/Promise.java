// Stand-in for React Native's Promise (react-android AARs are refused): the answer to a JavaScript call.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
