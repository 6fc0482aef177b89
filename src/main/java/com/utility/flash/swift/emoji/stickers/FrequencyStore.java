/*
 * Counts how often each word is reported under a type string, keeping the counts both in memory
 * and in a binary file in the given directory. Construction starts a background load that opens
 * the file for writing. It writes a header if the file is new, or else reads every record into a
 * map keyed by the type's hash and then by the word. Until both that map and the output stream
 * exist, onResult ignores reports. Each report raises the in-memory count, then either overwrites
 * that word's count in the file at its stored offset or appends a new record and rewrites the
 * header's record count.
 */
package com.utility.flash.swift.emoji.stickers;

import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class FrequencyStore implements Callback {

    private static FrequencyStore instance = null;

    /**
     * Maps type hash to word to entry. It stays null until the load task posts its result, and
     * becomes null if the file's version differs.
     */
    private HashMap<Integer, HashMap<String, Entry>> index;
    private DataOutputStream output;
    private FileOutputStream fileOut;
    private String directory;
    private String fileName;

    private class Entry {
        /**
         * File position of this word's 4-byte count; -1 until the word has a record in the file.
         */
        public long offset = -1;
        public byte count;
    }

    protected FrequencyStore(String fileName, String directory) {
        this.fileName = fileName;
        this.directory = directory;

        new LoadTask().execute();
    }

    public static FrequencyStore getInstance(String fileName, String directory) {
        // Only the first call creates the instance, so file names and directories passed in later
        // calls are ignored.
        if (instance == null) {
            instance = new FrequencyStore(fileName, directory);
        }

        return instance;
    }

    @Override
    public void onResult(String type, String word) {
        try {
            if (this.index == null || this.output == null) {
                // Loading has not been completed yet!
                return;
            }

            word = word.trim();
            type = type.trim();

            if (type.length() == 0 || word.length() == 0) {
                return;
            }

            // Types are keyed by String.hashCode, so two type strings with equal hashes share one
            // word map, both in memory and in the file.
            int typeHash = type.hashCode();
            HashMap<String, Entry> typeIndex;
            if (this.index.containsKey(typeHash)) {
                typeIndex = this.index.get(typeHash);
            } else {
                typeIndex = new HashMap<String, Entry>();
            }

            Entry wordIndex;
            if (typeIndex.containsKey(word)) {
                wordIndex = typeIndex.get(word);
            } else {
                wordIndex = new Entry();
            }

            wordIndex.count++;
            typeIndex.put(word, wordIndex);

            FileChannel chan = this.fileOut.getChannel();

            // Moving the channel also moves where the data stream writes, because both work on the
            // same file descriptor.
            if (wordIndex.offset >= 0) {
                chan.position(wordIndex.offset);
                this.output.writeInt(wordIndex.count);
            } else {
                // For a new word, the int at byte 4 is rewritten with the number of records, this
                // one included, before the record is appended at the end.
                this.index.put(typeHash, typeIndex);
                // Example: with two words stored under one type and this new word under another, 3
                // is written.
                int records = 0;
                for (HashMap<String, Entry> words : this.index.values()) {
                    records += words.size();
                }
                chan.position(4);
                this.output.writeInt(records);
                chan.position(chan.size());

                this.output.writeInt(typeHash);

                byte[] byteWord = word.getBytes("UTF-8");
                this.output.writeByte(byteWord.length);
                this.output.write(byteWord);

                // The offset is taken after the hash, length and word bytes, so it points at the
                // count. For "hi" the whole record is 4 + 1 + 2 + 4 = 11 bytes.
                wordIndex.offset = chan.position();
                this.output.writeInt(1);
            }

            this.index.put(typeHash, typeIndex);
        } catch (UnsupportedEncodingException ex) {
        } catch (IOException ex) {
        }
    }

    @Override
    public void onComplete() {
    }

    public int getFormatVersion() {
        return 1;
    }

    /**
     * Reads the header (version, then the record count) and then records of: int type hash, one
     * length byte, UTF-8 word bytes, int count.
     */
    private class LoadTask extends AsyncTask<Void, Void, HashMap<Integer, HashMap<String, Entry>>> {
        protected HashMap<Integer, HashMap<String, Entry>> loadIndex(Void... unused) {
            HashMap<Integer, HashMap<String, Entry>> index =
                    new HashMap<Integer, HashMap<String, Entry>>();

            try {
                File file = new File(directory, fileName);
                boolean exists = file.exists();

                // Opened through RandomAccessFile so that an existing file is kept, not truncated.
                fileOut = new FileOutputStream(new RandomAccessFile(file, "rw").getFD());
                output = new DataOutputStream(fileOut);

                if (!exists) {
                    // The file does not exist. Write format version and "0" record count.
                    output.writeInt(getFormatVersion());
                    output.writeInt(0);

                    return index;
                }

                ByteCountingFileInputStream fileInput =
                        new ByteCountingFileInputStream(file);
                DataInputStream dataInput = new DataInputStream(fileInput);

                try {
                    int version = dataInput.readInt();
                    if (version != getFormatVersion()) {
                        // On a version mismatch the index becomes null, so onResult ignores every
                        // report while the output stream stays open.
                        return null;
                    }

                    // The header's second int is the record count, and the loop reads exactly that
                    // many records.
                    int typeCount = dataInput.readInt();
                    for (int typeNumber = 0; typeNumber < typeCount; typeNumber++) {
                        int typeHash = dataInput.readInt();

                        int wordBytes = dataInput.readUnsignedByte();
                        byte[] word = new byte[wordBytes];

                        dataInput.readFully(word);

                        String wordStr = new String(word, "UTF-8");

                        HashMap<String, Entry> typeIndex;
                        if (index.containsKey(typeHash)) {
                            typeIndex = index.get(typeHash);
                        } else {
                            typeIndex = new HashMap<String, Entry>();
                        }

                        Entry wordIndex;
                        // A repeated type and word pair merges into one entry: the counts add, and
                        // the offset ends at the last such record.
                        if (typeIndex.containsKey(wordStr)) {
                            wordIndex = typeIndex.get(wordStr);
                        } else {
                            wordIndex = new Entry();
                        }

                        // Used as the file position of the count int. With a two-byte word, the
                        // first record's count sits at 8 + 4 + 1 + 2 = 15.
                        wordIndex.offset = fileInput.getBytesRead();
                        wordIndex.count += dataInput.readInt();

                        typeIndex.put(wordStr, wordIndex);
                        index.put(typeHash, typeIndex);
                    }
                } finally {
                    dataInput.close();
                }
            } catch (UnsupportedEncodingException ex) {
            } catch (IOException ex) {
            }

            // After an I/O error, the records read before it are still returned.
            return index;
        }

        protected void applyIndex(HashMap<Integer, HashMap<String, Entry>> index) {
            FrequencyStore.this.index = index;
        }

        @Override
        protected HashMap<Integer, HashMap<String, Entry>> doInBackground(Void... unused) {
            return loadIndex(unused);
        }

        @Override
        protected void onPostExecute(HashMap<Integer, HashMap<String, Entry>> index) {
            applyIndex(index);
        }
    }
}
