/*
 * Pairs a bitmap with a rotation in degrees, and derives the matrix and the display size for
 * drawing it rotated about its centre. Width and height swap when the rotation is an odd multiple
 * of 90.
 */
package os.imlianlian.telbezo.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        // A rotation of zero returns the identity matrix.
        if (rotation != 0) {
            // 这里是先移动到中间位置，然后旋转，然后再移动回去
            matrix.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            matrix.postRotate(rotation);
            // Centring uses the display size; for example, a 200x100 bitmap at 90 degrees shifts
            // by -100,-50, rotates, then shifts by 50,100.
            matrix.postTranslate(getDisplayWidth() / 2,
                    getDisplayHeight() / 2);
        }
        return matrix;
    }

    /**
     * Return whether the image is rotated 90 or 270 degree in which case
     * "left and right" or "width and height" are rotated.
     */

    public boolean isSideways() {
        // Uses integer division: 90 and 270 give 1 and 3, so true, while 180 gives 2 and 45 gives
        // 0, so false.
        return (rotation / 90) % 2 != 0;
    }

    public int getDisplayHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
