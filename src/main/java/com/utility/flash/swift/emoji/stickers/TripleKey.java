/*
 * Value key built from up to three strings and used as a map key by ShortCounterTable. Parts that
 * are not passed keep their field defaults, and equality and hashing compare all three parts.
 */
package com.utility.flash.swift.emoji.stickers;

public class TripleKey {
    private String first = "";
    private String second = "";
    private String third = "";

    public TripleKey(String first) {
        this.first = first;
    }

    public TripleKey(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public TripleKey(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so an instance of a subclass never equals a TripleKey.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TripleKey other = (TripleKey) obj;
        if (this.first.equals(other.first)
                && this.second.equals(other.second)
                && this.third.equals(other.third)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal keys give equal hashes because each part's String hash feeds a fixed base-31
        // polynomial. The 31³ constant shifts every result by the same amount.
        return 31 * 31 * 31 + this.first.hashCode() * 31 * 31 + this.second.hashCode() * 31
                + this.third.hashCode();
    }
}
