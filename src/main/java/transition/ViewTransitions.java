package transition;

import android.graphics.Rect;
import android.view.View;

import holder.ValueHolder;

public final class ViewTransitions {
    // The holder's primary value is the view's end bounds.
    public static void apply(View view, ValueHolder endValues) {
        Rect bounds = (Rect) endValues.primary;
        view.setLeftTopRightBottom(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
