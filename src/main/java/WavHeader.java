/**
 * Builds a 58-byte little-endian WAV header for mono audio with a fact chunk, and parses such a
 * header back from a byte array. The constructor takes its format values from Globals and writes
 * each field into headerBytes with writeInt and writeShort; each returns its byte count, so the
 * running offset advances. parseHeader walks the same layout field by field and compares the tags
 * and format against the defaults of a fresh WavHeader(0, 0). isInvalidHeader then checks that the
 * values agree with each other. Most checks run only while the shared NativeAudio.flowState is 0,
 * and building a header can change that state.
 */
final class WavHeader {
    final int riffTag = 1179011410; // "RIFF"
    int riffSize;
    final int waveTag = 1163280727; // "WAVE"
    final int fmtTag = 544501094; // "fmt "
    /**
     * The 18-byte fmt body holds 2+2+4+4+2 bytes of fields plus the 4 bytes that writeInt stores
     * for bitsPerSample.
     */
    int fmtSize = 18;

    short audioFormat = (short) Globals.audioFormat;

    final short numChannels = 1;
    int sampleRate = Globals.recordRate;
    short blockAlign = Globals.sampleBytes;
    /**
     * This uses the initial sampleRate; the constructor recomputes it once the real rate is known.
     */
    int byteRate = sampleRate * blockAlign;
    short bitsPerSample = (short) (8 * Globals.sampleBytes);
    final int factTag = 1952670054; // "fact"
    int factSize = 4;
    int sampleCount;
    final int dataTag = 1635017060; // "data"
    int dataSize;

    /**
     * 12 for the RIFF/WAVE header, 8+18 for the fmt chunk, 12 for the fact chunk and 8 for the
     * data tag and size add up to 58.
     */
    public static final int HEADER_SIZE = 58;

    byte[] headerBytes = new byte[HEADER_SIZE];
    boolean headerValid = false;
    /**
     * The constructor sets this to HEADER_SIZE, and parseHeader rebuilds it from the chunk sizes
     * it reads.
     */
    int headerSize = 0;

    static final boolean DEBUG = false;

    // builds a header for the given sample count and sampling frequency
    public WavHeader(int totalSamples, int samplingFrequency) {
        int flow = NativeAudio.flowState;
        headerSize = HEADER_SIZE;
        sampleRate = samplingFrequency;
        byteRate = sampleRate * blockAlign;

        sampleCount = totalSamples;
        // The data size is set to the sample count as given, with no scaling by blockAlign.
        dataSize = totalSamples;

        // The RIFF size leaves out the 8-byte RIFF tag and size; for example, 1000 samples give
        // 1000 + 58 - 8 = 1050.
        riffSize = dataSize + headerSize - 8;

        int at = 0;
        at += writeInt(riffTag, headerBytes, at);
        at += writeInt(riffSize, headerBytes, at);
        at += writeInt(waveTag, headerBytes, at);

        at += writeInt(fmtTag, headerBytes, at);
        at += writeInt(fmtSize, headerBytes, at);
        at += writeShort(audioFormat, headerBytes, at);
        at += writeShort(numChannels, headerBytes, at);
        at += writeInt(sampleRate, headerBytes, at);
        at += writeInt(byteRate, headerBytes, at);

        at += writeShort(blockAlign, headerBytes, at);
        // Writing the bit depth as 4 bytes fills the 18-byte fmt body; for a nonnegative value the
        // upper two bytes are zero.
        at += writeInt(bitsPerSample, headerBytes, at);
        at += writeInt(factTag, headerBytes, at);
        at += writeInt(factSize, headerBytes, at);
        at += writeInt(sampleCount, headerBytes, at);

        at += writeInt(dataTag, headerBytes, at);
        at += writeInt(dataSize, headerBytes, at);

        headerValid = true;
        // When RPApplet.flowSwitch is set, each construction advances the shared
        // NativeAudio.flowState, which changes the branches later calls take, including the parse
        // that parseHeader runs after its own construction.
        if (RPApplet.flowSwitch) {
            flow++;
            NativeAudio.flowState = flow;
        }
    }

