/*
 * Declares an empty AppGlideModule subclass that adds no options or components.
 */
package com.chinalwb.are.glide;

public final class GlideAppModule extends com.bumptech.glide.module.AppGlideModule {
}
