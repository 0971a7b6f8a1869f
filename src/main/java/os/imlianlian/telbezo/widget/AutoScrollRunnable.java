/*
 * Drives the banner slideshow: while autoPlay is set, it keeps posting the current index to the
 * banner's handler and then advancing it.
 */
package os.imlianlian.telbezo.widget;

class AutoScrollRunnable implements Runnable {
    final ScrollImage image;

    AutoScrollRunnable(ScrollImage image){
        this.image = image;
    }

    @Override
    public void run() {
        while(true){
            if(image.autoPlay){
                image.handler.sendEmptyMessage(image.currentIndex.get());
                image.advance();
            }
        }
    }
}
