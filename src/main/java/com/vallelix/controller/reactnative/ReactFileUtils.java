/*
 * Answers JS with the MIME type Android associates with a file name's extension.
 */
package com.vallelix.controller.reactnative;

import android.webkit.MimeTypeMap;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * File helpers for React screens.
 */
public class ReactFileUtils extends ReactContextBaseJavaModule {

    public ReactFileUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SAFileUtils";
    }

    @ReactMethod
    public void getMimeType(String fileName, Promise promise) {
        // The extension is taken as from a URL: "report.pdf" gives "pdf" and then
        // "application/pdf". An unknown or missing extension resolves null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        promise.resolve(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
    }
}
