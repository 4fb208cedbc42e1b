/*
 * Represents a keyframe list with no keyframes: it covers the whole progress range from 0 to 1,
 * reports itself empty and never reports a changed value.
 */
package com.airbnb.lottie.animation.keyframe;

import com.airbnb.lottie.value.Keyframe;

public final class EmptyKeyframeWrapper implements KeyframesWrapper {

  @Override
  public float getStartDelayProgress() {
    return 0f;
  }

  @Override
  public float getEndProgress() {
    return 1f;
  }

  @Override
  public Keyframe<Object> getCurrentKeyframe() {
    // Both keyframe lookups throw IllegalStateException, so a caller must test isEmpty first.
    throw new IllegalStateException("not implemented");
  }

  @Override
  public boolean isCachedValueEnabled(float progress) {
    throw new IllegalStateException("not implemented");
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public boolean isValueChanged(float progress) {
    return false;
  }
}
