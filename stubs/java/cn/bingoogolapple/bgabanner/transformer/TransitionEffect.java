/*
 * Stand-in for BGABanner's TransitionEffect (cn.bingoogolapple:bga-banner, not served):
 * the page-change effects a banner can use; the app uses only Default (plain sliding pages).
 */
package cn.bingoogolapple.bgabanner.transformer;

public enum TransitionEffect {
    Default
}
