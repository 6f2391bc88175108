/*
 * Turns touches on a RecyclerView into ItemClickListener calls. A GestureDetector sees each
 * intercepted event: a tap makes onInterceptTouchEvent report a click on the child under the
 * touch, and a long press reports a long click from inside the detector's callback. Touches are
 * never claimed, so the RecyclerView and its children keep handling scrolling and their own
 * presses.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.touch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.click.ItemClickListener;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private ItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the up event
                // of a single tap, which is what triggers the click below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The child is found again from the press coordinates; a press on a gap between
                // items finds none and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The checks short-circuit, so the detector only receives events that land on a child
        // while a listener is set.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false never intercepts, so this listener's onTouchEvent is not called and the
        // touch stream goes on to the list and its items.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
