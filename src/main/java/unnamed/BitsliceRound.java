/*
 * Applies a fixed, branch-free Boolean circuit to the numbered words of a shared CipherState,
 * reading and overwriting them in place. The constructor only stores the state, and each transform
 * call runs the whole circuit once; the output array is never written, so results appear only in
 * the CipherState fields. Only AND, OR, XOR and NOT are used, so each bit position of the words is
 * evaluated independently, and a word carries as many parallel evaluations as it has bits. Many
 * fields are read as inputs, then reused as scratch or XOR-folded into their previous contents, so
 * statement order decides which value each read sees.
 */
package unnamed;

/**
 * Holds a reference to the given CipherState, not a copy of it. Every transform call rewrites fields
 * of that same object, so any other holder of it sees the new values afterwards.
 */
final class BitsliceRound implements BlockTransform
{
    /**
     * Every read and write in transform goes through this one reference, and within this class it
     * is assigned only in the constructor.
     */
    private CipherState state;

    /**
     * The state is stored as given. With a null state the constructor still succeeds, but the
     * first field access in transform throws NullPointerException.
     */
    BitsliceRound(CipherState state)
    {
        this.state = state;
    }

    // Runs a fixed network of AND/OR/XOR/NOT steps over the state words, in place.
    // The arguments are not read.
    @Override
    public final void transform(byte[] input, byte[] output)
    {
        // These three steps form a chain through w1, each reading the w1 just written, so they
        // must stay in this order. Example with 4-bit words w2=1100, w1=1010, w3=0110, w4=0011: w1
        // becomes 0110, then 0110 & 1001 = 0000, then 0011.
        state.w1 = state.w2 ^ state.w1;
        state.w1 = state.w3 & ~state.w1;
        state.w1 = state.w4 ^ state.w1;
        // w5 is XOR-folded with the new w1, so every later read of w5 in this method sees the
        // folded value rather than the one the caller left.
        state.w5 = state.w1 ^ state.w5;
        state.w1 = state.w6 | state.w5;
        // w4's incoming value has already been consumed by the chain above; it now holds w7|w5,
        // which the w11 step below reads.
        state.w4 = state.w7 | state.w5;

        // w2 is reused as scratch for w5&w7 once its input value has been consumed; it feeds w9
        // and the later w4 update before being replaced by w5&w6.
        state.w2 = state.w5 & state.w7;
        state.w9 = state.w8 & state.w2;
        state.w10 = state.w7 ^ state.w5;
        // w10 is w7^w5, so w11 keeps bits of w8 only where w7 and w5 agree, then XORs in w7|w5
        // from w4. Example w8=1111, w7=1100, w5=1010: w10=0110, w11=1001, then 1001^1110=0111.
        state.w11 = state.w8 & ~state.w10;

        state.w11 = state.w4 ^ state.w11;
        // Together with the next step this leaves w10&~w8. Example w8=1100, w10=1010: w8&w10=1000,
        // and 1000^1010=0010.
        state.w12 = state.w8 & state.w10;
        state.w12 = state.w10 ^ state.w12;
        state.w13 = state.w8 & ~state.w10;
        state.w14 = state.w10 ^ state.w8;

        state.w15 = state.w8 & ~state.w5;
        state.w16 = state.w8 & state.w5;
        // w16 must read w4 before the next step overwrites it; afterwards w4 becomes
        // (w5&w7)^(w8&w5), using the scratch value still in w2.
        state.w16 = state.w4 ^ state.w16;
        state.w4 = state.w8 & state.w5;
        state.w4 = state.w2 ^ state.w4;
        // w2 now holds w5&w6 and keeps it through the middle of the method, where it is combined
        // with w67 and later XORed into w1.
        state.w2 = state.w5 & state.w6;
        state.w17 = state.w7 & ~state.w5;

        state.w18 = state.w8 & ~state.w17;
        // Because w17 is w7&~w5, OR-ing back w5 gives the same bits as w7|w5. Example w7=1100,
        // w5=1010: w17=0100, w19=1110.
        state.w19 = state.w17 | state.w5;
        state.w20 = state.w8 & state.w19;
        state.w20 = state.w17 ^ state.w20;
        // w21 is XOR-folded with its value from before the call, so the caller's w21 feeds every
        // later use of it.
        state.w21 = state.w19 ^ state.w21;

        // w19, w17 and w10 are overwritten here only after all their earlier readers above have
        // run; moving these steps up would change w11 through w20.
        state.w19 = state.w8 & state.w19;
        state.w19 = state.w10 ^ state.w19;
        state.w17 = state.w8 & ~state.w17;
        state.w10 = state.w8 & state.w5;
        state.w10 = state.w7 ^ state.w10;
        state.w22 = state.w8 & ~state.w5;

        // w23 keeps bits of w5 where w7 is 0, so w5&~w23 equals w5&w7. Example w5=1010, w7=1100:
        // w23=0010, w24=1000.
        state.w23 = state.w5 & ~state.w7;
        state.w24 = state.w5 & ~state.w23;
        state.w18 = state.w24 ^ state.w18;
        // w25 folds in the caller's w25 here; it is masked with w72 and rebuilt much further down.
        state.w25 = state.w24 ^ state.w25;
        state.w24 = state.w8 & ~state.w23;

        state.w24 = state.w23 ^ state.w24;
        state.w22 = state.w23 ^ state.w22;
        state.w26 = state.w8 & ~state.w23;
        state.w26 = state.w5 ^ state.w26;
        state.w27 = state.w23 ^ state.w8;

        // A second input group starts here: w28 is folded with the caller's w29, which keeps that
        // value until it is rewritten near the end of the method, after which later reads see the
        // new one.
        state.w28 = state.w29 ^ state.w28;
        state.w30 = state.w28 & state.w31;
        state.w30 = state.w32 ^ state.w30;
        // At bits where w33 is 0 this step gives 0, so the next XOR leaves w30 equal to w34 there.
        // Reads of w33 before its rewrite near the end see the caller's value.
        state.w30 = state.w33 & ~state.w30;
        state.w30 = state.w34 ^ state.w30;

        state.w35 = state.w30 ^ state.w35;
        // After this fold, w36 acts as one of the two selector words paired with w67 further down.
        state.w36 = state.w35 ^ state.w36;
        state.w37 = state.w28 ^ state.w37;
        state.w37 = state.w33 & ~state.w37;
        state.w37 = state.w38 ^ state.w37;

        // This reads w39 as the caller left it; w39 is XOR-folded later, and the selector block
        // that follows that fold sees the new value.
        state.w37 = state.w37 & ~state.w39;
        state.w40 = state.w28 ^ state.w40;
        state.w41 = state.w40 ^ state.w41;
        state.w37 = state.w41 ^ state.w37;
        // w42 is assigned only here and is afterwards used purely as a gating mask in the w83, w4,
        // w27 and w181 blocks.
        state.w42 = state.w37 ^ state.w42;

        // This reads the caller's w44, which is rewritten before the w84 block; the masked w43
        // feeds both the w83 chain and the w139 chain.
        state.w43 = state.w43 & ~state.w44;
        state.w45 = state.w43 ^ state.w45;
        state.w46 = state.w45 ^ state.w46;
        state.w46 = state.w47 & ~state.w46;
        state.w46 = state.w48 ^ state.w46;

        // w49 becomes a gate for the steps through the w81 update; it is folded again after w164
        // is built, and the final block uses that second value.
        state.w49 = state.w46 ^ state.w49;
        state.w46 = state.w50 ^ state.w49;
        // Reads the caller's w51 and keeps only bits where the new w49 is set and w51 was clear.
        state.w51 = state.w49 & ~state.w51;
        state.w52 = state.w49 & state.w52;
        state.w52 = state.w53 ^ state.w52;

        // Masking by w54 keeps bits only where w54 is 0; w54 holds the caller's value until its
        // fold near the end.
        state.w52 = state.w54 & ~state.w52;
        state.w53 = state.w49 & ~state.w55;
        state.w53 = state.w56 ^ state.w53;
        state.w53 = state.w54 & state.w53;
        state.w56 = state.w49 & state.w57;

        state.w56 = state.w58 ^ state.w56;
        state.w59 = state.w49 & state.w59;
        state.w59 = state.w54 & state.w59;
        state.w59 = state.w51 ^ state.w59;
        // OR-ing with w60 forces 1 wherever w60 is set. w60 keeps its caller value until it is
        // folded with w22, and later ORs and masks see the new value.
        state.w59 = state.w60 | state.w59;

        state.w61 = state.w49 & state.w61;
        state.w61 = state.w62 ^ state.w61;
        state.w63 = state.w49 & state.w63;
        state.w63 = state.w54 & ~state.w63;
        state.w64 = state.w49 & ~state.w64;

        state.w64 = state.w50 ^ state.w64;
        state.w64 = state.w54 & ~state.w64;
        state.w64 = state.w61 ^ state.w64;
        state.w64 = state.w60 | state.w64;
        state.w65 = state.w49 & ~state.w65;

        state.w65 = state.w66 ^ state.w65;
        // These three steps merge the partial results into w67, which then serves with w36 as a
        // selector pair.
        state.w52 = state.w65 ^ state.w52;
        state.w64 = state.w52 ^ state.w64;
        state.w67 = state.w64 ^ state.w67;
        // w2 still holds w5&w6 from the first block; this keeps w67's bits where that product is
        // 0.
        state.w2 = state.w67 & ~state.w2;

        // These five words are the basic combinations of w67 and w36; note (w36|w67)&~w36 equals
        // w67&~w36. Example w67=1100, w36=1010: w64=0100, w52=1110, w65=0100, w66=1000, w61=0010.
        state.w64 = state.w67 & ~state.w36;
        state.w52 = state.w36 | state.w67;
        state.w65 = state.w52 & ~state.w36;
        state.w66 = state.w67 & state.w36;
        state.w61 = state.w36 & ~state.w67;

        state.w68 = state.w49 & state.w68;
        state.w68 = state.w69 ^ state.w68;
        state.w53 = state.w68 ^ state.w53;
        state.w53 = state.w60 | state.w53;
        state.w70 = state.w49 & ~state.w70;

        state.w70 = state.w71 ^ state.w70;
        state.w70 = state.w54 & state.w70;
        state.w70 = state.w56 ^ state.w70;
        state.w53 = state.w70 ^ state.w53;
        // w72 is folded here and is then used as a gate in the w123 block further down.
        state.w72 = state.w53 ^ state.w72;

        // w25 at this point is the caller's w25 XORed with w5&w7, so this result depends on both.
        state.w25 = state.w72 & ~state.w25;
        state.w73 = state.w49 & state.w73;
        state.w73 = state.w74 ^ state.w73;
        state.w73 = state.w54 & state.w73;
        state.w73 = state.w46 ^ state.w73;

        state.w75 = state.w49 & ~state.w75;
        state.w75 = state.w76 ^ state.w75;
        state.w77 = state.w49 & ~state.w77;
        state.w77 = state.w78 ^ state.w77;
        state.w77 = state.w54 & ~state.w77;

        state.w77 = state.w75 ^ state.w77;
        state.w77 = state.w77 & ~state.w60;
        state.w77 = state.w73 ^ state.w77;
        // After the fold, w77 is reset to w79|w80; that value is read back when w77 is updated
        // again in the w84 block.
        state.w79 = state.w77 ^ state.w79;
        state.w77 = state.w79 | state.w80;

        // Reads the caller's w81 and clears every bit where w49 is set.
        state.w81 = state.w81 & ~state.w49;
        state.w81 = state.w62 ^ state.w81;
        state.w63 = state.w81 ^ state.w63;
        state.w59 = state.w63 ^ state.w59;
        state.w82 = state.w59 ^ state.w82;

        // This chain depends on w43 after its masking by w44, so it must run after that step.
        state.w83 = state.w83 & ~state.w43;
        state.w83 = state.w84 & ~state.w83;
        state.w83 = state.w85 ^ state.w83;
        state.w86 = state.w83 ^ state.w86;
        // w87 becomes the main selector for the next long stretch, ANDed, masked or ORed into
        // dozens of words, until it is folded with w173 near the end.
        state.w87 = state.w86 ^ state.w87;

        state.w86 = state.w87 & ~state.w88;
        state.w86 = state.w89 ^ state.w86;
        // w90 is the caller's value here and stays so until its fold with w151; bits set in w90
        // clear w83.
        state.w83 = state.w86 & ~state.w90;
        state.w86 = state.w90 | state.w86;
        state.w85 = state.w91 ^ state.w87;

        state.w59 = state.w85 & ~state.w90;
        state.w92 = state.w85 ^ state.w92;
        state.w63 = state.w93 ^ state.w87;
        state.w63 = state.w63 & ~state.w90;
        // w3 is read in several places but never assigned in this method, so every read sees the
        // caller's value.
        state.w81 = state.w87 & state.w3;

        state.w81 = state.w89 ^ state.w81;
        // Reads the caller's w94 before it is overwritten with w95 ^ (w94|w87) in the next step.
        state.w94 = state.w94 | state.w87;
        state.w94 = state.w95 ^ state.w94;
        state.w96 = state.w87 | state.w96;
        state.w96 = state.w97 ^ state.w96;

        // w98 is never assigned here; OR-ing it forces 1 wherever the caller set w98.
        state.w96 = state.w98 | state.w96;
        state.w97 = state.w99 ^ state.w87;
        state.w100 = state.w97 ^ state.w100;
        state.w97 = state.w87 & ~state.w3;
        state.w97 = state.w91 ^ state.w97;

        state.w101 = state.w101 | state.w87;
        state.w101 = state.w102 ^ state.w101;
        state.w95 = state.w103 | state.w87;
        state.w95 = state.w98 | state.w95;
        state.w62 = state.w87 & state.w89;

        state.w73 = state.w62 & ~state.w90;
        state.w75 = state.w87 & state.w104;
        state.w75 = state.w104 ^ state.w75;
        state.w59 = state.w75 ^ state.w59;
        state.w75 = state.w87 & ~state.w105;

        state.w75 = state.w89 ^ state.w75;
        state.w83 = state.w75 ^ state.w83;
        state.w83 = state.w106 | state.w83;
        state.w107 = state.w87 & state.w107;
        state.w107 = state.w108 ^ state.w107;

        // Reads the caller's w109; w109 is rewritten in the w123 chain, which must therefore come
        // after this step.
        state.w75 = state.w109 & ~state.w87;
        state.w75 = state.w110 ^ state.w75;
        state.w75 = state.w75 & ~state.w98;
        state.w75 = state.w111 ^ state.w75;
        state.w75 = state.w112 & ~state.w75;

        state.w75 = state.w100 ^ state.w75;
        // w113 is assigned only in this fold and is later used as a gate in the w84 and w181
        // blocks.
        state.w113 = state.w75 ^ state.w113;
        state.w75 = state.w87 & state.w104;
        state.w75 = state.w75 & ~state.w90;
        state.w100 = state.w87 & ~state.w104;

        state.w100 = state.w89 ^ state.w100;
        state.w100 = state.w100 & ~state.w90;
        state.w100 = state.w97 ^ state.w100;
        state.w100 = state.w100 & ~state.w106;
        state.w100 = state.w81 ^ state.w100;

        // w114 is never assigned here; OR-ing it sets the bits where w114 is 1, and masking by it
        // elsewhere clears them.
        state.w100 = state.w114 | state.w100;
        state.w81 = state.w87 & state.w108;
        state.w95 = state.w81 ^ state.w95;
        state.w95 = state.w112 & state.w95;
        state.w81 = state.w87 & ~state.w3;

        state.w81 = state.w115 ^ state.w81;
        state.w97 = state.w90 | state.w81;
        state.w75 = state.w81 ^ state.w75;
        state.w116 = state.w116 | state.w87;
        state.w116 = state.w117 ^ state.w116;

        state.w116 = state.w116 & ~state.w98;
        state.w116 = state.w94 ^ state.w116;
        state.w94 = state.w87 & state.w3;
        state.w94 = state.w115 ^ state.w94;
        state.w63 = state.w94 ^ state.w63;

        state.w63 = state.w106 | state.w63;
        state.w63 = state.w59 ^ state.w63;
        state.w63 = state.w63 | state.w114;
        state.w59 = state.w87 & state.w91;
        state.w59 = state.w115 ^ state.w59;

        state.w118 = state.w87 & state.w118;
        state.w118 = state.w119 ^ state.w118;
        state.w96 = state.w118 ^ state.w96;
        state.w118 = state.w87 & ~state.w115;
        state.w118 = state.w91 ^ state.w118;

        state.w120 = state.w118 ^ state.w120;
        state.w73 = state.w118 ^ state.w73;
        state.w73 = state.w73 & ~state.w106;
        state.w99 = state.w99 | state.w87;
        state.w99 = state.w119 ^ state.w99;

        state.w99 = state.w98 | state.w99;
        state.w99 = state.w101 ^ state.w99;
        state.w99 = state.w112 & state.w99;
        state.w99 = state.w96 ^ state.w99;
        // w121 is written only by this fold and is not read again in this method.
        state.w121 = state.w99 ^ state.w121;

        state.w99 = state.w87 & state.w104;
        state.w99 = state.w105 ^ state.w99;
        state.w105 = state.w90 & ~state.w99;
        state.w105 = state.w118 ^ state.w105;
        state.w105 = state.w105 & ~state.w106;

        state.w105 = state.w75 ^ state.w105;
        state.w105 = state.w114 | state.w105;
        state.w99 = state.w90 | state.w99;
        state.w99 = state.w62 ^ state.w99;
        state.w99 = state.w106 | state.w99;

        state.w99 = state.w120 ^ state.w99;
        state.w99 = state.w99 & ~state.w114;
        state.w120 = state.w87 & ~state.w88;
        state.w120 = state.w90 | state.w120;
        state.w120 = state.w59 ^ state.w120;

        state.w83 = state.w120 ^ state.w83;
        state.w100 = state.w83 ^ state.w100;
        // After the w122 fold, w100, w83, w120, w59, w62 and w75 are rebuilt from w122, w80 and
        // w7.
        state.w122 = state.w100 ^ state.w122;
        state.w100 = state.w122 ^ state.w80;
        // w100 is w122^w80; this keeps those bits where w7 is 0 before the w75 combination and w42
        // gating.
        state.w83 = state.w100 & ~state.w7;

        state.w120 = state.w80 & ~state.w122;
        state.w59 = state.w120 & state.w7;
        state.w62 = state.w80 & ~state.w122;
        state.w75 = state.w80 & state.w122;
        // w122 ^ (w80 & w122) equals w122&~w80. Example w122=1100, w80=1010: 1000^1100=0100.
        state.w75 = state.w122 ^ state.w75;

        state.w83 = state.w75 ^ state.w83;
        state.w83 = state.w42 & ~state.w83;
        state.w109 = state.w87 & ~state.w109;
        state.w109 = state.w108 ^ state.w109;
        state.w109 = state.w98 | state.w109;

        state.w109 = state.w107 ^ state.w109;
        state.w109 = state.w112 & ~state.w109;
        state.w109 = state.w116 ^ state.w109;
        // w123 is the selector for the next block, which consumes the words built in the first
        // block (w4, w9 to w27).
        state.w123 = state.w109 ^ state.w123;
        // w4 still holds (w5&w7)^(w8&w5) from the first block; the block must run before anything
        // else overwrites those words.
        state.w4 = state.w4 & state.w123;

        state.w4 = state.w11 ^ state.w4;
        state.w4 = state.w72 & ~state.w4;
        state.w17 = state.w123 | state.w17;
        state.w17 = state.w11 ^ state.w17;
        state.w25 = state.w17 ^ state.w25;

        state.w15 = state.w15 & ~state.w123;
        state.w15 = state.w21 ^ state.w15;
        state.w15 = state.w72 & state.w15;
        state.w17 = state.w18 & state.w123;
        state.w17 = state.w13 ^ state.w17;

        state.w4 = state.w17 ^ state.w4;
        state.w4 = state.w42 & ~state.w4;
        state.w4 = state.w25 ^ state.w4;
        // w124 is folded here and later gates the w29 block.
        state.w124 = state.w4 ^ state.w124;
        state.w4 = state.w123 & state.w21;

        state.w4 = state.w7 ^ state.w4;
        state.w27 = state.w123 & ~state.w27;
        state.w27 = state.w125 ^ state.w27;
        state.w27 = state.w72 & ~state.w27;
        state.w23 = state.w23 & state.w123;

        state.w23 = state.w20 ^ state.w23;
        state.w23 = state.w72 & ~state.w23;
        state.w23 = state.w4 ^ state.w23;
        state.w4 = state.w22 & state.w123;
        state.w4 = state.w24 ^ state.w4;

        state.w4 = state.w72 & state.w4;
        state.w24 = state.w123 | state.w7;
        state.w24 = state.w14 ^ state.w24;
        state.w20 = state.w123 & ~state.w14;
        state.w20 = state.w10 ^ state.w20;

        state.w20 = state.w72 & state.w20;
        state.w20 = state.w24 ^ state.w20;
        state.w26 = state.w26 & ~state.w123;
        state.w26 = state.w21 ^ state.w26;
        state.w18 = state.w123 & ~state.w18;

        state.w18 = state.w7 ^ state.w18;
        state.w27 = state.w18 ^ state.w27;
        state.w27 = state.w42 & ~state.w27;
        state.w27 = state.w20 ^ state.w27;
        state.w27 = state.w27 ^ state.w112;

        state.w16 = state.w123 & ~state.w16;
        state.w16 = state.w14 ^ state.w16;
        state.w15 = state.w16 ^ state.w15;
        state.w9 = state.w9 & state.w123;
        state.w9 = state.w12 ^ state.w9;

        state.w4 = state.w9 ^ state.w4;
        state.w4 = state.w42 & ~state.w4;
        state.w4 = state.w23 ^ state.w4;
        // w126 is written only by this fold and not read again here.
        state.w126 = state.w4 ^ state.w126;
        state.w22 = state.w22 & state.w123;

        state.w22 = state.w19 ^ state.w22;
        state.w22 = state.w72 & ~state.w22;
        state.w22 = state.w26 ^ state.w22;
        state.w22 = state.w42 & state.w22;
        state.w22 = state.w15 ^ state.w22;

        // From here w60 holds the folded value, and every later OR or mask with w60 uses it.
        state.w60 = state.w22 ^ state.w60;
        state.w102 = state.w87 & ~state.w102;
        state.w102 = state.w103 ^ state.w102;
        state.w102 = state.w102 & ~state.w98;
        state.w103 = state.w87 & ~state.w104;

        state.w103 = state.w115 ^ state.w103;
        state.w103 = state.w103 & state.w90;
        state.w103 = state.w85 ^ state.w103;
        state.w85 = state.w87 & ~state.w3;
        state.w85 = state.w93 ^ state.w85;

        state.w97 = state.w85 ^ state.w97;
        state.w73 = state.w97 ^ state.w73;
        state.w99 = state.w73 ^ state.w99;
        // w44 is assigned only here; earlier reads saw the caller's value, later gates in the w84
        // block see this one.
        state.w44 = state.w99 ^ state.w44;
        state.w93 = state.w87 & state.w93;

        state.w93 = state.w104 ^ state.w93;
        state.w93 = state.w90 | state.w93;
        state.w93 = state.w81 ^ state.w93;
        state.w93 = state.w93 & ~state.w106;
        state.w93 = state.w103 ^ state.w93;

        state.w105 = state.w93 ^ state.w105;
        // After the fold, w105 and w93 are set from w127 and are not assigned again in this
        // method.
        state.w127 = state.w105 ^ state.w127;
        state.w105 = state.w127 | state.w128;
        state.w93 = state.w129 & ~state.w127;
        state.w88 = state.w87 & ~state.w88;

        state.w88 = state.w130 ^ state.w88;
        state.w86 = state.w88 ^ state.w86;
        state.w86 = state.w106 | state.w86;
        state.w86 = state.w92 ^ state.w86;
        state.w63 = state.w86 ^ state.w63;

        // w131 is the selector for the following block, combined with w67, w36, w5 and w6 into
        // many product terms.
        state.w131 = state.w63 ^ state.w131;
        state.w63 = state.w131 & ~state.w67;
        state.w86 = state.w131 & state.w67;
        state.w86 = state.w36 ^ state.w86;
        state.w92 = state.w131 & state.w66;

        state.w88 = state.w131 & state.w67;
        state.w88 = state.w52 ^ state.w88;
        state.w130 = state.w5 & ~state.w131;
        state.w103 = state.w131 & ~state.w6;
        state.w81 = state.w131 & state.w61;

        state.w81 = state.w66 ^ state.w81;
        state.w99 = state.w131 & ~state.w67;
        state.w99 = state.w66 ^ state.w99;
        state.w73 = state.w131 & ~state.w36;
        state.w73 = state.w52 ^ state.w73;

        // w65 still holds w67&~w36 here; it is only later replaced with w36 ^ (w131&~w65).
        state.w97 = state.w65 ^ state.w131;
        // w115 is w131&~w5 because w85 is w131|w5. Example w131=1100, w5=1010: w85=1110,
        // w115=0100.
        state.w85 = state.w131 | state.w5;
        state.w115 = state.w85 & ~state.w5;
        state.w22 = state.w6 | state.w85;
        state.w15 = state.w85 & ~state.w6;

        state.w26 = state.w131 & state.w5;
        // w26 is w131&w5, so w5&~w26 equals w5&~w131. Example w131=1100, w5=1010: w26=1000,
        // w19=0010.
        state.w19 = state.w5 & ~state.w26;
        state.w4 = state.w19 & ~state.w6;
        state.w23 = state.w6 | state.w19;
        state.w9 = state.w52 ^ state.w131;

        state.w12 = state.w131 & state.w67;
        state.w16 = state.w131 ^ state.w5;
        state.w14 = state.w131 & ~state.w66;
        state.w14 = state.w67 ^ state.w14;
        state.w65 = state.w131 & ~state.w65;

        state.w65 = state.w36 ^ state.w65;
        state.w20 = state.w131 & state.w61;
        state.w20 = state.w67 ^ state.w20;
        state.w18 = state.w131 & ~state.w5;
        state.w18 = state.w18 & ~state.w6;

        state.w21 = state.w131 & state.w64;
        state.w21 = state.w66 ^ state.w21;
        state.w24 = state.w131 & state.w67;
        state.w24 = state.w66 ^ state.w24;
        // w66 has been read for the last time as w67&w36; from here it holds w111 ^ (w87&~w104).
        state.w66 = state.w87 & ~state.w104;

        state.w66 = state.w111 ^ state.w66;
        state.w102 = state.w66 ^ state.w102;
        state.w95 = state.w102 ^ state.w95;
        // w132 selects among the terms just built, and w133 and w134 gate them before they fold
        // into w135 through w138.
        state.w132 = state.w95 ^ state.w132;
        state.w95 = state.w132 & ~state.w67;

        state.w95 = state.w86 ^ state.w95;
        state.w20 = state.w20 & ~state.w132;
        state.w20 = state.w9 ^ state.w20;
        state.w9 = state.w92 & ~state.w132;
        state.w9 = state.w36 ^ state.w9;

        // Masking by w133 clears bits where w133 is 1, while the later w133 | x forms set them;
        // w133 is never assigned here.
        state.w9 = state.w9 & ~state.w133;
        state.w21 = state.w21 & ~state.w132;
        state.w21 = state.w12 ^ state.w21;
        state.w52 = state.w52 | state.w132;
        state.w52 = state.w88 ^ state.w52;

        state.w52 = state.w52 & ~state.w133;
        state.w88 = state.w24 & ~state.w132;
        state.w88 = state.w61 ^ state.w88;
        state.w88 = state.w88 & ~state.w133;
        state.w61 = state.w64 & ~state.w132;

        state.w61 = state.w24 ^ state.w61;
        state.w61 = state.w61 & ~state.w133;
        state.w61 = state.w21 ^ state.w61;
        state.w61 = state.w134 & ~state.w61;
        state.w21 = state.w132 & ~state.w67;

        state.w21 = state.w64 ^ state.w21;
        state.w64 = state.w81 & ~state.w132;
        state.w64 = state.w65 ^ state.w64;
        state.w88 = state.w64 ^ state.w88;
        state.w88 = state.w134 & ~state.w88;

        state.w64 = state.w82 & ~state.w132;
        state.w65 = state.w132 | state.w97;
        state.w65 = state.w65 & ~state.w133;
        state.w73 = state.w73 | state.w132;
        state.w73 = state.w99 ^ state.w73;

        state.w73 = state.w133 | state.w73;
        state.w73 = state.w95 ^ state.w73;
        state.w61 = state.w73 ^ state.w61;
        // w135 is written only by this fold.
        state.w135 = state.w61 ^ state.w135;
        state.w61 = state.w132 & state.w63;

        state.w61 = state.w61 & ~state.w133;
        state.w61 = state.w21 ^ state.w61;
        state.w61 = state.w134 & ~state.w61;
        state.w21 = state.w14 & ~state.w132;
        state.w21 = state.w86 ^ state.w21;

        state.w65 = state.w21 ^ state.w65;
        state.w88 = state.w65 ^ state.w88;
        // w136 is folded here and then combined with the new w39 and w106.
        state.w136 = state.w88 ^ state.w136;
        state.w92 = state.w132 & ~state.w92;
        state.w92 = state.w14 ^ state.w92;

        state.w9 = state.w92 ^ state.w9;
        state.w97 = state.w132 & ~state.w97;
        state.w97 = state.w86 ^ state.w97;
        state.w52 = state.w97 ^ state.w52;
        state.w52 = state.w134 & ~state.w52;

        state.w52 = state.w9 ^ state.w52;
        state.w137 = state.w52 ^ state.w137;
        state.w63 = state.w132 & state.w63;
        state.w63 = state.w81 ^ state.w63;
        state.w63 = state.w133 | state.w63;

        state.w63 = state.w20 ^ state.w63;
        state.w61 = state.w63 ^ state.w61;
        // w138 is folded and then combined with w27 into seven terms used by the w167 block.
        // Example w27=1100, w138=1010: w61=1110, w63=0110, w20=0100, w81=1110, w52=0010, w9=1000,
        // w97=1000.
        state.w138 = state.w61 ^ state.w138;
        state.w61 = state.w27 | state.w138;
        state.w63 = state.w27 ^ state.w138;

        state.w20 = state.w27 & ~state.w138;
        state.w81 = state.w20 | state.w138;
        state.w52 = state.w138 & ~state.w27;
        state.w9 = state.w138 & ~state.w52;
        state.w97 = state.w138 & state.w27;

        // w43 here is still the value masked by w44 early in the method; it is reassigned only
        // after this block starts.
        state.w139 = state.w43 ^ state.w139;
        state.w140 = state.w139 ^ state.w140;
        state.w140 = state.w84 & ~state.w140;
        state.w140 = state.w141 ^ state.w140;
        state.w142 = state.w140 ^ state.w142;

        state.w143 = state.w142 ^ state.w143;
        // Both w140 and w142 end up holding w143&~w98&~w144 at this point.
        state.w142 = state.w143 & ~state.w98;
        state.w140 = state.w142 & ~state.w144;
        state.w142 = state.w142 & ~state.w144;
        // w139 becomes (w144|w141)^w141, which equals w144&~w141. Example w144=1010, w141=1100:
        // 1110^1100=0010.
        state.w141 = state.w98 | state.w143;

        state.w139 = state.w144 | state.w141;
        state.w139 = state.w141 ^ state.w139;
        state.w145 = state.w139 ^ state.w145;
        state.w145 = state.w146 | state.w145;
        state.w139 = state.w141 & ~state.w98;

        state.w139 = state.w144 | state.w139;
        state.w142 = state.w141 ^ state.w142;
        state.w142 = state.w112 & ~state.w142;
        state.w142 = state.w98 ^ state.w142;
        state.w147 = state.w142 ^ state.w147;

        state.w147 = state.w148 | state.w147;
        state.w142 = state.w98 & ~state.w143;
        state.w149 = state.w142 ^ state.w149;
        state.w149 = state.w112 & state.w149;
        state.w145 = state.w149 ^ state.w145;

        // w148 is never assigned here; masking by it clears bits where it is 1.
        state.w145 = state.w145 & ~state.w148;
        state.w149 = state.w142 & ~state.w144;
        state.w149 = state.w149 & ~state.w112;
        state.w149 = state.w146 | state.w149;
        state.w142 = state.w142 & ~state.w144;

        state.w142 = state.w141 ^ state.w142;
        state.w150 = state.w142 ^ state.w150;
        state.w150 = state.w146 | state.w150;
        state.w142 = state.w143 ^ state.w98;
        // w43 is reassigned here; its earlier reads saw the value from the start of the method.
        state.w43 = state.w144 | state.w142;

        state.w43 = state.w141 ^ state.w43;
        state.w86 = state.w112 & ~state.w43;
        state.w140 = state.w142 ^ state.w140;
        state.w140 = state.w112 | state.w140;
        state.w92 = state.w143 & state.w98;

        state.w151 = state.w92 ^ state.w151;
        state.w151 = state.w146 | state.w151;
        state.w14 = state.w92 & ~state.w144;
        state.w14 = state.w141 ^ state.w14;
        state.w14 = state.w146 | state.w14;

        state.w88 = state.w144 | state.w92;
        state.w88 = state.w92 ^ state.w88;
        state.w152 = state.w88 ^ state.w152;
        state.w152 = state.w146 | state.w152;
        state.w88 = state.w92 & state.w112;

        state.w65 = state.w144 | state.w92;
        state.w65 = state.w142 ^ state.w65;
        state.w88 = state.w65 ^ state.w88;
        state.w149 = state.w88 ^ state.w149;
        state.w88 = state.w98 & ~state.w92;

        state.w65 = state.w144 | state.w88;
        state.w65 = state.w112 & ~state.w65;
        state.w21 = state.w144 | state.w88;
        state.w21 = state.w141 ^ state.w21;
        state.w65 = state.w21 ^ state.w65;

        state.w14 = state.w65 ^ state.w14;
        state.w14 = state.w14 & ~state.w148;
        state.w139 = state.w88 ^ state.w139;
        state.w153 = state.w139 ^ state.w153;
        state.w151 = state.w153 ^ state.w151;

        state.w147 = state.w151 ^ state.w147;
        // w154 becomes the selector for the next block, paired with w131, w85, w26, w16, w6, w67
        // and w8.
        state.w154 = state.w147 ^ state.w154;
        // w115 still holds w131&~w5 from the w131 block when it is read here.
        state.w147 = state.w115 ^ state.w154;
        state.w151 = state.w6 | state.w147;
        state.w153 = state.w147 & state.w6;

        state.w153 = state.w147 ^ state.w153;
        state.w153 = state.w67 & ~state.w153;
        state.w147 = state.w154 & ~state.w26;
        state.w147 = state.w85 ^ state.w147;
        state.w103 = state.w147 ^ state.w103;

        state.w103 = state.w67 & ~state.w103;
        state.w88 = state.w154 & state.w16;
        state.w88 = state.w85 ^ state.w88;
        state.w88 = state.w6 | state.w88;
        state.w65 = state.w154 & ~state.w85;

        state.w65 = state.w130 ^ state.w65;
        state.w151 = state.w65 ^ state.w151;
        state.w151 = state.w67 & ~state.w151;
        state.w65 = state.w154 & state.w131;
        state.w88 = state.w65 ^ state.w88;

        state.w151 = state.w88 ^ state.w151;
        state.w151 = state.w8 & state.w151;
        state.w88 = state.w154 & ~state.w26;
        state.w88 = state.w130 ^ state.w88;
        state.w18 = state.w88 ^ state.w18;

        state.w103 = state.w18 ^ state.w103;
        state.w103 = state.w8 & state.w103;
        state.w18 = state.w154 & state.w131;
        state.w18 = state.w5 ^ state.w18;
        state.w4 = state.w18 ^ state.w4;

        state.w4 = state.w67 & state.w4;
        state.w18 = state.w154 & ~state.w85;
        state.w18 = state.w115 ^ state.w18;
        state.w4 = state.w18 ^ state.w4;
        state.w4 = state.w8 & ~state.w4;

        state.w16 = state.w154 & ~state.w16;
        state.w16 = state.w26 ^ state.w16;
        state.w15 = state.w16 ^ state.w15;
        state.w16 = state.w154 & state.w85;
        state.w16 = state.w19 ^ state.w16;

        state.w23 = state.w16 ^ state.w23;
        state.w23 = state.w67 & state.w23;
        // w1 still holds w6|w5 from the first block, and w2 holds w67&~(w5&w6) from the middle
        // section.
        state.w1 = state.w16 ^ state.w1;
        state.w2 = state.w1 ^ state.w2;
        state.w4 = state.w2 ^ state.w4;

        // Reads the caller's w144, which is rewritten only later in the w143 chain.
        state.w4 = state.w4 ^ state.w144;
        state.w2 = state.w154 & state.w131;
        state.w2 = state.w131 ^ state.w2;
        state.w2 = state.w2 & state.w6;
        state.w2 = state.w67 & ~state.w2;

        state.w2 = state.w15 ^ state.w2;
        state.w15 = state.w154 & ~state.w85;
        state.w15 = state.w85 ^ state.w15;
        state.w22 = state.w15 ^ state.w22;
        state.w22 = state.w67 & state.w22;

        state.w22 = state.w8 & ~state.w22;
        state.w22 = state.w2 ^ state.w22;
        // w39 is assigned only here; the following terms combine it with w136. Example w39=1100,
        // w136=1010: w22=w2=w15=0100, w85=0010, w1=1110.
        state.w39 = state.w22 ^ state.w39;
        state.w22 = state.w39 & ~state.w136;
        state.w2 = state.w39 & ~state.w136;

        state.w15 = state.w39 & ~state.w136;
        state.w85 = state.w136 | state.w39;
        state.w85 = state.w39 ^ state.w85;
        state.w1 = state.w136 | state.w39;
        state.w16 = state.w154 & ~state.w131;

        state.w16 = state.w115 ^ state.w16;
        state.w115 = state.w16 ^ state.w6;
        state.w23 = state.w115 ^ state.w23;
        state.w103 = state.w23 ^ state.w103;
        // w57 is assigned only here and is combined with w137 into eight terms. Example w57=1100,
        // w137=1010: w103=1110, w23=1000, w115=0110, w19=0010, w26=1000, w18=0100, w88=1110.
        state.w57 = state.w103 ^ state.w57;

        state.w103 = state.w137 | state.w57;
        state.w23 = state.w57 & state.w137;
        state.w115 = state.w57 ^ state.w137;
        state.w19 = state.w137 & ~state.w57;
        state.w26 = state.w137 & ~state.w19;

        state.w18 = state.w57 & ~state.w137;
        state.w88 = state.w137 | state.w18;
        state.w16 = state.w6 | state.w16;
        state.w16 = state.w147 ^ state.w16;
        state.w153 = state.w16 ^ state.w153;

        state.w151 = state.w153 ^ state.w151;
        // w90 takes its folded value here; earlier masks with w90 used the caller's value.
        state.w90 = state.w151 ^ state.w90;
        state.w139 = state.w112 | state.w139;
        state.w139 = state.w43 ^ state.w139;
        state.w139 = state.w139 & ~state.w146;

        state.w92 = state.w112 | state.w92;
        state.w152 = state.w92 ^ state.w152;
        state.w152 = state.w148 | state.w152;
        state.w152 = state.w149 ^ state.w152;
        // w84 is assigned only here; the next block builds terms from w84 with w80, w155, w79 and
        // w156, none of which it assigns except w79 earlier.
        state.w84 = state.w152 ^ state.w84;

        // w152 is w84&~w80; w149 XORs w84 with the part of w152 where w155 is 0. Example w84=1100,
        // w80=1010, w155=0110: w152=0100, w149=1100.
        state.w152 = state.w84 & ~state.w80;
        state.w149 = state.w152 & ~state.w155;
        state.w149 = state.w84 ^ state.w149;
        state.w92 = state.w79 | state.w149;
        state.w92 = state.w84 ^ state.w92;

        state.w92 = state.w156 | state.w92;
        state.w112 = state.w152 & ~state.w79;
        state.w43 = state.w152 & ~state.w79;
        // Reads the caller's w157 and keeps only bits where w84 is set and w157 is clear.
        state.w157 = state.w84 & ~state.w157;
        state.w157 = state.w158 ^ state.w157;

        state.w158 = state.w44 & state.w157;
        state.w151 = state.w84 | state.w159;
        state.w151 = state.w151 & ~state.w44;
        state.w151 = state.w157 ^ state.w151;
        state.w157 = state.w80 & ~state.w84;

        state.w153 = state.w157 & ~state.w155;
        state.w16 = state.w153 & ~state.w79;
        state.w153 = state.w79 | state.w153;
        state.w160 = state.w84 | state.w160;
        state.w160 = state.w161 ^ state.w160;

        state.w158 = state.w160 ^ state.w158;
        state.w160 = state.w80 | state.w84;
        state.w147 = state.w155 | state.w160;
        state.w130 = state.w79 | state.w160;
        state.w130 = state.w160 ^ state.w130;

        state.w65 = state.w160 & ~state.w155;
        state.w65 = state.w80 ^ state.w65;
        state.w43 = state.w65 ^ state.w43;
        state.w43 = state.w156 | state.w43;
        state.w65 = state.w160 & ~state.w155;

        state.w21 = state.w160 & ~state.w155;
        state.w141 = state.w160 & ~state.w84;
        state.w73 = state.w155 | state.w141;
        state.w73 = state.w152 ^ state.w73;
        state.w95 = state.w160 & ~state.w155;

        state.w95 = state.w79 | state.w95;
        state.w162 = state.w84 & state.w162;
        state.w162 = state.w44 & ~state.w162;
        state.w99 = state.w80 & state.w84;
        state.w24 = state.w99 & ~state.w155;

        state.w24 = state.w84 ^ state.w24;
        state.w12 = state.w79 | state.w24;
        state.w24 = state.w24 & state.w79;
        state.w24 = state.w84 ^ state.w24;
        state.w24 = state.w156 | state.w24;

        state.w102 = state.w84 & ~state.w99;
        state.w66 = state.w155 | state.w102;
        state.w66 = state.w160 ^ state.w66;
        state.w153 = state.w66 ^ state.w153;
        state.w92 = state.w153 ^ state.w92;

        state.w21 = state.w102 ^ state.w21;
        // w77 still holds w79|w80 from earlier; this adds the w84 terms before gating by w156 and
        // w113.
        state.w77 = state.w21 ^ state.w77;
        state.w77 = state.w77 & ~state.w156;
        state.w77 = state.w130 ^ state.w77;
        state.w77 = state.w113 & ~state.w77;

        state.w16 = state.w99 ^ state.w16;
        state.w130 = state.w99 & ~state.w155;
        state.w130 = state.w157 ^ state.w130;
        state.w157 = state.w155 | state.w84;
        state.w157 = state.w160 ^ state.w157;

        state.w157 = state.w79 & ~state.w157;
        state.w157 = state.w84 ^ state.w157;
        state.w157 = state.w157 & ~state.w156;
        state.w163 = state.w163 & ~state.w84;
        state.w164 = state.w84 & state.w164;

        state.w164 = state.w165 ^ state.w164;
        state.w164 = state.w44 & state.w164;
        state.w164 = state.w166 ^ state.w164;
        state.w164 = state.w79 | state.w164;
        state.w164 = state.w158 ^ state.w164;

        // w49 is folded a second time; the next steps and the final block use this value, not the
        // earlier one.
        state.w49 = state.w164 ^ state.w49;
        state.w164 = state.w49 & ~state.w26;
        state.w164 = state.w57 ^ state.w164;
        state.w164 = state.w60 | state.w164;
        state.w158 = state.w49 & ~state.w18;

        state.w166 = state.w80 ^ state.w84;
        state.w165 = state.w166 & ~state.w155;
        state.w165 = state.w99 ^ state.w165;
        state.w12 = state.w165 ^ state.w12;
        state.w24 = state.w12 ^ state.w24;

        state.w147 = state.w166 ^ state.w147;
        state.w95 = state.w147 ^ state.w95;
        state.w43 = state.w95 ^ state.w43;
        state.w77 = state.w43 ^ state.w77;
        // w167 selects among the seven w27/w138 terms built earlier. Example for the next two
        // steps, w167=1010, w27=1100: w167&w27=1000, and 1000^1100=0100, which is w27&~w167.
        state.w167 = state.w77 ^ state.w167;

        state.w77 = state.w167 & state.w27;
        state.w77 = state.w27 ^ state.w77;
        state.w43 = state.w61 ^ state.w167;
        state.w95 = state.w167 & state.w27;
        state.w95 = state.w138 ^ state.w95;

        state.w147 = state.w167 & state.w52;
        state.w12 = state.w167 & ~state.w27;
        state.w12 = state.w27 ^ state.w12;
        state.w165 = state.w167 & state.w138;
        state.w165 = state.w52 ^ state.w165;

        state.w99 = state.w167 & state.w20;
        state.w99 = state.w81 ^ state.w99;
        state.w81 = state.w167 & state.w81;
        state.w81 = state.w97 ^ state.w81;
        state.w160 = state.w167 & ~state.w63;

        state.w160 = state.w52 ^ state.w160;
        state.w21 = state.w167 & ~state.w27;
        state.w21 = state.w138 ^ state.w21;
        state.w102 = state.w167 & ~state.w27;
        state.w102 = state.w20 ^ state.w102;

        state.w153 = state.w167 & state.w63;
        state.w153 = state.w63 ^ state.w153;
        state.w66 = state.w167 & ~state.w61;
        state.w66 = state.w97 ^ state.w66;
        // w97 is overwritten only after its reads by the w81 and w66 steps above.
        state.w97 = state.w167 & state.w27;

        state.w97 = state.w20 ^ state.w97;
        state.w20 = state.w166 & ~state.w155;
        state.w20 = state.w152 ^ state.w20;
        state.w112 = state.w20 ^ state.w112;
        state.w112 = state.w112 & ~state.w156;

        state.w112 = state.w113 & ~state.w112;
        state.w20 = state.w79 | state.w166;
        state.w20 = state.w149 ^ state.w20;
        state.w20 = state.w20 & ~state.w156;
        state.w20 = state.w16 ^ state.w20;

        state.w20 = state.w113 & state.w20;
        state.w20 = state.w92 ^ state.w20;
        // w168 is written only by this fold.
        state.w168 = state.w20 ^ state.w168;
        state.w65 = state.w166 ^ state.w65;
        state.w65 = state.w79 | state.w65;

        state.w65 = state.w73 ^ state.w65;
        state.w157 = state.w65 ^ state.w157;
        state.w112 = state.w157 ^ state.w112;
        // w146 takes its folded value here; earlier ORs with w146 saw the caller's value.
        state.w146 = state.w112 ^ state.w146;
        state.w169 = state.w169 & ~state.w84;

        state.w170 = state.w84 & state.w170;
        state.w170 = state.w44 & state.w170;
        state.w171 = state.w84 & ~state.w171;
        state.w171 = state.w172 ^ state.w171;
        state.w171 = state.w44 & state.w171;

        state.w171 = state.w163 ^ state.w171;
        state.w171 = state.w79 | state.w171;
        state.w173 = state.w84 & state.w173;
        state.w173 = state.w174 ^ state.w173;
        state.w173 = state.w44 & state.w173;

        state.w173 = state.w169 ^ state.w173;
        state.w173 = state.w79 | state.w173;
        state.w173 = state.w151 ^ state.w173;
        // This is the last write to w87; every selector use above saw the value from its first
        // fold.
        state.w87 = state.w173 ^ state.w87;
        state.w173 = state.w79 | state.w84;

        state.w173 = state.w130 ^ state.w173;
        state.w173 = state.w156 | state.w173;
        state.w175 = state.w84 & ~state.w175;
        state.w175 = state.w176 ^ state.w175;
        state.w176 = state.w155 | state.w84;

        state.w176 = state.w79 | state.w176;
        state.w176 = state.w141 ^ state.w176;
        state.w173 = state.w176 ^ state.w173;
        state.w173 = state.w113 & ~state.w173;
        state.w173 = state.w24 ^ state.w173;

        // w106 is assigned only here. Example for the next steps, w39=1100, w106=0110, w136=1010:
        // w173=1110, w24=1110, then 1110^0110=1000.
        state.w106 = state.w173 ^ state.w106;
        state.w173 = state.w39 | state.w106;
        state.w24 = state.w136 | state.w173;
        state.w173 = state.w136 | state.w173;
        state.w173 = state.w106 ^ state.w173;

        state.w176 = state.w106 ^ state.w39;
        state.w141 = state.w136 | state.w176;
        state.w130 = state.w176 & ~state.w136;
        state.w151 = state.w176 ^ state.w136;
        state.w169 = state.w39 & ~state.w106;

        state.w174 = state.w39 & ~state.w169;
        state.w174 = state.w136 | state.w174;
        state.w174 = state.w169 ^ state.w174;
        state.w22 = state.w169 ^ state.w22;
        state.w130 = state.w169 ^ state.w130;

        state.w163 = state.w106 & state.w39;
        state.w163 = state.w163 ^ state.w136;
        state.w172 = state.w106 & ~state.w39;
        state.w112 = state.w39 | state.w172;
        state.w141 = state.w112 ^ state.w141;

        state.w112 = state.w112 & ~state.w136;
        state.w112 = state.w106 ^ state.w112;
        state.w157 = state.w136 | state.w172;
        state.w157 = state.w176 ^ state.w157;
        state.w176 = state.w172 & ~state.w136;

        state.w15 = state.w172 ^ state.w15;
        state.w177 = state.w84 & ~state.w177;
        state.w177 = state.w129 ^ state.w177;
        state.w177 = state.w44 & ~state.w177;
        state.w177 = state.w175 ^ state.w177;

        state.w171 = state.w177 ^ state.w171;
        // w29 is assigned only here; the following terms combine it with w85, w124, w169 and
        // others.
        state.w29 = state.w171 ^ state.w29;
        state.w173 = state.w173 & ~state.w29;
        state.w173 = state.w151 ^ state.w173;
        state.w171 = state.w85 & state.w29;

        state.w171 = state.w1 ^ state.w171;
        state.w171 = state.w124 & ~state.w171;
        state.w112 = state.w29 | state.w112;
        state.w2 = state.w29 & ~state.w2;
        state.w2 = state.w141 ^ state.w2;

        state.w85 = state.w85 & state.w29;
        state.w85 = state.w24 ^ state.w85;
        state.w171 = state.w85 ^ state.w171;
        state.w85 = state.w169 & ~state.w29;
        state.w85 = state.w169 ^ state.w85;

        state.w85 = state.w124 & ~state.w85;
        state.w85 = state.w2 ^ state.w85;
        state.w157 = state.w29 & ~state.w157;
        state.w157 = state.w151 ^ state.w157;
        state.w1 = state.w29 & ~state.w1;

        state.w1 = state.w130 ^ state.w1;
        state.w1 = state.w124 & ~state.w1;
        state.w1 = state.w112 ^ state.w1;
        state.w169 = state.w29 & ~state.w169;
        state.w169 = state.w106 ^ state.w169;

        state.w169 = state.w124 & ~state.w169;
        state.w169 = state.w173 ^ state.w169;
        // w174 was built from w39, w106 and w136 above; XOR with the new w29 gives the value
        // combined with the gated term next.
        state.w174 = state.w174 ^ state.w29;
        state.w173 = state.w29 & ~state.w163;
        state.w173 = state.w106 ^ state.w173;

        state.w173 = state.w173 & state.w124;
        state.w173 = state.w174 ^ state.w173;
        state.w163 = state.w29 | state.w163;
        state.w163 = state.w151 ^ state.w163;
        state.w163 = state.w124 & ~state.w163;

        state.w151 = state.w39 | state.w29;
        state.w15 = state.w15 & state.w29;
        state.w15 = state.w22 ^ state.w15;
        state.w15 = state.w124 & ~state.w15;
        state.w15 = state.w157 ^ state.w15;

        state.w157 = state.w29 & ~state.w39;
        state.w176 = state.w176 & state.w29;
        state.w176 = state.w39 ^ state.w176;
        state.w163 = state.w176 ^ state.w163;
        state.w176 = state.w29 & ~state.w39;

        state.w178 = state.w84 & state.w178;
        state.w178 = state.w179 ^ state.w178;
        state.w170 = state.w178 ^ state.w170;
        state.w170 = state.w170 & ~state.w79;
        state.w161 = state.w84 & ~state.w161;

        state.w161 = state.w180 ^ state.w161;
        state.w162 = state.w161 ^ state.w162;
        state.w170 = state.w162 ^ state.w170;
        // w143 here still holds its value from the w139 chain; it is rewritten soon after.
        state.w170 = state.w170 ^ state.w143;
        // w144 takes a new value here; every earlier read saw the caller's w144.
        state.w144 = state.w143 & ~state.w144;

        state.w144 = state.w142 ^ state.w144;
        state.w140 = state.w144 ^ state.w140;
        state.w139 = state.w140 ^ state.w139;
        state.w14 = state.w139 ^ state.w14;
        // w181 is folded, then combined with w122, w80 and w7 and gated by w42 and w113.
        state.w181 = state.w14 ^ state.w181;

        state.w14 = state.w122 & ~state.w181;
        state.w139 = state.w80 & state.w14;
        state.w140 = state.w181 & state.w122;
        state.w142 = state.w80 & state.w140;
        state.w142 = state.w14 ^ state.w142;

        state.w142 = state.w7 | state.w142;
        state.w14 = state.w122 | state.w181;
        state.w14 = state.w80 & ~state.w14;
        state.w14 = state.w14 & state.w7;
        state.w14 = state.w100 ^ state.w14;

        state.w100 = state.w181 & ~state.w122;
        state.w143 = state.w80 & state.w100;
        state.w143 = state.w100 ^ state.w143;
        state.w143 = state.w143 & state.w7;
        state.w139 = state.w100 ^ state.w139;

        state.w162 = state.w7 | state.w139;
        state.w139 = state.w139 & state.w7;
        state.w100 = state.w122 | state.w100;
        state.w161 = state.w80 & state.w100;
        state.w161 = state.w140 ^ state.w161;

        state.w139 = state.w161 ^ state.w139;
        state.w100 = state.w100 ^ state.w80;
        state.w100 = state.w7 & state.w100;
        state.w100 = state.w75 ^ state.w100;
        state.w100 = state.w42 & ~state.w100;

        state.w75 = state.w181 & ~state.w7;
        state.w75 = state.w120 ^ state.w75;
        state.w75 = state.w42 & ~state.w75;
        state.w75 = state.w139 ^ state.w75;
        state.w75 = state.w75 & ~state.w113;

        state.w139 = state.w181 ^ state.w122;
        state.w59 = state.w139 ^ state.w59;
        state.w59 = state.w42 & state.w59;
        state.w59 = state.w14 ^ state.w59;
        state.w14 = state.w80 & ~state.w139;

        state.w14 = state.w122 ^ state.w14;
        state.w120 = state.w7 | state.w14;
        state.w14 = state.w7 | state.w14;
        state.w161 = state.w80 & ~state.w139;
        state.w161 = state.w181 ^ state.w161;

        state.w14 = state.w161 ^ state.w14;
        state.w14 = state.w42 & ~state.w14;
        state.w14 = state.w162 ^ state.w14;
        state.w14 = state.w14 & ~state.w113;
        state.w162 = state.w80 & ~state.w139;

        state.w162 = state.w7 | state.w162;
        state.w140 = state.w80 & ~state.w181;
        state.w140 = state.w139 ^ state.w140;
        state.w140 = state.w140 ^ state.w7;
        state.w62 = state.w181 ^ state.w62;

        state.w142 = state.w62 ^ state.w142;
        state.w83 = state.w142 ^ state.w83;
        state.w14 = state.w83 ^ state.w14;
        // w104 is assigned only here, and the next step's mask is the first read of the new value.
        state.w104 = state.w14 ^ state.w104;
        state.w95 = state.w95 & ~state.w104;

        state.w14 = state.w42 & state.w62;
        state.w14 = state.w140 ^ state.w14;
        state.w75 = state.w14 ^ state.w75;
        // w33 is assigned only here and is combined with the new w29 and w39. Example w33=1100,
        // w29=1010: w75=0110, w140=0100, w112=0010, w130=1000, w174=1110.
        state.w33 = state.w75 ^ state.w33;
        state.w75 = state.w33 ^ state.w29;

        state.w14 = state.w39 | state.w33;
        state.w14 = state.w75 ^ state.w14;
        state.w140 = state.w33 & ~state.w29;
        state.w83 = state.w140 & ~state.w39;
        state.w142 = state.w140 & ~state.w39;

        state.w180 = state.w29 | state.w140;
        state.w178 = state.w180 & ~state.w39;
        state.w179 = state.w180 & ~state.w39;
        state.w179 = state.w29 ^ state.w179;
        state.w176 = state.w140 ^ state.w176;

        state.w22 = state.w140 & ~state.w39;
        state.w22 = state.w29 ^ state.w22;
        state.w174 = state.w33 | state.w29;
        state.w151 = state.w174 ^ state.w151;
        state.w174 = state.w33 & ~state.w39;

        state.w112 = state.w29 & ~state.w33;
        state.w142 = state.w112 ^ state.w142;
        state.w130 = state.w29 & ~state.w112;
        state.w178 = state.w130 ^ state.w178;
        state.w2 = state.w39 | state.w130;

        state.w2 = state.w112 ^ state.w2;
        state.w24 = state.w112 & ~state.w39;
        state.w24 = state.w180 ^ state.w24;
        state.w180 = state.w112 ^ state.w39;
        state.w141 = state.w33 & ~state.w39;

        state.w141 = state.w33 ^ state.w141;
        state.w177 = state.w33 & state.w29;
        state.w177 = state.w177 & ~state.w39;
        state.w177 = state.w130 ^ state.w177;
        state.w120 = state.w62 ^ state.w120;

        state.w120 = state.w42 & state.w120;
        state.w162 = state.w62 ^ state.w162;
        state.w120 = state.w162 ^ state.w120;
        state.w120 = state.w120 | state.w113;
        state.w120 = state.w59 ^ state.w120;

        // w182 is written only by this fold.
        state.w182 = state.w120 ^ state.w182;
        state.w120 = state.w80 & state.w181;
        state.w120 = state.w139 ^ state.w120;
        state.w139 = state.w7 & state.w120;
        state.w139 = state.w62 ^ state.w139;

        state.w100 = state.w139 ^ state.w100;
        state.w120 = state.w7 & ~state.w120;
        state.w120 = state.w161 ^ state.w120;
        state.w120 = state.w42 & state.w120;
        state.w120 = state.w143 ^ state.w120;

        state.w120 = state.w113 | state.w120;
        state.w120 = state.w100 ^ state.w120;
        // w54 is assigned only here; the final block combines it with w137, w57, w19, w18, w26 and
        // w115 under the second w49 and the new w60.
        state.w54 = state.w120 ^ state.w54;
        // Together these give w137&~w54, which the next step inverts and gates by w49. Example
        // w54=1100, w137=1010: 1000^1010=0010.
        state.w120 = state.w54 & state.w137;
        state.w120 = state.w137 ^ state.w120;

        state.w120 = state.w49 & ~state.w120;
        state.w100 = state.w54 & state.w18;
        state.w100 = state.w137 ^ state.w100;
        state.w143 = state.w49 & ~state.w100;
        state.w100 = state.w49 & ~state.w100;

        state.w161 = state.w137 ^ state.w54;
        state.w161 = state.w49 & ~state.w161;
        state.w139 = state.w54 & state.w115;
        state.w139 = state.w115 ^ state.w139;
        state.w62 = state.w49 & ~state.w54;

        state.w59 = state.w54 & state.w137;
        state.w59 = state.w26 ^ state.w59;
        state.w59 = state.w49 & ~state.w59;
        state.w162 = state.w54 & ~state.w18;
        state.w162 = state.w19 ^ state.w162;

        state.w62 = state.w162 ^ state.w62;
        state.w120 = state.w162 ^ state.w120;
        state.w120 = state.w120 & ~state.w60;
        state.w162 = state.w54 & ~state.w137;
        state.w162 = state.w19 ^ state.w162;

        state.w162 = state.w49 & state.w162;
        state.w130 = state.w54 & state.w19;
        state.w130 = state.w19 ^ state.w130;
        state.w175 = state.w54 & ~state.w19;
        state.w175 = state.w57 ^ state.w175;

        state.w161 = state.w175 ^ state.w161;
        state.w161 = state.w161 & ~state.w60;
        // w103 still holds w137|w57, so this keeps w54's bits where both are 0, then clears bits
        // where w49 is set.
        state.w103 = state.w54 & ~state.w103;
        state.w103 = state.w103 & ~state.w49;
        state.w103 = state.w60 | state.w103;

        state.w103 = state.w62 ^ state.w103;
        state.w62 = state.w54 & state.w57;
        state.w62 = state.w26 ^ state.w62;
        state.w62 = state.w49 & ~state.w62;
        state.w175 = state.w54 & state.w137;

        state.w175 = state.w49 & ~state.w175;
        state.w175 = state.w139 ^ state.w175;
        state.w175 = state.w175 & ~state.w60;
        state.w172 = state.w54 & ~state.w19;
        state.w172 = state.w137 ^ state.w172;

        // w158 holds w49&~w18 from just after w49's second fold, with w18 then being w57&~w137;
        // these two steps are the last writes of the call.
        state.w158 = state.w172 ^ state.w158;
        state.w164 = state.w158 ^ state.w164;
    }
}
