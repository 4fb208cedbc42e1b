/*
 * Declares a single hook that receives an iterator over the contents that come before the
 * implementer.
 */
package com.airbnb.lottie.animation.content;

import java.util.ListIterator;

public interface AbsorbingContent {
    void absorbContent(ListIterator<Content> contentsBefore);
}
