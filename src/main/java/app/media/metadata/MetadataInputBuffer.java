package app.media.metadata;

import w1.h_2;

/**
 * 元数据输入缓冲区。
 */
public final class MetadataInputBuffer extends h_2 {

    /**
     * 创建缓冲区。
     */
    public MetadataInputBuffer() {
        // The argument 1 goes to the h_2 constructor unchanged.
        super(1);
    }


    /**
     * Public and non-final, so any holder of the buffer can set it.
     */
    public long timeUs;
}
