/*
 * Empty Glide AppGlideModule subclass that adds no configuration of its own.
 */
package com.jm;

import com.bumptech.glide.module.AppGlideModule;

public final class GlideConfiguration extends AppGlideModule {
}
