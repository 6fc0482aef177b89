/*
 * Prefix tree for looking up strings by prefix: add walks or creates one child per char and marks
 * the last node as a word, and findWords walks the query to its node and gathers every word
 * beneath it. Each node stores the full string from the root to itself, so gathering needs no path
 * rebuilding.
 */
package com.utility.flash.swift.emoji.stickers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trie {
    protected boolean isWord;
    protected String prefix;
    protected final Map<Character, Trie> children;

    public Trie() {
        this(null);
    }
    private Trie(String prefix) {
        isWord = false;
        this.prefix = prefix;
        children = new HashMap<>();
    }
    /**
     * Depth-first: this node's word, if any, comes first, then each child's words in HashMap
     * order, so after adding cat and car, findWords("ca") returns both in no fixed order.
     */
    protected Collection<String> collectWords() {
        List<String> all = new ArrayList<String>();
        if (isWord) {
            all.add(prefix);
        }
        for (Map.Entry<Character, Trie> entry : this.children.entrySet()) {
            all.addAll(entry.getValue().collectWords());
        }
        return all;
    }
    protected void addChild(char a) {
        String newPrefix = prefix == null ? Character.toString(a)
                : prefix + a;
        children.put(a, new Trie(newPrefix));
    }
    public void add(String word) {
        Trie current = this;
        if (word == null) {
            throw new IllegalArgumentException(
                    "Cannot add null to a Trie");
        }
        for (char a : word.toCharArray()) {
            if (current.children.containsKey(a) == false) {
                current.addChild(a);
            }
            current = current.children.get(a);
        }
        // Adding an empty string marks the root, whose prefix is null, so collectWords then
        // reports null.
        current.isWord = true;
    }
    /**
     * An empty prefix returns every word; a char with no child ends the walk with an empty
     * immutable list.
     */
    public Collection<String> findWords(String prefix) {
        Trie current = this;
        char[] arr = prefix.toCharArray();
        for (char a : arr) {
            if (current.children.containsKey(a)) {
                current = current.children.get(a);
            } else {
                return Collections.emptyList();
            }
        }
        return current.collectWords();
    }
}
