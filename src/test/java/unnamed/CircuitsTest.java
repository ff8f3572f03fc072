/*
 * Checks several bitsliced circuits, each a BlockTransform that reads and writes the fields of a
 * CipherState in place. Fields are read and written by reflection through one shared array, so
 * words() and state() convert a state to and from a long array. run() holds the checks common to
 * all circuits, and each test then asserts a few output words against the final values of other
 * words.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

public class CircuitsTest {

    interface Circuit {
        BlockTransform on(CipherState state);
    }

    /**
     * Every declared field is treated as a long word, so a field that is not an accessible long
     * would make the reflective get or set throw; both converters use this one array, so index i
     * names the same field either way.
     */
    private static final Field[] WORDS = CipherState.class.getDeclaredFields();

    private static long[] words(CipherState state) throws Exception {
        long[] words = new long[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            words[i] = WORDS[i].getLong(state);
        }
        return words;
    }

    private static CipherState state(long[] words) throws Exception {
        CipherState state = new CipherState();
        for (int i = 0; i < WORDS.length; i++) {
            WORDS[i].setLong(state, words[i]);
        }
        return state;
    }

    /**
     * Fixed seeds give every run the same states; seed 1 is reused in bitslicedCipherRound to
     * recover the starting value of aI.
     */
    private static long[] random(long seed) {
        Random random = new Random(seed);
        long[] words = new long[WORDS.length];
        for (int i = 0; i < words.length; i++) {
            words[i] = random.nextLong();
        }
        return words;
    }

    /**
     * Runs the circuit on the caller's own state object and checks what every circuit promises:
     * that object is the one changed, the byte arrays are neither read nor written, and each bit
     * lane is computed apart from the others. Returns the state after the run.
     */
    private static CipherState run(Circuit circuit) throws Exception {
        long[] first = random(1), second = random(2);
        long mask = 0x5a5a_0ff0_3c3c_f00fL;
        CipherState state = state(first);
        byte[] input = {1, 2, 3}, output = {4, 5, 6};
        // The byte arrays must come back unchanged, and the later runs pass null, so a circuit
        // that touched them would throw.
        circuit.on(state).transform(input, output);
        assertArrayEquals(new byte[]{1, 2, 3}, input);
        assertArrayEquals(new byte[]{4, 5, 6}, output);
        long[] firstOut = words(state);
        // The state must differ after the run, which shows the circuit wrote to the object it was
        // given.
        assertFalse(Arrays.equals(first, firstOut));

        CipherState other = state(second);
        circuit.on(other).transform(null, null);
        long[] secondOut = words(other);

        // The bit lanes where the mask is set come from the first state, the others from the second.
        long[] mixed = new long[first.length];
        for (int i = 0; i < mixed.length; i++) {
            // Where a mask bit is 1, every mixed word carries the first state's bit in that lane,
            // so that output bit must match firstOut; additions or shifts would carry bits across
            // lanes and fail the check below.
            mixed[i] = (first[i] & mask) | (second[i] & ~mask);
        }
        CipherState mixedState = state(mixed);
        circuit.on(mixedState).transform(null, null);
        long[] mixedOut = words(mixedState);
        for (int i = 0; i < mixed.length; i++) {
            // The field name labels a failure with the word that broke lane independence.
            assertEquals(WORDS[i].getName(), (firstOut[i] & mask) | (secondOut[i] & ~mask), mixedOut[i]);
        }
        return state;
    }

    @Test
    public void bitsliceRound() throws Exception {
        CipherState s = run(new Circuit() {
            public BlockTransform on(CipherState state) {
                return new BitsliceRound(state);
            }
        });
        // The operands are read from the state after the run, so each assert checks a relation
        // among final word values.
        assertEquals(s.w137 ^ (s.w54 & ~s.w19), s.w172);
        assertEquals((s.w139 ^ (s.w49 & ~(s.w54 & s.w137))) & ~s.w60, s.w175);
    }

    @Test
    public void bitsliceTransform() throws Exception {
        CipherState s = run(new Circuit() {
            public BlockTransform on(CipherState state) {
                return new BitsliceTransform(state);
            }
        });
        // Like the other tests, this checks one relation among the final word values.
        assertEquals(s.be & s.aP & ~s.bC, s.aQ);
    }

    @Test
    public void bitslicedCipherRound() throws Exception {
        CipherState s = run(new Circuit() {
            public BlockTransform on(CipherState state) {
                return new BitslicedCipherRound(state);
            }
        });
        // These four asserts relate the output words to the final values of T, D and ab.
        assertEquals(s.T | s.D, s.aZ);
        assertEquals(s.D ^ (s.ab | s.aZ), s.bj);
        assertEquals(s.T ^ (s.ab | s.T), s.aL);
        assertEquals(s.T & ~s.ab, s.cb);
        // aI takes its accumulated term like U, g and u do.
        assertNotEquals(state(random(1)).aI, s.aI);
    }

    @Test
    public void stateTransformer() throws Exception {
        CipherState s = run(new Circuit() {
            public BlockTransform on(CipherState state) {
                return new StateTransformer(state);
            }
        });
        // These three asserts relate output words to the final values of other words.
        assertEquals(s.w97 ^ (s.w2 | s.w114), s.w67);
        assertEquals(s.w5 & s.w27, s.w157);
        assertEquals(s.w39 & s.w31, s.w118);
    }
}