    // write a 32 bit int to the buffer at the loc
    // least significant byte first
    public static byte writeInt(int val, byte[] buffer, int loc) {
        // The byte cast keeps only the low 8 bits, so sign extension from >> 24 does not matter;
        // 0x12345678 is stored as 78 56 34 12.
        buffer[loc + 3] = (byte) ((val & 0xff000000) >> 24);
        buffer[loc + 2] = (byte) ((val & 0x00ff0000) >> 16);
        buffer[loc + 1] = (byte) ((val & 0x0000ff00) >> 8);
        buffer[loc + 0] = (byte) (val & 0x000000ff);
        return 4;
    }

    // write a 16 bit int to the buffer at the loc
    // least significant byte first
    private byte writeShort(short val, byte[] buffer, int loc) {
        buffer[loc + 1] = (byte) ((val & 0xff00) >> 8);
        buffer[loc + 0] = (byte) (val & 0x00ff);
        return 2;
    }

    public byte[] getHeader() {
        // Null is returned only when flowState is 0 and the header was never completed.
        if (NativeAudio.flowState == 0 && !headerValid)
            return null;
        return headerBytes;
    }

    public int getSamplingFrequency() {
        return sampleRate;
    }

    public int getHeaderSize() {
        return headerSize;
    }

    // Reads and packs 4 bytes to integer.
    public static int readInt(byte[] buffer, int location) {
        if (NativeAudio.flowState == 0) {
            // An out-of-range location gives 0, which never equals any of the nonzero tag
            // constants, so the caller's tag check fails.
            if (location < 0 || location > buffer.length - 4)
                return 0;
        }

        // mask out sign-extended bytes
        return ((buffer[location + 3] & 0xff) << 24) | ((buffer[location + 2] & 0xff) << 16)
                | ((buffer[location + 1] & 0xff) << 8) | ((buffer[location + 0] & 0xff));
    }

    // Reads and packs 2 bytes to integer.
    public static short readShort(byte[] buffer, int location) {
        if (NativeAudio.flowState == 0) {
            if (location < 0 || location > buffer.length - 2)
                return 0;
        }

        // mask out sign-extended bytes
        return (short) (((buffer[location + 1] & 0xff) << 8) | (buffer[location + 0] & 0xff));
    }

