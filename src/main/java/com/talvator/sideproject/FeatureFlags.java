package com.talvator.sideproject;

/**
 * A named feature flag.
 */
public final class FeatureFlags {

    /**
     * This is a constant expression, so callers inline it; changing it takes effect only once they
     * are recompiled.
     */
    public static final boolean enabled = true;

}
