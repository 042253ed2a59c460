// Stand-in for skin-support (skin.support:skin-support), which no package registry serves.
package skin.support.widget;

/** A view that re-reads its skinned resources when the skin changes. */
public interface SkinCompatSupportable {
    void applySkin();
}
