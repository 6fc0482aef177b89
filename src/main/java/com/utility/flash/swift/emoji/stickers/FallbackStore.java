package com.utility.flash.swift.emoji.stickers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Singleton that appends each (typed, chosen) pair as one UTF-8 line, typed and chosen separated by
 * a tab, to a file kept open for appending until onComplete.
 */
public class FallbackStore implements Callback {

    private static FallbackStore instance = null;

    private Writer output;
    private String directory;
    private String fileName;

    protected FallbackStore(String fileName, String directory) {
        this.fileName = fileName;
        this.directory = directory;
    }

    /**
     * Only the first call's fileName and directory are used; later arguments are ignored.
     */
    public static FallbackStore getInstance(String fileName, String directory) {
        if (instance == null) {
            instance = new FallbackStore(fileName, directory);
        }

        return instance;
    }

    @Override
    public void onResult(String typed, String chosen) {
        // Pairs that are empty or only whitespace are ignored after trimming.
        typed = typed.trim();
        chosen = chosen.trim();

        if (typed.length() == 0 || chosen.length() == 0) {
            return;
        }

        try {
            if (this.output == null) {
                this.output = new OutputStreamWriter(
                        new FileOutputStream(new File(directory, fileName), true), "UTF-8");
            }
            this.output.write(typed + "\t" + chosen + "\n");
        } catch (IOException ex) {
        }
    }

    /**
     * Flushes and closes the file; a later onResult opens it again.
     */
    @Override
    public void onComplete() {
        if (this.output == null) {
            return;
        }
        try {
            this.output.close();
        } catch (IOException ex) {
        }
        this.output = null;
    }
}
