/*
 * String-to-count map whose mergeCounts adds another map's counts into this one: shared keys sum,
 * new keys are copied, and a null argument changes nothing.
 */
package com.utility.flash.swift.emoji.stickers;

import java.util.HashMap;

public class IntCounterMap extends HashMap<String, Integer> {
    public void mergeCounts(IntCounterMap other) {
        if (other == null) {
            return;
        }
        for (final String key : other.keySet()) {
            if (this.containsKey(key)) {
                int count = other.get(key);
                this.put(key, this.get(key) + count);
            } else {
                this.put(key, other.get(key));
            }
        }
    }
}
