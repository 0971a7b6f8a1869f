/*
 * Lets the text's movement method handle a touch, such as a link tap, on the press. It then runs
 * the normal TextView handling without that method, so the method is not applied twice.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView{

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every action other than ACTION_DOWN is refused, so a tap is handled entirely on the
        // press.
        if (e.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        MovementMethod method = getMovementMethod();
        // The method is cleared so super.onTouchEvent below skips it, and restored afterwards. The
        // text must be a Spannable for the casts.
        setMovementMethod(null);
        boolean linkHandled = method.onTouchEvent(this, (Spannable) getText(), e);
        if (linkHandled) {
            // Replaying the event as ACTION_UP makes the method complete the click, then the
            // action is reset before super sees it.
            e.setAction(MotionEvent.ACTION_UP);
            linkHandled = method.onTouchEvent(this, (Spannable) getText(), e);
            e.setAction(MotionEvent.ACTION_DOWN);
        }
        boolean superHandled = super.onTouchEvent(e);
        setMovementMethod(method);
        // Restoring the movement method may make the view focusable again; this turns it back off.
        setFocusable(false);
        return linkHandled || superHandled;
    }
}
