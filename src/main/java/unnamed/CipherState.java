/*
 * Holds the working words that the bitsliced circuits share. The numbered words run from w0 to
 * w182, and a separate set has letter names. These are bare package-private fields with no
 * methods. Any circuit in the package reads and writes them directly, and the circuits made with
 * one instance all see the same values. A long has 64 bits, so a single AND, OR or XOR on two
 * words works out one gate for 64 independent inputs at once.
 */
package unnamed;

/**
 * The words that the bitsliced circuits read and write. Each word is 64 lanes: every bit is its
 * own copy of the circuit. BitsliceRound and StateTransformer use the numbered words,
 * BitsliceTransform and BitslicedCipherRound the letter-named ones.
 */
final class CipherState {
    /**
     * The numbered words, which the circuits address by their indices.
     */
    long w0, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11;
    long w12, w13, w14, w15, w16, w17, w18, w19, w20, w21, w22, w23;
    long w24, w25, w26, w27, w28, w29, w30, w31, w32, w33, w34, w35;
    long w36, w37, w38, w39, w40, w41, w42, w43, w44, w45, w46, w47;
    long w48, w49, w50, w51, w52, w53, w54, w55, w56, w57, w58, w59;
    long w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w70, w71;
    long w72, w73, w74, w75, w76, w77, w78, w79, w80, w81, w82, w83;
    long w84, w85, w86, w87, w88, w89, w90, w91, w92, w93, w94, w95;
    long w96, w97, w98, w99, w100, w101, w102, w103, w104, w105, w106, w107;
    long w108, w109, w110, w111, w112, w113, w114, w115, w116, w117, w118, w119;
    long w120, w121, w122, w123, w124, w125, w126, w127, w128, w129, w130, w131;
    long w132, w133, w134, w135, w136, w137, w138, w139, w140, w141, w142, w143;
    long w144, w145, w146, w147, w148, w149, w150, w151, w152, w153, w154, w155;
    long w156, w157, w158, w159, w160, w161, w162, w163, w164, w165, w166, w167;
    long w168, w169, w170, w171, w172, w173, w174, w175, w176, w177, w178, w179;
    long w180, w181, w182;

    /**
     * The letter-named words form a separate set from the numbered ones. Writing one never changes
     * a word of the other set.
     */
    long a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;
    long q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F;
    long G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V;
    long W, X, Y, Z, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al;
    long am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, aA, aB;
    long aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR;
    long aS, aT, aU, aV, aW, aX, aY, aZ, ba, bb, bc, bd, be, bf, bg, bh;
    long bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx;
    long by, bz, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN;
    long bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ca, cb, cc, cd;
    long ce, cf, cg, ch, ci, cj, ck, cl, cm, cp, cq, cr, cs, ct, cu, cv;
    long cw, cx, cy, cz, cA, cB, cC, cD, cE, cF;
}
