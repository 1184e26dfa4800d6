package com.tortatix.dfga.sdk.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类似StringWriterBuffer一样，分块的ByteArrayOutputStream，用以提供效率
 */
public final class ChunkedByteStream extends OutputStream {

    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Blocks stay in write order and are never removed; each block added after the first is at
     * least twice the size of the one before.
     */
    private final List<byte[]> blocks = new ArrayList<byte[]>();
    private int count;
    /**
     * Total length of all blocks before currentBlock, so count - blockStart is the write offset
     * inside currentBlock.
     */
    private int blockStart;
    private byte[] currentBlock;
    private int blockIndex;

    /**
     * Constructs a new ChunkedByteStream with the default size of 1K per chunk.
     *
     */
    public ChunkedByteStream() {
        this(1024);
    }

    /**
     * Constructs a new ChunkedByteStream with a given chunk size.
     *
     * @param size the chunk size.
     */
    private ChunkedByteStream(int size) {
        synchronized (this) {
            nextBlock(size);
        }
    }

    /**
     * Prepares the next chunk if the buffer capacity is insufficient.
     *
     * @param minChunkSize
     *            minimum size of the next chunk.
     */
    private void nextBlock(int minChunkSize) {
        if (blockIndex < blocks.size() - 1) {
            blockStart += currentBlock.length;
            currentBlock = blocks.get(++blockIndex);
        } else {
            int newSize;
            if (currentBlock == null) {
                newSize = minChunkSize;
                blockStart = 0;
            } else {
                // Doubles the block, or grows enough to reach minChunkSize measured from the old
                // blockStart. Example: after a full 1024-byte first block, one more byte gives
                // max(2048, 1025 - 0) = 2048, for 3072 in total.
                newSize = Math.max(currentBlock.length << 1, minChunkSize
                        - blockStart);
                blockStart += currentBlock.length;
            }
            blockIndex++;
            currentBlock = new byte[newSize];
            blocks.add(currentBlock);
        }
    }

    /**
     * Returns a copy of the bytes written to this ChunkedByteStream.
     */
    public synchronized byte[] toByteArray() {
        if (count == 0) {
            return ChunkedByteStream.EMPTY_BYTES;
        }

        byte[] newBuf = new byte[count];
        int totalCopied = 0;
        int remain = count;
        for (byte[] buf : blocks) {
            // Every block but the last is full, so whole blocks are copied until the rest fits in
            // the last one.
            final int copyLength = Math.min(buf.length, remain);
            System.arraycopy(buf, 0, newBuf, totalCopied, copyLength);
            totalCopied += copyLength;
            remain -= copyLength;
            if (remain == 0) {
                break;
            }
        }

        return newBuf;
    }

    /**
     * Has no effect on a ChunkedByteStream.
     */
    public final void close() throws IOException {
    }

    /**
     * 返回字节流的字符串形式
     *
     * @return 返回字节流内容字符串形式
     */
    public final String toString() {
        // Decodes with the platform default charset.
        return new String(toByteArray());
    }

    /**
     * Writes a specific byte to this ChunkedByteStream.
     *
     * @param oneByte
     *            the byte to be written.
     */
    public final synchronized void write(int oneByte) {
        int chunkDataOffset = count - blockStart;
        if (chunkDataOffset == currentBlock.length) {
            nextBlock(count + 1);
            chunkDataOffset = 0;
        }
        currentBlock[chunkDataOffset] = (byte) oneByte;
        count++;
    }

    /**
     * Writes a byte array to this ChunkedByteStream.
     *
     * @param buffer
     *            byte array containing data to be written.
     * @param offset
     *            offset in {@code buffer} from where the data stream will be
     *            started.
     * @param len
     *            number of bytes from {@code buffer} to be written.
     */
    public final void write(byte[] buffer, int offset, int len) {
        // offset + len < 0 catches int overflow of the sum.
        if (offset < 0 || offset > buffer.length || len < 0
                || offset + len > buffer.length || offset + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        synchronized (this) {
            int newCount = count + len;
            int remaining = len;
            int inBufferOffset = offset;
            int chunkDataOffset = count - blockStart;
            while (remaining > 0) {
                final int copyLength = Math.min(remaining, currentBlock.length
                        - chunkDataOffset);
                System.arraycopy(buffer, inBufferOffset, currentBlock,
                        chunkDataOffset, copyLength);
                remaining -= copyLength;
                inBufferOffset += copyLength;
                if (remaining > 0) {
                    // newCount is passed before blockStart moves, so one new block takes all
                    // remaining bytes. Example: 5000 bytes into an empty stream fill 1024 bytes,
                    // then allocate max(2048, 5000) = 5000.
                    nextBlock(newCount);
                    chunkDataOffset = 0;
                }
            }
            count = newCount;
        }
    }
}
