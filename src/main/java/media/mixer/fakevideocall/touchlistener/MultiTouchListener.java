/*
 * Drags the view it is set on, keeping it at the same offset from the finger as when the touch
 * began.
 */
package media.mixer.fakevideocall.touchlistener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets one finger drag the view it is set on.
 */
public class MultiTouchListener implements View.OnTouchListener {
    float offsetX, offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based and don't shift as the view moves; e.g. view x
                // 100 and finger 30 give offset 70, and a move to 80 puts the view at 150.
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                break;
        }
        // Consuming the down event keeps the later move events of the gesture coming to this
        // listener.
        return true;
    }
}
