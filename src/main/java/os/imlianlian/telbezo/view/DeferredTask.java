/*
 * Runs the subclass's run() once until reset() and replays a stored callback: state 0 calls run()
 * and moves to 1, state 1 ignores further starts, and state 2, set by finish(), reruns the
 * callback on each start.
 */
package os.imlianlian.telbezo.view;

public abstract class DeferredTask implements Runnable {
    private byte state = 0;
    private Runnable action;

    public void start() {
        startWithAction(null);
    }

    public void startWithAction(Runnable action) {
        if (action != null) {
            this.action = action;
        }
        switch (state) {
            case 0:
                state = 1;
                run();
                break;
            case 2:
                finish();
                break;
        }
    }

    public void reset() {
        state = 0;
    }
    
    public void finish(){
        if (action != null) {
            action.run();
        }
        state = 2;
    }
}
