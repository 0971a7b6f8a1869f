/*
 * Displays a bitmap, possibly rotated, in a matrix-driven ImageView and lets subclasses zoom and
 * pan it. The shown transform is baseMatrix (fit-to-view plus rotation, rebuilt by fitToView)
 * followed by suppMatrix (user zoom and pan), combined by getDisplayMatrix. The methods that
 * rebuild or zoom push that transform with setImageMatrix. setImageData needs the view to have a
 * size, so before the first layout it stores the call as a task that onLayout runs once the size
 * is known. getScale reads only suppMatrix, so 1 means the fitted size, and zoomAt keeps that
 * scale at or below maxScale.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {
	/**
	 * Receives the replaced bitmap in setBitmapInternal; while it is null, old bitmaps are simply
	 * let go.
	 */
	private BitmapRecycler bitmapRecycler;
	/**
	 * Fit-to-view transform including rotation, rebuilt by fitToView when the image is set and on
	 * each layout.
	 */
	protected Matrix baseMatrix = new Matrix();
	/**
	 * User zoom and pan, applied after baseMatrix; its X scale is what getScale reports, and
	 * setImageData keeps it only when reset is false.
	 */
	protected Matrix suppMatrix = new Matrix();
    /**
     * Reused as the output of getDisplayMatrix, so every caller gets this same instance and its
     * contents change on the next call.
     */
    private final Matrix displayMatrix = new Matrix();

    /**
     * Scratch buffer shared by every getMatrixValueAt call, so a value read from it is only valid
     * until the next read.
     */
    private final float[] matrixValues = new float[9];
    protected final RotatableBitmap displayed = new RotatableBitmap(null);
    /**
     * Size from the last onLayout, -1 before the first one; computeMaxScale divides by these.
     */
    int layoutWidth = -1, layoutHeight = -1;
    /**
     * Upper bound for the suppMatrix scale in zoomAt; it stays 0 until setImageData computes it.
     */
    float maxScale;
    protected Handler handler = new Handler();
    /**
     * Holds the last setImageData call made before layout; a newer early call replaces the older
     * one.
     */
    private Runnable pendingLayoutRunnable = null;
    
    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScaleType();
    }
    
    /**
     * Hands the bitmap to ImageView, then records it and its rotation in displayed. The old bitmap
     * goes to the recycler only after the swap and only when it is a different object, so setting
     * the same bitmap again does not recycle it.
     */
    private void setBitmapInternal(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }

        Bitmap oldBitmap = displayed.getBitmap();
        displayed.setBitmap(bitmap);
        displayed.setRotation(rotation);
        
        if (oldBitmap != null && oldBitmap != bitmap && bitmapRecycler != null) {
        	bitmapRecycler.recycle(oldBitmap);
        }
    }

	/**
	 * Builds dst_matrix to show the whole rotated bitmap centred in the view: it first fits the
	 * width, falls back to fitting the height when the result is too tall, and caps either at 3.
	 * Example: a 1080x1920 view and a 540x2000 bitmap give width scale 2, a height of 4000
	 * overflows, so the scale becomes 0.96; dx is (1080 - 518.4) / 2 = 280.8 and dy is 0.
	 */
	private void fitToView(final RotatableBitmap bitmap, final Matrix dst_matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getDisplayWidth();
		float h = bitmap.getDisplayHeight();

		dst_matrix.reset();

		// make whole bitmap visible in the view, scaling up by at most 3
		float scale;
		float dx = 0, dy = 0;
		
		scale = Math.min(viewWidth / w, 3);
		if ((h * scale) > viewHeight) {
			scale = Math.min(viewHeight / h, 3);
		}
		
        dx = (viewWidth - w * scale) / 2F;
        dy = (viewHeight - h * scale) / 2F;
        
		// The order is rotation, then scale, then the centring offset, so dx and dy are in view
		// pixels.
		dst_matrix.postConcat(bitmap.getRotationMatrix());
		dst_matrix.postScale(scale, scale);
		dst_matrix.postTranslate(dx, dy);
	}
	
    private void setupScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }
    
    /**
     * Reads MSCALE_X, so only the horizontal scale is reported.
     */
    protected float getMatrixValue(final Matrix matrix) {
        return getMatrixValueAt(matrix, Matrix.MSCALE_X);
    }
    
    protected float getMatrixValueAt(final Matrix matrix, int pos) {
        matrix.getValues(matrixValues);
        return matrixValues[pos];
    }
    
    public Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }
    
    public void zoomTo(float scale) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        zoomAt(scale, cx, cy);
    }
    
    protected void translate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }
    /**
     * Zooms so the suppMatrix scale ends at the given value, pivoting at (cx, cy). The target is
     * clamped to maxScale and then divided by the current scale to get the relative factor that
     * postScale needs: going from 2 to 3 posts 1.5. Recentring afterwards closes any gaps the zoom
     * opened at the edges.
     */
    public void zoomAt(float scale, float cx, float cy) {
    	scale = scale > maxScale ? maxScale : scale;
    	scale = scale / getScale();
    	suppMatrix.postScale(scale, scale, cx, cy);
    	setImageMatrix(getDisplayMatrix());
    	centerImage(true, true);
    }
    
    public void setBitmap(Bitmap bitmap) {
    	setBitmapInternal(bitmap, 0);
    }
    
    /**
     * Fits the bitmap into the view as the new base transform; reset=true also drops any user zoom
     * and pan. A wrapper holding a null bitmap clears both the view and the base matrix.
     */
    public void setImageData(RotatableBitmap bitmap, boolean reset) {
    	// fitToView needs the view size, so the call is kept for onLayout to run.
    	if (getWidth() <= 0) {
    		// View has not layout yet 
    		pendingLayoutRunnable = new BitmapSetTask(this, bitmap, reset);
    		return;
    	}
    	
		if (bitmap.getBitmap() != null) {
			fitToView(bitmap, baseMatrix);
			setBitmapInternal(bitmap.getBitmap(), bitmap.getRotation());
		} else {
			baseMatrix.reset();
			setBitmap(null);
		}

        if ( reset) {
        	suppMatrix.reset();
        }

    	setImageMatrix(getDisplayMatrix());
    	// Computed only after displayed holds the new bitmap, because computeMaxScale reads it.
    	maxScale = computeMaxScale();
    }
	
    /**
     * On each requested axis, a side smaller than the view is centred; otherwise an edge pulled
     * inside the view is snapped back to the border. Example: a mapped height of 800 in a 1000 px
     * view with top 50 gives deltaY = 100 - 50 = 50, so the top moves to 100.
     */
    protected void centerImage(boolean horizontal, boolean vertical) {
        if (displayed.getBitmap() != null) {
            Matrix m = getDisplayMatrix();
            RectF rect = new RectF(
            		0, 
            		0, 
            		displayed.getBitmap().getWidth(), 
            		displayed.getBitmap().getHeight()
            );
            m.mapRect(rect);
            
            float height = rect.height();
            float width = rect.width();
            
            float deltaX = 0, deltaY = 0;
            if (vertical) {
                int viewHeight = getHeight();
                
                if (height < viewHeight) {
                	deltaY = (viewHeight - height)/2 - rect.top;
                } else if (rect.top > 0) {
                    deltaY = -rect.top;
                } else if (rect.bottom < viewHeight) {
                    deltaY = getHeight() - rect.bottom;
                }
            }

            if (horizontal) {
                int viewWidth = getWidth();
                if (width < viewWidth) {
                    deltaX = (viewWidth - width)/2 - rect.left;
                } else if (rect.left > 0) {
                    deltaX = -rect.left;
                } else if (rect.right < viewWidth) {
                    deltaX = viewWidth - rect.right;
                }
            }
            
            // The shift goes into suppMatrix, so it adds to the user's pan rather than changing
            // the fit.
            translate(deltaX, deltaY);
            setImageMatrix(getDisplayMatrix());
        }
    }
    
    /**
     * Allows zooming to three times the bitmap's larger size ratio to the laid-out view. Example:
     * a 3000x2000 display size in a 1000x1000 layout gives max(3, 2) * 3 = 9. With no bitmap the
     * limit is 1.
     */
    public float computeMaxScale() {
    	if (displayed.getBitmap() == null) {
    		return 1F;
    	}

    	return Math.max((float) displayed.getDisplayWidth() / layoutWidth,
    			(float) displayed.getDisplayHeight() / layoutHeight) * 3;
    }
    
    /**
     * Comes from suppMatrix alone, so 1 means the fitted size however baseMatrix scaled the
     * bitmap.
     */
    public float getScale() {
        return getMatrixValue(suppMatrix);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// Tracks a first back press so that onKeyUp can decide whether it undoes a zoom; repeats
		// fall through to ImageView.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// A tracked, uncancelled back release while zoomed in returns to the fitted scale and is
		// consumed; at scale 1 or less, back is passed on as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()
				&& getScale() > 1.0F) {
			zoomTo(1.0F);
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		layoutWidth = right - left;
		layoutHeight = bottom - top;
		
		// run the image setup that was deferred until the view had a size
        if (pendingLayoutRunnable != null) {
            // Cleared before running, so the task runs once even if onLayout is entered again
            // while it runs.
            Runnable r = pendingLayoutRunnable;
            pendingLayoutRunnable = null;
            r.run();
        }
        
        // Runs after the pending task so that a deferred image is already in displayed; refitting
        // on every layout keeps it fitted to a new size while suppMatrix is kept.
        if (displayed.getBitmap() != null) {
            fitToView(displayed, baseMatrix);
            setImageMatrix(getDisplayMatrix());
        }
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
	    // Sends plain bitmaps through the fitting path and resets the user zoom.
	    setImageData(new RotatableBitmap(bitmap), true);
	}
}
