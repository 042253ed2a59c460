/*
 * A Glide Transformation that returns the input resource unchanged and adds nothing to the disk
 * cache key. A shared instance is exposed through both instance and getInstance.
 */
package app.transform;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation implements Transformation {

    public static final Transformation instance = new IdentityTransformation();

    public static IdentityTransformation getInstance() {
        // The cast holds because the final field instance is always created as an
        // IdentityTransformation.
        return (IdentityTransformation) instance;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }
}
