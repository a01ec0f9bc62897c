/*
 * Stand-in for the OmRecorder library (omrecorder, kailash09dabhi/OmRecorder), which no registry
 * here serves, written for this project from the calls the app makes. It is not the original.
 */
package omrecorder;

/** A piece of recorded PCM audio as it was pulled from the source. */
public interface AudioChunk {

    /** The loudest sample of the chunk. */
    double maxAmplitude();

    /** Bytes of 16-bit little-endian samples. */
    final class Bytes implements AudioChunk {
        private final byte[] bytes;
        private int readCount;

        public Bytes(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] toBytes() {
            return bytes;
        }

        /** How many bytes of toBytes() the last read filled. */
        public int readCount() {
            return readCount;
        }

        public void readCount(int count) {
            this.readCount = count;
        }

        @Override
        public double maxAmplitude() {
            int max = 0;
            for (int i = 0; i + 1 < readCount; i += 2) {
                int sample = Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8)));
                max = Math.max(max, sample);
            }
            return max;
        }
    }
}
