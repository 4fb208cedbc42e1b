/*
 * Adapts a String value callback so it produces DocumentData. Each call copies the frame timing
 * and the start and end texts into a reused String frame info, then asks the wrapped callback for
 * text. It writes that text, together with the styling of the current keyframe, into one shared
 * DocumentData and returns it.
 */
package com.airbnb.lottie.animation.keyframe;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Takes the text from a String callback and keeps the other document properties of the current keyframe.
 */
public final class StringToDocumentValueCallback extends LottieValueCallback <DocumentData> {


  public final LottieFrameInfo<String> frameInfo;
  public final LottieValueCallback<String> callback;
  public final DocumentData documentData;

  public StringToDocumentValueCallback(LottieFrameInfo<String> frameInfo, LottieValueCallback<String> callback, DocumentData documentData) {
    this.frameInfo = frameInfo;
    this.callback = callback;
    this.documentData = documentData;
  }

  @Override
  public DocumentData getValue(LottieFrameInfo<DocumentData> frameInfo) {
    // The same frameInfo instance is overwritten on every call, so anything read from it earlier
    // changes.
    this.frameInfo.set(
        frameInfo.getStartFrame(),
        frameInfo.getEndFrame(),
        frameInfo.getStartValue().text,
        frameInfo.getEndValue().text,
        frameInfo.getLinearKeyframeProgress(),
        frameInfo.getInterpolatedKeyframeProgress(),
        frameInfo.getOverallProgress());
    String text = callback.getValue(this.frameInfo);
    // Styling comes from the end keyframe only when interpolated progress is exactly 1. At 0.99
    // the start keyframe's font and size are still used.
    DocumentData startValue = frameInfo.getInterpolatedKeyframeProgress() == 1f ? frameInfo.getEndValue() : frameInfo.getStartValue();
    documentData.set(
        text,
        startValue.fontName,
        startValue.size,
        startValue.justification,
        startValue.tracking,
        startValue.lineHeight,
        startValue.baselineShift,
        startValue.color,
        startValue.strokeColor,
        startValue.strokeWidth,
        startValue.strokeOverFill);
    // The same mutable instance is returned on every call, so an earlier result a caller still
    // holds gets overwritten.
    return documentData;
  }
}
