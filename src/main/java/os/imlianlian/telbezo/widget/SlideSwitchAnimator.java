/*
 * Moves the slide switch's knob from a start position to an end position on a worker thread,
 * posting redraws, then snaps it to the end and sets the state from the final position.
 */
package os.imlianlian.telbezo.widget;

import android.util.Log;

class SlideSwitchAnimator implements Runnable{
    private int startX;
    private int endX;
    private int animated;
    final SlideSwitch switchView;

    public SlideSwitchAnimator(SlideSwitch switchView, float startX, float endX, int animated) {
        this.switchView = switchView;
        this.startX = (int) startX;
        this.endX = (int) endX;
        this.animated = animated;
    }

    @Override
    public void run() {
        int stepSize = 5;
        boolean toRight = endX > startX;
        int step = toRight ? stepSize : -stepSize;
        // When animated is 0, only state 2 is set and a redraw requested; the position and final
        // state stay unchanged.
        if (animated == 0) {
            switchView.state = 2;
            switchView.postInvalidate();
        } else {
            Log.d("SlideSwitch", "start Animation: [ " + startX + " , " + endX + " ]");

            int x = startX;
            // Steps 5 pixels every 10 ms and stops once within 5 of the end; for example, going
            // from 0 to 20 draws 5 and 10, then breaks at 15.
            while (true) {
                x += step;
                if (Math.abs(x - endX) > stepSize) {
                    switchView.position = x;
                    switchView.state = 2;
                    switchView.postInvalidate();
                } else {
                    break;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            switchView.position = endX;
            // A final position above 35 gives state 1, and any other gives state 0.
            switchView.state = (switchView.position > 35) ? 1 : 0;
            switchView.postInvalidate();

        }
    }
}
