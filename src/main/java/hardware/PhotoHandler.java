package hardware;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ic.images.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a camera or gallery result points at into a file path a message photo can keep.
 */
public class PhotoHandler {

    public PhotoHandler(Context context) {
    }

    /**
     * A file Uri gives its path; a content Uri gives the MediaStore file behind it, or, when that
     * file can't be read, a copy of its data in the app's files. Null when nothing can be read.
     */
    public String getPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (path != null && common.FileHandler.FileExists(path)) {
            return path;
        }
        return CopyToAppFiles(uri, context);
    }

    private String CopyToAppFiles(Uri uri, Context context) {
        File file = new File(context.getFilesDir(), common.CommonUtils.Guid() + ".jpg");
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return null;
            }
            OutputStream output = new FileOutputStream(file);
            Utils.CopyStream(input, output);
            output.close();
            input.close();
        } catch (Exception e) {
            return null;
        }
        return file.length() > 0 ? file.getPath() : null;
    }
}
