package app.media.metadata;

import androidx.media3.decoder.DecoderInputBuffer;

/**
 * 元数据输入缓冲区。
 */
public final class MetadataInputBuffer extends DecoderInputBuffer {

    /**
     * 创建缓冲区。
     */
    public MetadataInputBuffer() {
        // The argument 1 goes to the DecoderInputBuffer constructor unchanged (BUFFER_REPLACEMENT_MODE_NORMAL).
        super(1);
    }


    /**
     * Public and non-final, so any holder of the buffer can set it.
     */
    public long timeUs;
}
