package tv;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The TV's video and audio decoders, as Robolectric's media codec shadows: media3 finds an H.264
 * and an AAC decoder, and each passes its input through, so the app's players move through their
 * states (buffering, playing, ended) on the stand-in server's media. Nothing is drawn.
 */
public final class Decoders {

    private Decoders() {
    }

    public static void install() {
        add("tv.decoder.avc", MediaFormat.MIMETYPE_VIDEO_AVC, true);
        add("tv.decoder.aac", MediaFormat.MIMETYPE_AUDIO_AAC, false);
    }

    private static void add(String name, String mime, boolean video) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities =
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false);
        if (video) {
            capabilities.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
        }
        ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(capabilities.build()).build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024, (in, out) -> {
            int length = Math.min(in.remaining(), out.remaining());
            in.limit(in.position() + length);
            out.put(in);
        }));
    }
}
