/*
 * Rounded bitmap drawable that places its bitmap by gravity with a fixed layout direction,
 * supplies a rounded outline, and reads or sets the bitmap's mipmap flag.
 */
package graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

public final class MipMapRoundedBitmapDrawable extends RoundedBitmapDrawable {
    /**
     * Layout direction 0 is left-to-right, so start and end gravities resolve as left and right.
     */
    @Override
    public final void a(int absoluteGravity, int w, int h, Rect container, Rect outRect) {
        Gravity.apply(absoluteGravity, w, h, container, outRect, 0);
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        // b() runs before h is read, and the outline takes the current corner radius.
        b();
        outline.setRoundRect(this.h, getCornerRadius());
    }

    @Override
    public boolean hasMipMap() {
        Bitmap bitmap = this.a;
        return bitmap != null && bitmap.hasMipMap();
    }

    @Override
    public void setMipMap(boolean mipMap) {
        // Without a bitmap the call does nothing; otherwise the drawable is invalidated so it
        // redraws.
        Bitmap bitmap = this.a;
        if (bitmap != null) {
            bitmap.setHasMipMap(mipMap);
            invalidateSelf();
        }
    }

    public MipMapRoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
