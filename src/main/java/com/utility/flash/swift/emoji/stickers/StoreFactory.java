/*
 * Returns a shared store for a numeric type: 1 gives FrequencyStore's single instance, 2 gives
 * FallbackStore's, and any other value gives null.
 */
package com.utility.flash.swift.emoji.stickers;

public class StoreFactory {
    public final static int FREQUENCY_STORE = 1;
    public final static int FALLBACK_STORE = 2;

    public final static Callback create(int type, String fileName, String directory) {
        Callback instance = null;
        // There is no default branch, which is where the null result comes from.
        switch (type) {
            case FREQUENCY_STORE:
                instance = FrequencyStore.getInstance(fileName, directory);
                break;
            case FALLBACK_STORE:
                instance = FallbackStore.getInstance(fileName, directory);
                break;
        }
        return instance;
    }
}
