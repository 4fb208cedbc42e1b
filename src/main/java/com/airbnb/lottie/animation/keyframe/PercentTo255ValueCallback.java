/*
 * Wraps another Float callback and rescales each value it returns when asked for a frame.
 */
package com.airbnb.lottie.animation.keyframe;

import androidx.annotation.Nullable;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Scales the wrapped callback's value by 2.55, mapping 0-100 to 0-255.
 */
public final class PercentTo255ValueCallback extends LottieValueCallback <Float> {

  public final LottieValueCallback<Float> callback;

  public PercentTo255ValueCallback(LottieValueCallback<Float> callback) {
    this.callback = callback;
  }

  @Override
  public @Nullable Float getValue(LottieFrameInfo<Float> frameInfo) {
    Float value = callback.getValue(frameInfo);
    // A null from the wrapped callback passes through unscaled. Otherwise 50 becomes 127.5 and 100
    // becomes 255.
    if (value == null) {
      return null;
    } else {
      return value * 2.55F;
    }
  }
}
