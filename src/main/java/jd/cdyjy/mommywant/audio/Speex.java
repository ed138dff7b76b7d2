/*
 * Bridges Java to the native Speex codec and parses the fixed 80-byte Speex header. The native
 * libraries load once when the class initializes. A codec is then opened with open or openDefault,
 * driven with encode and decode over short PCM and byte buffers, and released with close.
 * SpeexHeader is decoded on the Java side, field by field from little-endian bytes.
 */
package jd.cdyjy.mommywant.audio;

import java.io.Serializable;

public class Speex implements Serializable {

    static {
        // Any load failure, including UnsatisfiedLinkError, is only printed, so the class still
        // initializes and the first native call throws instead.
        try {
            // 先加载 stlport_shared，再加载 speex
            System.loadLibrary("stlport_shared");

            System.loadLibrary("speex");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Speex(){
    }

    public native int getEncodeFrameSize();

    /**
     * 打开编解码器
     * @param mode 模式参数
     */
    public native int open(int mode);

    /**
     * 以模式6打开
     */
    public void openDefault() {
        // The int returned by open is dropped here, so a caller that needs it must call open
        // directly.
        open(6);
    }

    /**
     * 创建Speex头信息header
     */
    public native void creatSpeexHeader(int rate, int channel, int encodeOut, byte[] header);

    /**
     * 关闭编解码器
     */
    public native void close();

    /**
     * 对pcm进行编码
     */
    public native int encode(short[] lin, int offset, byte encoded[]);

    /**
     * 对speex格式数据进行解码
     */
    public native int decode(byte encoded[], int offset, short lin[]);


    /**
     * 80字节的Speex头信息，整数按小端序读取
     */
    public static class SpeexHeader implements Serializable  {

        public byte speexString[] = new byte[8]; // 0~7
        public byte versionString[] = new byte[20]; // 8~27
        public int versionId;  // 28~31
        public int headerSize; // 32~35
        public int rate; // 36~39
        public int mode; // 40~43
        public int modeBitstreamVersion; // 44~47
        public int channels; // 48~51
        public int bitrate; // 52~55
        public int frameSize; // 56~59, 帧大小
        public int vbr; // 60~63
        public int framesPerPacket; // 64~67
        public int extraHeaders; // 68~71
        public int reserved1; // 72~75, int
        public int reserved2; // 76~79, int

        public SpeexHeader() {

        }

        /**
         * Matches the bytes parse consumes: 8 + 20 + thirteen 4-byte ints = 80.
         */
        public static int getSize() {
            return 80;
        }

        // 字节转换为int(little-endian)
        private static int readInt(byte[] input, int offset) {
            // Builds the int low byte first: bytes 0x40, 0x1F, 0x00, 0x00 give 0x40 + (0x1F << 8)
            // = 8000. A top byte of 0x80 or more sets the sign bit, so the result is negative.
            int ret = 0;
            for (int i = 0; i < 4; i++) {
                ret += (input[i + offset] & 0xFF) << (8 * (i));
            }

            return ret;

        }

        /* Parsing raw data into the speex header object */
        public static SpeexHeader parse(byte[] input) {
            SpeexHeader header = new SpeexHeader();

            // Input must hold at least 80 bytes from index 0, or arraycopy or readInt throws; the
            // two byte strings are copied raw, with no check of their content.
            int i = 0;

            System.arraycopy(input, i, header.speexString, 0, header.speexString.length);
            i += header.speexString.length;

            System.arraycopy(input, i, header.versionString, 0, header.versionString.length);
            i += header.versionString.length;

            header.versionId = readInt(input, i);
            i += 4;

            header.headerSize = readInt(input, i);
            i += 4;

            header.rate = readInt(input, i);
            i += 4;

            header.mode = readInt(input, i);
            i += 4;

            header.modeBitstreamVersion = readInt(input, i);
            i += 4;

            header.channels = readInt(input, i);
            i += 4;

            header.bitrate = readInt(input, i);
            i += 4;

            header.frameSize = readInt(input, i);
            i += 4;

            header.vbr = readInt(input, i);
            i += 4;

            header.framesPerPacket = readInt(input, i);
            i += 4;

            header.extraHeaders = readInt(input, i);
            i += 4;

            header.reserved1 = readInt(input, i);
            i += 4;

            header.reserved2 = readInt(input, i);
            // This last step leaves i at 80, equal to getSize().
            i += 4;

            return header;
        }
    }
}
