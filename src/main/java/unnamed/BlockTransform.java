package unnamed;

/**
 * One bitsliced circuit. It works on the words of the {@link CipherState} that it was made with,
 * in place.
 */
interface BlockTransform {

    /**
     * Each call reads and rewrites the same CipherState words as any other transform made with
     * that state.
     */
    void transform(byte[] input, byte[] output);
}
