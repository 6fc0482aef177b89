/*
 * Loads a process-wide table that maps a lowercase word to the whitespace-separated variants on
 * its line. The table is read from a UTF-8 stream in the background. getVariants picks one word
 * out of a phrase by position and returns that word's variants with the word's uppercase positions
 * copied onto them. It returns null until the load has finished, and also after a failed load.
 */
package com.utility.flash.swift.emoji.stickers;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Word variants loaded asynchronously from an input stream.
 */
public class WordVariantDictionary {

  private static WordVariantDictionary instance = null;

  /**
   * Stays null until onPostExecute installs the loaded map, and remains null if the load failed.
   */
  private HashMap<String,String[]> variants = null;

  protected WordVariantDictionary(InputStream in) {
    variants = null;
    /* Load async. */
    (new VariantLoadTask()).execute(in);
  }

  /**
   * Only the first call's stream is read; later calls return the existing instance and ignore
   * their argument.
   */
  public static WordVariantDictionary getInstance(InputStream in) {
    if (instance == null) {
      instance = new WordVariantDictionary(in);
    }
    return instance;
  }

  public String[] getVariants(String text, int index) {
    if (variants != null && text != null) {
      // The index counts whitespace-separated words from 0, so index 1 of " ab cd " selects "cd".
      String[] words = text.trim().split("\\s+");
      if (index < words.length) {
        String word = words[index];
        String key = word.toLowerCase();
        if (variants.containsKey(key)) {
          String[] results;
          //Remember which letters were uppercase.
          List<Integer> uppercase = new ArrayList<Integer>();
          for (int i = 0; i < word.length(); i++) {
            if (Character.isUpperCase(word.charAt(i))) {
              uppercase.add(i);
            }
          }
          String[] stored = variants.get(key);
          results = new String[stored.length];
          for (int j = 0; j < stored.length; j++) {
            char[] tmp = stored[j].toCharArray();
            for (int k = 0; k < uppercase.size(); k++) {
              int pos = uppercase.get(k);
              // This guard skips uppercase positions beyond a shorter variant's length.
              if (pos < tmp.length) {
                tmp[pos] = Character.toUpperCase(tmp[pos]);
              }
            }
            results[j] = new String(tmp);
          }
          return results;
        }
      }
    }
    return null;
  }

  private class VariantLoadTask extends AsyncTask<InputStream,Void,HashMap<String,String[]>> {

    protected HashMap<String,String[]> loadVariants(InputStream...ins) {
      HashMap<String,String[]> tmpVar = null;
      // The stream is closed once read, whether or not the load succeeds.
      try (InputStream datawords = ins[0]) {
        BufferedReader buf = new BufferedReader(
            new InputStreamReader(datawords,"UTF-8"));
        tmpVar = new HashMap<String,String[]>();
        String line;
        while ((line = buf.readLine()) != null) {
          String[] fields = line.split("\\s+");
          // The whole line is stored, key included, so the first result is the looked-up word
          // itself. A repeated key replaces the earlier line. Keys are stored as read while
          // lookups are lowercased, so a line that begins with an uppercase letter never matches.
          // A line with leading whitespace gets an empty key.
          tmpVar.put(fields[0], fields);
        }
      } catch (Exception e) {
        Logger.debugWithError(this.getClass().getName(),
            "Error in async vn dict load", e);
        // Any partly filled map is discarded, so a failed load leaves getVariants returning null
        // rather than partial data.
        tmpVar = null;
      }
      return tmpVar;
    }


    protected void setVariants(HashMap<String,String[]> result) {
      WordVariantDictionary.this.variants = result;
    }


    @Override
    protected HashMap<String,String[]> doInBackground(InputStream... ins) {
      return this.loadVariants(ins);
    }

    @Override
    protected void onPostExecute(HashMap<String,String[]> result) {
      this.setVariants(result);
    }
  }
}
