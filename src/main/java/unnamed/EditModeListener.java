package unnamed;

/**
 * Told when a touch elsewhere should end the edit mode of the sticker and text overlays.
 */
public interface EditModeListener {

    /**
     * ImageMoveTouchListener calls this at each touch down on the photo.
     */
    void exitEditMode();
}
