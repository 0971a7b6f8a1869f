/*
 * Background animation that grows the drag image's frame outward in small steps, keeping the
 * original aspect ratio, until the tracked width passes a limit. Each step's clamped bounds are
 * handed to the UI thread through the view's activity. setBounds has to be called before execute,
 * so that growth starts from the current frame rather than from zeros.
 */
package os.imlianlian.telbezo.widget;

import android.os.AsyncTask;

class ProgressAnimationTask extends AsyncTask<Void, Integer, Void> {
    final DragImageView view;
    private float step = 8;
    /**
     * counter tracks the width: it starts at the original width and grows by two horizontal steps
     * per frame.
     */
    private int counter, top, left, limit, right, bottom;
    private float ratio, deltaX, deltaY;

    public ProgressAnimationTask(DragImageView view, int limit, int origWidth, int origHeight) {
        this.view = view;
        this.limit = limit;
        this.counter = origWidth;
        // The vertical step scales with the ratio of height to width; for example, 200x100 gives a
        // ratio of 0.5, so deltaX is 8 and deltaY is 4.
        this.ratio = (float) origHeight / origWidth;
        this.deltaX = step;
        this.deltaY = step * ratio;
    }

    @Override
    protected Void doInBackground(Void... params) {

        while (counter <= limit) {
            // The int fields take the float deltas through compound assignment, which truncates;
            // for example, top 100 minus 4.5 gives 95.
            left -= deltaX;
            top -= deltaY;
            right += deltaX;
            bottom += deltaY;
            counter += 2 * deltaX;
            // Clamping keeps the frame inside the view's original bounds, so each edge stops at
            // its limit while counter keeps rising.
            left = Math.max(left, view.originalLeft);
            top = Math.max(top, view.originalTop);
            right = Math.min(right, view.originalRight);
            bottom = Math.min(bottom, view.originalBottom);
            publishBounds(left, top, right, bottom);
            try {
                // A pause of about 10 ms per frame sets the pace of the animation.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    protected void publishBounds(final Integer... values) {
        super.onProgressUpdate(values);
        view.activity.runOnUiThread(new BoundsUpdateRunnable(this, values));
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        publishBounds(values);
    }

}
