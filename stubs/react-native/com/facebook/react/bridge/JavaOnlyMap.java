// Stand-in for React Native's JavaOnlyMap (react-android AARs are refused): a writable map built in Java.
package com.facebook.react.bridge;

public class JavaOnlyMap extends WritableNativeMap {
}
