/*
 * Wraps a resource in a LazyBitmapDrawableResource built with the given Resources, so the drawable
 * is created only when first requested. The constructor's checkNotNull rejects null Resources with
 * a NullPointerException.
 */
package transcode;

import android.content.res.Resources;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class ResourceTranscoder implements Transcoder<Resource> {
  public final Resources resources;

  public ResourceTranscoder(Resources resources) {
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Override
  public Resource transform(Resource requiredTempResource, Options options) {
    return LazyBitmapDrawableResource.obtain(resources, requiredTempResource);
  }
}
