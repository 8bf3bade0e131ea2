// Stand-in for aabhasjindal's OtpTextView (the library is not served here): an empty view; the
// app only declares a field of this type.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OtpTextView extends View {

    public OtpTextView(Context context) {
        super(context);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
