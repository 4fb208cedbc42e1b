/*
 * A foreground color span that keeps its own color and alpha, both changeable after creation, and
 * combines them each time the color is read or the text is drawn.
 */
package garbenex.lib.utils.util;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class MutableForegroundColorSpan extends
        ForegroundColorSpan {

    public int alpha = 255;
    public int color;

    public MutableForegroundColorSpan(int alpha, int color) {
        super(color);
        this.alpha = alpha;
        this.color = color;
    }

    /**
     * Reads after the base class's fields in the order writeToParcel writes them, color then
     * alpha; changing one side's order breaks restoring.
     */
    public MutableForegroundColorSpan(Parcel src) {
        super(src);
        color = src.readInt();
        alpha = src.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(color);
        dest.writeInt(alpha);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * The stored alpha replaces the color's own: alpha 128 with 0xFFFF0000 gives 0x80FF0000, a
     * half-transparent red.
     */
    @Override
    public int getForegroundColor() {
        return Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color));
    }

    public void setForegroundColor(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getForegroundColor());
    }

}
