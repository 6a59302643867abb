/*
 * Bitmap helpers: one decodes a file at reduced size with optional rotation from EXIF data, the
 * other deletes the newest image in the shared media store. decodeSampledBitmap first reads only
 * the image bounds, picks a power-of-two sample size, then decodes again and rotates if needed.
 */
package common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;

import java.io.IOException;

public class ImageHandler {

    /**
     * The image at path scaled down (by powers of two) to about reqWidth x reqHeight; with
     * applyOrientation, turned upright as its EXIF orientation says.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, boolean applyOrientation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, and only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while the next halving still meets both requested sizes. For 4000x3000 with
        // 1000x1000: 2 gives 2000x1500, which passes; 4 would give 1000x750, under 1000 high, so
        // the sample size stays 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !applyOrientation) {
            return bitmap;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; mirrored or other EXIF values become 0
            // and leave the bitmap as decoded.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ex) {
            // An EXIF block that can't be read is treated as upright.
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Deletes the newest picture in the media store (the camera's extra copy on old devices). */
    public static void deleteLastCapturedImage(Context context) {
        // Sorted by _ID descending, so the first row has the highest id, which is taken as the
        // newest picture.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media._ID + " DESC");
        if (cursor == null) {
            return;
        }
        // An empty result deletes nothing; the cursor is closed either way.
        if (cursor.moveToFirst()) {
            context.getContentResolver().delete(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)), null, null);
        }
        cursor.close();
    }
}
