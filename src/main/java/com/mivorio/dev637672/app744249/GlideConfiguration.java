package com.mivorio.dev637672.app744249;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Asks Glide to decode images as 32-bit ARGB rather than smaller formats.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
