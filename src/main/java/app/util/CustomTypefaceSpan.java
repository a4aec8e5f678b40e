/*
 * Sets the typeface on the paint for both drawing and measuring, so measured widths match the
 * drawn glyphs. When the earlier typeface was bold or italic and the new one is not, it fakes that
 * style on the paint.
 */
package app.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Applies a typeface to the spanned text; the family name is kept only for the caller's use.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    public final String family;
    public final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        this.family = family;
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    public static void applyTypeface(Paint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Keeps the style bits the old typeface had that the new one lacks. An old BOLD_ITALIC
        // face replaced by a plain one leaves both bits set, so bold is faked and the text is
        // skewed by -0.25.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
