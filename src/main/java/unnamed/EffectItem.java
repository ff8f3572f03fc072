package unnamed;

/**
 * One entry of the effect strip: the resource of its thumbnail.
 */
public class EffectItem {
    /**
     * Read by EffectAdapter, which shows it at this item's position.
     */
    final int resId;

    public EffectItem(int resId) {
        this.resId = resId;
    }
}
