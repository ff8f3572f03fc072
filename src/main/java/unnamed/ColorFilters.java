package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The effects of the effect strip, one colour matrix each; filter 0 shows the photo as it is.
 */
public class ColorFilters {

    /**
     * The brightness matrix, shared with the editor.
     */
    public static float[] matrix;

    private static void apply(ImageView image, ColorMatrix colorMatrix) {
        image.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * 0 gives grey, 1 leaves colours as they are, and values above 1 strengthen them.
     */
    private static ColorMatrix saturation(float saturation) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        return colorMatrix;
    }

    /**
     * Scales red, green and blue by their factors and then adds the offset to each.
     */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // Offsets are in units of 0 to 255, and each result is clamped to 0 to 255.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        // The first matrix is applied, then the second, and first is changed in place, so it must
        // be a fresh matrix. Order matters: sepia turns grey before tinting.
        first.postConcat(second);
        return first;
    }

    public static void applyFilter0(ImageView image) {
        // Each apply replaces the previous filter, so effects never stack.
        image.clearColorFilter();
    }

    // Grey
    public static void applyFilter1(ImageView image) {
        apply(image, saturation(0));
    }

    // Sepia
    public static void applyFilter2(ImageView image) {
        // A grey value of 100 becomes red 120, green 109 and blue 91.
        apply(image, then(saturation(0), scale(1f, 0.89f, 0.71f, 20)));
    }

    // Inverted
    public static void applyFilter3(ImageView image) {
        // Each channel becomes 255 minus itself, so 200 turns to 55.
        apply(image, scale(-1, -1, -1, 255));
    }

    // Warmer
    public static void applyFilter4(ImageView image) {
        apply(image, scale(1.2f, 1f, 0.8f, 0));
    }

    // Cooler
    public static void applyFilter5(ImageView image) {
        apply(image, scale(0.8f, 1f, 1.2f, 0));
    }

    // More contrast
    public static void applyFilter6(ImageView image) {
        // Mid-grey 128 stays 128 (128 × 1.5 − 64), while 64 falls to 32 and 192 rises to 224.
        apply(image, scale(1.5f, 1.5f, 1.5f, -64));
    }

    // Less contrast
    public static void applyFilter7(ImageView image) {
        // 128 stays about 128 (0.6 × 128 + 51 = 127.8), and black becomes 51.
        apply(image, scale(0.6f, 0.6f, 0.6f, 51));
    }

    // Vivid
    public static void applyFilter8(ImageView image) {
        apply(image, saturation(2));
    }

    // Faded colours
    public static void applyFilter9(ImageView image) {
        apply(image, saturation(0.4f));
    }

    // Red tint
    public static void applyFilter10(ImageView image) {
        apply(image, scale(1.3f, 0.7f, 0.7f, 0));
    }

    // Green tint
    public static void applyFilter11(ImageView image) {
        apply(image, scale(0.7f, 1.3f, 0.7f, 0));
    }

    // Blue tint
    public static void applyFilter12(ImageView image) {
        apply(image, scale(0.7f, 0.7f, 1.3f, 0));
    }

    // Red and blue swapped
    public static void applyFilter13(ImageView image) {
        apply(image, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // Hard black and white
    public static void applyFilter14(ImageView image) {
        // 128 stays as it is; 64 and below turn black, and 192 and above turn white after
        // clamping.
        apply(image, then(saturation(0), scale(2f, 2f, 2f, -128)));
    }

    // Vintage
    public static void applyFilter15(ImageView image) {
        apply(image, then(saturation(0.5f), scale(1.1f, 1f, 0.8f, 10)));
    }

    // Washed out
    public static void applyFilter16(ImageView image) {
        apply(image, scale(0.9f, 0.9f, 0.9f, 40));
    }

    // Dim
    public static void applyFilter17(ImageView image) {
        apply(image, scale(0.5f, 0.5f, 0.5f, 0));
    }

    // Hue turned
    public static void applyFilter18(ImageView image) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Axis 2 is blue, so the colours turn 120 degrees about the blue axis.
        colorMatrix.setRotate(2, 120);
        apply(image, colorMatrix);
    }
}
