/*
 * Keeps one process-wide trie of words for prefix completion, read one trimmed line per word from
 * a UTF-8 stream. The constructor installs an empty trie at once and starts a background load.
 * When the load finishes, onPostExecute swaps the full trie in on the main thread. Until then,
 * getCompletions queries the empty trie.
 */
package com.utility.flash.swift.emoji.stickers;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

public class AutoCompleteDictionary {

  private static AutoCompleteDictionary instance = null;

  private Trie trie;

  protected AutoCompleteDictionary(InputStream in) {
    trie = new Trie();
    //Load async
    (new TrieLoadTask()).execute(in);
  }

  /**
   * Only the first call's stream is ever read; later calls return the existing instance and do not
   * touch their argument.
   */
  public static AutoCompleteDictionary getInstance(InputStream in) {
    if (instance == null) {
      instance = new AutoCompleteDictionary(in);
    }
    return instance;
  }

  public Collection<String> getCompletions(String prefix) {
    return trie.findWords(prefix);
  }

  /**
   * TrieLoadTask will load the contents of an input stream into a trie.
   *
   */
  private class TrieLoadTask extends AsyncTask<InputStream,Void,Trie> {

    /**
     * Indexing ins[0] sits inside the resource header, so an empty argument array is caught like
     * any read error and yields an empty trie.
     */
    protected Trie loadTrie(InputStream...ins) {
      Trie tmpTrie;
      // The stream is closed once read, whether or not the load succeeds.
      try (InputStream datawords = ins[0]) {
        BufferedReader buf = new BufferedReader(
            new InputStreamReader(datawords,"UTF-8"));
        String line;
        tmpTrie = new Trie();
        while ((line = buf.readLine()) != null) {
          String trimmed = line.trim();
          tmpTrie.add(trimmed);
        }
      } catch (Exception e) {
        Logger.debugWithError(this.getClass().getName(),
            "Cannot load auto-complete trie for English", e);
        // Words read before a failure are dropped, so the caller always gets a whole trie,
        // possibly empty, and never null.
        tmpTrie = new Trie();
      }
      return tmpTrie;
    }


    protected void setTrie(Trie result) {
      AutoCompleteDictionary.this.trie = result;
    }


    @Override
    protected Trie doInBackground(InputStream... ins) {
      return this.loadTrie(ins);
    }

    @Override
    protected void onPostExecute(Trie result) {
      // Runs on the main thread after doInBackground returns, so the trie field is only replaced
      // there.
      this.setTrie(result);
    }
  }
}
