package app.media.metadata;

import androidx.media3.common.Metadata;

/** Decodes metadata from a {@link MetadataInputBuffer}. */
public interface MetadataDecoder {

  /** Returns the metadata decoded from the buffer, or null when it holds none. */
  Metadata decode(MetadataInputBuffer inputBuffer);
}
