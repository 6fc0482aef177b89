/*
 * Two-level counter from a TripleKey to per-word short counts. addCount creates the inner map on
 * first use and otherwise adds to the stored count. mergeFrom sends every entry of another table
 * through addCount, so pairs present in both tables sum.
 */
package com.utility.flash.swift.emoji.stickers;

import java.util.HashMap;

public class ShortCounterTable extends HashMap<TripleKey, HashMap<String, Short>> {
    public void addCount(final TripleKey key, final String word, short count) {
        if (this.containsKey(key)) {
            final HashMap<String, Short> counterMap = this.get(key);
            if (counterMap.containsKey(word)) {
                // The sum is computed as an int and then narrowed to short.
                counterMap.put(word, (short) (counterMap.get(word) + count));
            } else {
                counterMap.put(word, count);
            }
        } else {
            final HashMap<String, Short> counterMap = new HashMap<String, Short>();
            counterMap.put(word, count);
            this.put(key, counterMap);
        }
    }

    public void mergeFrom(ShortCounterTable other) {
        if (other == null) {
            return;
        }

        for (final TripleKey prefix : other.keySet()) {
            for (final String word : other.get(prefix).keySet()) {
                this.addCount(prefix, word, other.get(prefix).get(word));
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return this.size() == 0;
    }
}
