package com.airbnb.lottie.animation.keyframe;

import androidx.annotation.FloatRange;

import com.airbnb.lottie.value.Keyframe;

public interface KeyframesWrapper {

  /**
   * @return value in range [0;1]
   */
  @FloatRange(from = 0f, to = 1f)
  float getStartDelayProgress();

  /**
   * @return value in range [0;1]
   */
  @FloatRange(from = 0f, to = 1f)
  float getEndProgress();

  Keyframe<Object> getCurrentKeyframe();

  boolean isCachedValueEnabled(float progress);

  /**
   * EmptyKeyframeWrapper returns true here and throws on getCurrentKeyframe, so check this first.
   */
  boolean isEmpty();

  boolean isValueChanged(float progress);
}
