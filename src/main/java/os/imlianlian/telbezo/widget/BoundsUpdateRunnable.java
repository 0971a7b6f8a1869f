/*
 * Applies one frame of published bounds to the dragged image, run on the UI thread.
 */
package os.imlianlian.telbezo.widget;

class BoundsUpdateRunnable implements Runnable {
    final ProgressAnimationTask task;
    final Integer[] bounds;

    BoundsUpdateRunnable(ProgressAnimationTask task, Integer[] bounds){
        this.task = task;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        // The array order is left, top, right, bottom, matching what the animation task publishes.
        task.view.setFrame(bounds[0], bounds[1], bounds[2], bounds[3]);
    }
}
