/*
 * One auto-play step: scrolls to the next screen, wrapping from the last child back to 0, then
 * reposts itself after the owner's interval.
 */
package os.imlianlian.telbezo.widget;

class ImageScrollAutoPlayRunnable implements Runnable {
	
	final ImageScrollView owner;
	
	ImageScrollAutoPlayRunnable(ImageScrollView view){
		owner = view;
	}
	
	@Override
	public void run() {
		
		owner.scrollToScreen((owner.currentIndex + 1)%owner.getChildCount());
		// Play delayed
		owner.handler.postDelayed(owner.autoPlayRunnable, owner.interval);
	}
	
}
