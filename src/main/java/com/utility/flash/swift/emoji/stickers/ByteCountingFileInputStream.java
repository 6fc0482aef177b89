/*
 * A FileInputStream that keeps a running total of the bytes handed out through its overridden read
 * methods. The total can be read at any time, and close() resets it to zero.
 */
package com.utility.flash.swift.emoji.stickers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Counts the bytes read through read() and read(byte[], int, int). close() resets the count to 0.
 */
public class ByteCountingFileInputStream extends FileInputStream {

  private long bytesRead;

  public ByteCountingFileInputStream(File file) throws FileNotFoundException {
    super(file);
  }

  public long getBytesRead() {
    return bytesRead;
  }

  @Override
  public void close() throws IOException {
    bytesRead = 0;
    super.close();
  }

  @Override
  public final int read() throws IOException {
    // The call is counted before reading, so a read() that returns -1 at the end of the stream
    // still adds one.
    bytesRead++;
    return super.read();
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int count = super.read(b, off, len);
    // Taking the maximum with 0 stops an end-of-stream result of -1 from lowering the total.
    bytesRead += Math.max(count, 0);
    return count;
  }
}
