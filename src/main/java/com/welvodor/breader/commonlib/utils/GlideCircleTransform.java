package com.welvodor.breader.commonlib.utils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Round images (avatars): Glide's circle crop. */
public class GlideCircleTransform extends CircleCrop {
}