    /**
     * Returns null when any check fails while flowState is 0; otherwise it returns the header
     * filled from the data.
     */
    public static WavHeader parseHeader(byte[] data) {
        int flow = NativeAudio.flowState;
        boolean invalid = false;

        // This instance supplies the expected tags, audioFormat, blockAlign and bitsPerSample from
        // Globals; the fields read from the data then overwrite it.
        WavHeader wavHeader = new WavHeader(0, 0);

        int location = 0;
        int data_int = readInt(data, location);
        location += 4;

        // RIFF LE
        if (flow == 0) {
            if (data_int != wavHeader.riffTag)
                invalid = true;
            data_int = readInt(data, location);
        }
        wavHeader.riffSize = data_int;

        location += 4;
        data_int = readInt(data, location);
        location += 4;

        // WAVE TAG LE
        if (flow == 0) {
            if (data_int != wavHeader.waveTag)
                invalid = true;
            // headerSize starts at 12, for the RIFF tag, the RIFF size and the WAVE tag.
            wavHeader.headerSize = 4 + 4 + 4;

            location = wavHeader.headerSize;
            data_int = readInt(data, location);
        }
        location += 4;

        // FMT TAG LE
        if (flow == 0) {
            if (data_int != wavHeader.fmtTag)
                invalid = true;
            data_int = readInt(data, location);
        }
        location += 4;
        wavHeader.fmtSize = data_int;

        // PARSE FMT SUBCHUNK
        int fmtExtensionSize = data_int;
        if (flow == 0) {
            if (fmtExtensionSize > data.length - 4)
                invalid = true;
            // From here on, fmtExtensionSize is only a flag: it becomes 1 when the fmt body is 18
            // bytes long.
            fmtExtensionSize = 0;
        }
        if (flow == 0) {
            if (data_int == 18)
                fmtExtensionSize = 1;
            data_int = readShort(data, location);
        }
        location += 2;

        // AUDIO FORMAT LE
        if (flow == 0) {
            if (data_int != wavHeader.audioFormat)
                invalid = true;

            data_int = readShort(data, location);
        }
        location += 2;

        // NUM CHANNELS LE
        if (flow == 0) {
            if (data_int != wavHeader.numChannels)
                invalid = true;

            data_int = readInt(data, location);
        }
        location += 4;

        // SAMPLE RATE LE
        wavHeader.sampleRate = data_int;

        // BYTE RATE LE
        data_int = readInt(data, location);
        location += 4;
        wavHeader.byteRate = data_int;

        // BLOCK ALIGN LE
        short short_data = readShort(data, location);
        location += 2;

        if (flow == 0) {
            if (short_data != wavHeader.blockAlign)
                invalid = true;
            short_data = 0;
        }

        // BITS PER SAMPLE
        int int_data = fmtExtensionSize;
        if (flow == 0)
            int_data = fmtExtensionSize != 0 ? (short) readInt(data, location) : readShort(data, location);
        if (flow == 0) {
            if (int_data != wavHeader.bitsPerSample)
                invalid = true;

            wavHeader.headerSize += 8 + wavHeader.fmtSize;
            // This jumps to the end of the fmt body using its declared size, so any extra fmt
            // bytes are skipped; a 16-byte body puts location at 36.
            location = 4 + 4 + 4 + 8 + wavHeader.fmtSize;
            if (location > data.length - 4)
                invalid = true;
        }
        data_int = readInt(data, location);
        location += 4;

        // FACT TAG OR DATA TAG
        if (flow == 0 && data_int == wavHeader.factTag) {
            // This skips the optional fact chunk by its declared size and adds it to headerSize; a
            // 4-byte fact gives 12 + 26 + 12 + 8 = 58 in total.
            data_int = readInt(data, location);
            location += 4 + data_int;
            wavHeader.factSize = data_int;
            wavHeader.headerSize += 8 + wavHeader.factSize;

            data_int = readInt(data, location);
            location += 4;

            if (data_int != wavHeader.dataTag)
                invalid = true;
        } else if (data_int != wavHeader.dataTag) {
            invalid = true;
        }

        // DATA SIZE LE
        data_int = readInt(data, location);
        location += 4;
        wavHeader.dataSize = data_int;
        wavHeader.headerSize += 4 + 4; // tag (32 bits) + size (32 bits)

        if (flow == 0) {
            if (invalid || isInvalidHeader(wavHeader))
                return null;
        }

        return wavHeader;
    }

    // returns true when the parsed header is not usable
    private static boolean isInvalidHeader(WavHeader wavHeader) {
        boolean invalid = false;

        int computedByteRate = wavHeader.sampleRate * wavHeader.blockAlign;
        if (computedByteRate != wavHeader.byteRate) {
            invalid = true;
        }

        if (wavHeader.audioFormat != Globals.audioFormat) {
            invalid = true;
        }

        if (wavHeader.numChannels != wavHeader.numChannels) {
            invalid = true;
        }
        int computedRiffSize = wavHeader.dataSize + wavHeader.getHeaderSize() - 8;
        // The int difference is widened to long before Math.abs is taken.
        long diff = Math.abs((long) (wavHeader.riffSize - computedRiffSize));

        // The allowed mismatch grows with the file; a riffSize of 1,000,000 tolerates up to 31
        // bytes.
        long maxDiff = (long) wavHeader.riffSize / (long) 32768 + 1;

        if (diff > maxDiff) {
            invalid = true;
        }

        boolean foundSR_OK = false;
        // The sample rate is accepted only if it appears exactly in Globals.sampleRates.
        for (int i = 0; i < Globals.sampleRates.length; i++) {
            if (Globals.sampleRates[i] == wavHeader.sampleRate) {
                foundSR_OK = true;
                break;
            }
        }

        invalid = invalid || !foundSR_OK;

        return invalid;
    }
}
