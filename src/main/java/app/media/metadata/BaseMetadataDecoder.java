/*
 * Checks a metadata input buffer and then hands it to the subclass. decode rejects a null data
 * buffer, and any buffer that is not at position zero or is not directly array-backed, before it
 * calls decodeBuffer.
 */
package app.media.metadata;

import androidx.media3.common.Metadata;

import java.nio.ByteBuffer;

import androidx.media3.common.util.Assertions;

/** 解码元数据的基类。 */
public abstract class BaseMetadataDecoder implements MetadataDecoder {

  @Override
  public final Metadata decode(MetadataInputBuffer inputBuffer) {
    ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
    // If either check fails, an IllegalArgumentException is thrown and decodeBuffer never runs.
    Assertions.checkArgument(buffer.position() == 0
        && buffer.hasArray() && buffer.arrayOffset() == 0);
    return decodeBuffer(inputBuffer, buffer);
  }

  /**
   * 解码输入元数据缓冲区并返回元数据。
   *
   * @param inputBuffer 要解码的元数据缓冲区。
   * @param buffer 存储实际缓冲区数据的 {@link ByteBuffer}。
   * 此缓冲区的位置为零，其底层数据数组可访问。
   * @return 解码的元数据结果。
   */
  public abstract Metadata decodeBuffer(MetadataInputBuffer inputBuffer, ByteBuffer buffer);
}
