// Stand-in for the app's servers: generated media (solid PNGs, QR PNGs, a tiny playable MP4, an APK-shaped zip).
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Media bytes made in memory; nothing is downloaded or read from disk. */
final class Media {
    private Media() {}

    /** A w x h PNG of one colour (rgb = 0xRRGGBB). */
    static byte[] solidPng(int w, int h, int rgb) {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) raw.write(row, 0, row.length);
        return png(w, h, 2, raw.toByteArray());
    }

    /** A black-on-white QR code PNG for text (ZXing does the encoding). */
    static byte[] qrPng(String text, int size) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Map.of(EncodeHintType.MARGIN, 2, EncodeHintType.CHARACTER_SET, "UTF-8"));
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < m.getHeight(); y++) {
                raw.write(0);
                for (int x = 0; x < m.getWidth(); x++) raw.write(m.get(x, y) ? 0 : 255);
            }
            return png(m.getWidth(), m.getHeight(), 0, raw.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException("QR encoding failed", e);
        }
    }

    /** colorType 0 = 8-bit grey, 2 = 8-bit RGB; scanlines already carry their filter byte. */
    private static byte[] png(int w, int h, int colorType, byte[] scanlines) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w); d.writeInt(h); d.writeByte(8); d.writeByte(colorType); d.writeByte(0); d.writeByte(0); d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater def = new Deflater(9);
            def.setInput(scanlines);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            def.end();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ MP4 (H.264 baseline, I_PCM)

    /**
     * A playable MP4: 64x48 H.264 baseline, one all-I_PCM IDR frame per second, each frame one
     * solid colour (the shade steps a little each second so a player visibly advances).
     */
    static byte[] solidMp4(int rgb, int seconds) {
        final int mbW = 4, mbH = 3, w = mbW * 16, h = mbH * 16;
        byte[] sps = nal(0x67, spsRbsp(mbW, mbH));
        byte[] pps = nal(0x68, ppsRbsp());
        byte[][] samples = new byte[seconds][];
        for (int i = 0; i < seconds; i++) {
            int shade = (i % 2 == 0) ? 0 : 24;
            byte[] idr = nal(0x65, idrRbsp(mbW * mbH, i, yuv(rgb, shade)));
            samples[i] = concat(u32(idr.length), idr);
        }
        try {
            byte[] ftyp = box("ftyp", concat("isom".getBytes(StandardCharsets.US_ASCII), u32(0x200),
                    "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII)));
            byte[] moov = moov(w, h, seconds, sps, pps, samples, 0);
            moov = moov(w, h, seconds, sps, pps, samples, ftyp.length + moov.length + 8);
            ByteArrayOutputStream mdat = new ByteArrayOutputStream();
            for (byte[] s : samples) mdat.write(s);
            return concat(ftyp, moov, box("mdat", mdat.toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int[] yuv(int rgb, int shade) {
        int r = Math.max(0, ((rgb >> 16) & 255) - shade), g = Math.max(0, ((rgb >> 8) & 255) - shade), b = Math.max(0, (rgb & 255) - shade);
        int y = (int) Math.round(16 + 0.257 * r + 0.504 * g + 0.098 * b);
        int u = (int) Math.round(128 - 0.148 * r - 0.291 * g + 0.439 * b);
        int v = (int) Math.round(128 + 0.439 * r - 0.368 * g - 0.071 * b);
        return new int[]{clamp(y), clamp(u), clamp(v)};
    }

    private static int clamp(int v) { return Math.min(254, Math.max(1, v)); }

    private static byte[] spsRbsp(int mbW, int mbH) {
        Bits b = new Bits();
        b.u(8, 66); b.u(8, 0xC0); b.u(8, 30); // baseline, constraint_set0/1, level 3.0
        b.ue(0);            // seq_parameter_set_id
        b.ue(0);            // log2_max_frame_num_minus4
        b.ue(2);            // pic_order_cnt_type
        b.ue(1);            // max_num_ref_frames
        b.u(1, 0);          // gaps_in_frame_num_value_allowed_flag
        b.ue(mbW - 1); b.ue(mbH - 1);
        b.u(1, 1);          // frame_mbs_only_flag
        b.u(1, 1);          // direct_8x8_inference_flag
        b.u(1, 0);          // frame_cropping_flag
        b.u(1, 0);          // vui_parameters_present_flag
        return b.trailing();
    }

    private static byte[] ppsRbsp() {
        Bits b = new Bits();
        b.ue(0); b.ue(0);   // pps id, sps id
        b.u(1, 0); b.u(1, 0); // CAVLC, bottom_field_pic_order_in_frame_present
        b.ue(0); b.ue(0); b.ue(0); // slice groups, ref idx l0/l1
        b.u(1, 0); b.u(2, 0); // weighted pred / bipred
        b.se(0); b.se(0); b.se(0); // pic_init_qp, pic_init_qs, chroma_qp_index_offset
        b.u(1, 0); b.u(1, 0); b.u(1, 0); // deblocking ctrl, constrained intra, redundant pic cnt
        return b.trailing();
    }

    private static byte[] idrRbsp(int mbs, int idrPicId, int[] yuv) {
        Bits b = new Bits();
        b.ue(0);            // first_mb_in_slice
        b.ue(7);            // slice_type I (all slices)
        b.ue(0);            // pic_parameter_set_id
        b.u(4, 0);          // frame_num
        b.ue(idrPicId % 2); // idr_pic_id differs between neighbouring IDRs
        b.u(1, 0); b.u(1, 0); // no_output_of_prior_pics, long_term_reference
        b.se(0);            // slice_qp_delta
        for (int i = 0; i < mbs; i++) {
            b.ue(25);       // mb_type I_PCM
            b.align();
            for (int k = 0; k < 256; k++) b.u(8, yuv[0]);
            for (int k = 0; k < 64; k++) b.u(8, yuv[1]);
            for (int k = 0; k < 64; k++) b.u(8, yuv[2]);
        }
        return b.trailing();
    }

    /** NAL unit with header byte and emulation prevention applied to the RBSP. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte x : rbsp) {
            int v = x & 255;
            if (zeros >= 2 && v <= 3) { out.write(3); zeros = 0; }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] moov(int w, int h, int n, byte[] sps, byte[] pps, byte[][] samples, int dataOffset) throws IOException {
        int durMs = n * 1000;
        byte[] matrix = concat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0), u32(0x40000000));
        byte[] mvhd = full("mvhd", 0, 0, concat(u32(0), u32(0), u32(1000), u32(durMs), u32(0x10000), u16(0x100),
                new byte[10], matrix, new byte[24], u32(2)));
        byte[] tkhd = full("tkhd", 0, 3, concat(u32(0), u32(0), u32(1), u32(0), u32(durMs), new byte[8],
                u16(0), u16(0), u16(0), u16(0), matrix, u32(w << 16), u32(h << 16)));
        byte[] mdhd = full("mdhd", 0, 0, concat(u32(0), u32(0), u32(1000), u32(durMs), u16(0x55C4), u16(0)));
        byte[] hdlr = full("hdlr", 0, 0, concat(u32(0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[12],
                "VideoHandler\0".getBytes(StandardCharsets.US_ASCII)));
        byte[] vmhd = full("vmhd", 0, 1, new byte[8]);
        byte[] dinf = box("dinf", full("dref", 0, 0, concat(u32(1), full("url ", 0, 1, new byte[0]))));
        byte[] avcC = box("avcC", concat(new byte[]{1, 66, (byte) 0xC0, 30, (byte) 0xFF, (byte) 0xE1}, u16(sps.length), sps,
                new byte[]{1}, u16(pps.length), pps));
        byte[] avc1 = box("avc1", concat(new byte[6], u16(1), u16(0), u16(0), new byte[12], u16(w), u16(h),
                u32(0x480000), u32(0x480000), u32(0), u16(1), new byte[32], u16(0x18), u16(0xFFFF), avcC));
        byte[] stsd = full("stsd", 0, 0, concat(u32(1), avc1));
        byte[] stts = full("stts", 0, 0, concat(u32(1), u32(n), u32(1000)));
        byte[] stsc = full("stsc", 0, 0, concat(u32(1), u32(1), u32(n), u32(1)));
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        for (byte[] s : samples) sizes.write(u32(s.length));
        byte[] stsz = full("stsz", 0, 0, concat(u32(0), u32(n), sizes.toByteArray()));
        byte[] stco = full("stco", 0, 0, concat(u32(1), u32(dataOffset)));
        byte[] stbl = box("stbl", concat(stsd, stts, stsc, stsz, stco));
        byte[] minf = box("minf", concat(vmhd, dinf, stbl));
        byte[] mdia = box("mdia", concat(mdhd, hdlr, minf));
        byte[] trak = box("trak", concat(tkhd, mdia));
        return box("moov", concat(mvhd, trak));
    }

    private static byte[] box(String type, byte[] payload) {
        return concat(u32(8 + payload.length), type.getBytes(StandardCharsets.US_ASCII), payload);
    }

    private static byte[] full(String type, int version, int flags, byte[] payload) {
        return box(type, concat(u32((version << 24) | flags), payload));
    }

    private static byte[] u32(int v) { return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}; }
    private static byte[] u16(int v) { return new byte[]{(byte) (v >>> 8), (byte) v}; }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** MSB-first bit writer with Exp-Golomb codes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, n;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = (cur << 1) | ((value >>> i) & 1);
                if (++n == 8) { out.write(cur); cur = 0; n = 0; }
            }
        }

        void ue(int v) {
            int x = v + 1, len = 32 - Integer.numberOfLeadingZeros(x);
            u(len - 1, 0);
            u(len, x);
        }

        void se(int v) { ue(v <= 0 ? -2 * v : 2 * v - 1); }
        void align() { while (n != 0) u(1, 0); }
        byte[] trailing() { u(1, 1); align(); return out.toByteArray(); }
    }

    // ------------------------------------------------------------------ APK and digests

    /** A small, deterministic zip shaped like an APK (not installable; for download and MD5 checks). */
    static byte[] apk(String versionName, int versionCode) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                String[][] files = {
                    {"AndroidManifest.xml", "<manifest versionName=\"" + versionName + "\" versionCode=\"" + versionCode + "\"/>\n"},
                    {"assets/stand-in.txt", "Generated by the stand-in update server, version " + versionName + ".\n"},
                };
                for (String[] f : files) {
                    ZipEntry e = new ZipEntry(f[0]);
                    e.setTime(1704067200000L);
                    zip.putNextEntry(e);
                    zip.write(f[1].getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(String algorithm, byte[] data) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
