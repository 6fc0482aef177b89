/*
 * Maps lowercase Vietnamese vowels and 'd', with or without tone and vowel marks, to the bare
 * Latin letter beneath them. The static block fills the shared map once, when the class is
 * initialized, and nothing in the class changes it afterwards. Only lowercase forms are keys, so a
 * caller must lowercase a character before lookup or handle the null that get() returns for
 * anything else.
 */
package com.utility.flash.swift.emoji.stickers;

import java.util.HashMap;
import java.util.Map;

/**
 * Static constants for converting Vietnamese accented
 * to non-accented characters.
 *
 */
public class AccentMap {

  /**
   * Each plain letter also maps to itself, so a lookup on 'a' returns 'a' rather than null; an
   * uppercase letter such as 'Á', a digit or any other character returns null.
   */
  public final static Map<Character, Character> ACCENT_MAP = new HashMap<>();

  static {
    // Vowel 'a'
    ACCENT_MAP.put('a','a');
    ACCENT_MAP.put('á','a');
    ACCENT_MAP.put('à','a');
    ACCENT_MAP.put('ạ','a');
    ACCENT_MAP.put('ả','a');
    ACCENT_MAP.put('ã','a');
    // Breve and circumflex forms collapse to the bare vowel too, so 'ắ' becomes 'a' and loses both
    // its vowel mark and its tone.
    ACCENT_MAP.put('ă','a');
    ACCENT_MAP.put('ắ','a');
    ACCENT_MAP.put('ằ','a');
    ACCENT_MAP.put('ặ','a');
    ACCENT_MAP.put('ẳ','a');
    ACCENT_MAP.put('ẵ','a');
    ACCENT_MAP.put('â','a');
    ACCENT_MAP.put('ấ','a');
    ACCENT_MAP.put('ầ','a');
    ACCENT_MAP.put('ậ','a');
    ACCENT_MAP.put('ẩ','a');
    ACCENT_MAP.put('ẫ','a');
    // Vowel 'e'
    ACCENT_MAP.put('e','e');
    ACCENT_MAP.put('é','e');
    ACCENT_MAP.put('è','e');
    ACCENT_MAP.put('ẹ','e');
    ACCENT_MAP.put('ẻ','e');
    ACCENT_MAP.put('ẽ','e');
    ACCENT_MAP.put('ê','e');
    ACCENT_MAP.put('ế','e');
    ACCENT_MAP.put('ề','e');
    ACCENT_MAP.put('ệ','e');
    ACCENT_MAP.put('ể','e');
    ACCENT_MAP.put('ễ','e');
    // Vowel 'i'
    ACCENT_MAP.put('i','i');
    ACCENT_MAP.put('í','i');
    ACCENT_MAP.put('ì','i');
    ACCENT_MAP.put('ị','i');
    ACCENT_MAP.put('ỉ','i');
    ACCENT_MAP.put('ĩ','i');
    // Vowel 'o'
    ACCENT_MAP.put('o','o');
    ACCENT_MAP.put('ó','o');
    ACCENT_MAP.put('ò','o');
    ACCENT_MAP.put('ọ','o');
    ACCENT_MAP.put('ỏ','o');
    ACCENT_MAP.put('õ','o');
    ACCENT_MAP.put('ô','o');
    ACCENT_MAP.put('ố','o');
    ACCENT_MAP.put('ồ','o');
    ACCENT_MAP.put('ộ','o');
    ACCENT_MAP.put('ổ','o');
    ACCENT_MAP.put('ỗ','o');
    // The horned 'ơ' series maps to 'o' as well, the same as the circumflex 'ô' series above it.
    ACCENT_MAP.put('ơ','o');
    ACCENT_MAP.put('ớ','o');
    ACCENT_MAP.put('ờ','o');
    ACCENT_MAP.put('ợ','o');
    ACCENT_MAP.put('ở','o');
    ACCENT_MAP.put('ỡ','o');
    // Vowel 'u'
    ACCENT_MAP.put('u', 'u');
    ACCENT_MAP.put('ú', 'u');
    ACCENT_MAP.put('ù', 'u');
    ACCENT_MAP.put('ụ', 'u');
    ACCENT_MAP.put('ủ', 'u');
    ACCENT_MAP.put('ũ', 'u');
    ACCENT_MAP.put('ư', 'u');
    ACCENT_MAP.put('ứ', 'u');
    ACCENT_MAP.put('ừ', 'u');
    ACCENT_MAP.put('ự', 'u');
    ACCENT_MAP.put('ử', 'u');
    ACCENT_MAP.put('ữ', 'u');
    // Vowel 'y'
    ACCENT_MAP.put('y', 'y');
    ACCENT_MAP.put('ý', 'y');
    ACCENT_MAP.put('ỳ', 'y');
    ACCENT_MAP.put('ỵ', 'y');
    ACCENT_MAP.put('ỷ', 'y');
    ACCENT_MAP.put('ỹ', 'y');
    // Consonant 'd'
    ACCENT_MAP.put('d', 'd');
    // 'đ' is the only consonant with a mark in the table, and it maps to the plain 'd' keyed just
    // above.
    ACCENT_MAP.put('đ', 'd');
  }
}
