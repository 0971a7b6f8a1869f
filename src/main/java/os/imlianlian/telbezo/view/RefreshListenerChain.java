/*
 * Fans each refresh callback out to a singly linked list of listeners, so one
 * RefreshStatusListener slot can serve many. addToChain fills the head node's empty slot first,
 * then walks the links and appends a new node at the tail unless some node already holds the same
 * instance, compared by reference. Each callback walks from the receiving node to the tail and
 * skips nodes whose slot is null. Only onUIRefreshPrepare first checks that the head holds a
 * listener.
 */
package os.imlianlian.telbezo.view;

class RefreshListenerChain implements RefreshStatusListener {
	private RefreshListenerChain next;
    private RefreshStatusListener listener;

    public static RefreshListenerChain create() {
        return new RefreshListenerChain();
    }

    private RefreshListenerChain() {

    }

    /**
     * A null chain or listener is ignored. Example: adding A, then B, then A again leaves A -> B,
     * because the second A is found at the head and nothing is appended.
     */
    public static void addToChain(RefreshListenerChain chain, RefreshStatusListener listener) {
        if (listener == null || chain == null) {
            return;
        }

        if (chain.listener == null) {
            chain.listener = listener;
            return;
        }

        // The duplicate check runs on each node before stepping on, so repeated adds of one
        // instance never make it receive a callback twice.
        while (true) {
            // listener already exist in chain
            if (chain.containsListener(listener)) {
                break;
            }

            if (chain.next == null) {
            	RefreshListenerChain node = new RefreshListenerChain();
                node.listener = listener;
                chain.next = node;
                break;
            }

            chain = chain.next;
        }
    }

    // whether this node holds the listener
    private boolean containsListener(RefreshStatusListener listener) {
        return this.listener != null && this.listener == listener;
    }

    private RefreshStatusListener getListener() {
        return listener;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    	RefreshListenerChain chain = this;
        // do-while visits the receiving node itself first, even when it is the only node.
        do {
            RefreshStatusListener listener = chain.getListener();
            if (listener != null) {
                listener.onUIReset(frame);
            }
            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    	RefreshListenerChain chain = this;
        // Unlike the other callbacks, nothing is dispatched when the head slot is empty, even if
        // later nodes hold listeners.
        if (hasListener()) {
            do {
                RefreshStatusListener listener = chain.getListener();
                if (listener != null) {
                    listener.onUIRefreshPrepare(frame);
                }
                chain = chain.next;
            } while (chain != null);
        }
    }

    /**
     * Looks only at the receiving node's own slot, not at later nodes.
     */
    public boolean hasListener() {
        return listener != null;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    	RefreshListenerChain chain = this;
        do {
            RefreshStatusListener listener = chain.getListener();
            if (listener != null) {
                listener.onUIRefreshBegin(frame);
            }
            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    	RefreshListenerChain chain = this;
        do {
            RefreshStatusListener listener = chain.getListener();
            if (listener != null) {
                listener.onUIRefreshComplete(frame);
            }
            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void onUIPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshPositionTracker refreshPositionTracker) {
    	RefreshListenerChain chain = this;
        do {
            RefreshStatusListener listener = chain.getListener();
            if (listener != null) {
                listener.onUIPositionChanged(frame, isUnderTouch, status, refreshPositionTracker);
            }
            chain = chain.next;
        } while (chain != null);
    }
}
