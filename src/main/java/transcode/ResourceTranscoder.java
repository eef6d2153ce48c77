package transcode;

import android.content.res.Resources;

import bitmap.AppCompatDelegateWrapper;

import util.Requires;

import load.Options;

import engine.Resource;

public class ResourceTranscoder implements Transcoder<Resource> {
  public final Resources resources;

  public ResourceTranscoder(Resources resources) {
    this.resources = Requires.checkNotNull(resources);
  }

  @Override
  public Resource transform(Resource requiredTempResource, Options options) {
    // The Resources captured at construction are used for every call; the input resource is handed
    // over as is.
    return AppCompatDelegateWrapper.obtain(resources, requiredTempResource);
  }
}
