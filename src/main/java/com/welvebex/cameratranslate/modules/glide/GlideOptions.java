package com.welvebex.cameratranslate.modules.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options GlideRequests keeps, as Glide's annotation processor generates them.
 */
public final class GlideOptions extends RequestOptions {
}
