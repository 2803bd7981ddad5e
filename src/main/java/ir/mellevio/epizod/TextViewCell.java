/*
 * Text view that applies the fonts/iransans.ttf asset in each constructor, so the font is used
 * whether the view is built in code or inflated from XML.
 */
package ir.mellevio.epizod;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewCell extends AppCompatTextView {
    public TextViewCell(Context context) {
        super(context);
        init(context);
    }


    public TextViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Each instance loads its own Typeface from assets.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf");
        setTypeface(tf);
    }
}
