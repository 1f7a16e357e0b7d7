/*
 * Loads fonts from the assets "fonts" folder, taking the file name from a string resource. Each
 * Typeface is cached by resource id in a static map shared by all callers, and access to the map
 * is synchronised.
 */
package com.vallelix.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.SparseArray;

import nl.vallelix.ritualsconnect.R;

public class TypefaceUtils {

    private static final SparseArray<Typeface> typefacesCache = new SparseArray<>();

    /**
     * The first call for an id creates and stores the font; later calls return the same object.
     * The lock is held during creation, so other callers wait meanwhile. If creation throws,
     * nothing is cached.
     */
    public static Typeface getTypeface(Context context, int typefaceFileId) {

        synchronized (typefacesCache) {
            int index = typefacesCache.indexOfKey(typefaceFileId);
            if (index < 0) {
                typefacesCache.put(typefaceFileId, createTypeface(context, typefaceFileId));
            }

            return typefacesCache.get(typefaceFileId);
        }
    }

    public static Typeface createTypeface(Context context, int typefaceFileId) {
        AssetManager assets = context.getAssets();
        String path = context.getString(typefaceFileId);
        // For example, a resource value "x.ttf" loads "fonts/x.ttf". This is not cached, so each
        // direct call builds a new Typeface.
        return Typeface.createFromAsset(assets, String.format("fonts/%s", path));
    }

    public static Typeface getTypefaceAwesome(Context context) {
        return getTypeface(context, R.string.typeface_awesome);
    }
}
