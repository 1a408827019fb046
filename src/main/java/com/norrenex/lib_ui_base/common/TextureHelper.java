package com.norrenex.lib_ui_base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;

public class TextureHelper
{
    /**
     * Uploads the bitmap as a texture with linear filtering, clamped at its edges (so any size
     * works), and returns its handle. The bitmap is left to the caller.
     */
    public static int loadTexture(Bitmap bitmap)
    {
        final int handle = newTexture(false, true, true);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return handle;
    }

    /**
     * Uploads each resource as one mip level, level 0 first, each decoded at its own size.
     * bLinear picks linear filtering over nearest, bClamp clamping at the edges over repeating.
     */
    public static int loadTexture(Context context, int[] mipLevels, boolean bLinear, boolean bClamp)
    {
        final int handle = newTexture(mipLevels.length > 1, bLinear, bClamp);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        for (int level = 0; level < mipLevels.length; level++) {
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), mipLevels[level], options);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, level, bitmap, 0);
            bitmap.recycle();
        }
        return handle;
    }

    private static int newTexture(boolean bMipmaps, boolean bLinear, boolean bClamp)
    {
        final int[] handle = new int[1];
        GLES20.glGenTextures(1, handle, 0);
        if (handle[0] == 0)
            throw new RuntimeException("Error generating texture name.");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
        int minFilter;
        if (bMipmaps)
            minFilter = bLinear ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_NEAREST_MIPMAP_NEAREST;
        else
            minFilter = bLinear ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, bLinear ? GLES20.GL_LINEAR : GLES20.GL_NEAREST);
        final int wrap = bClamp ? GLES20.GL_CLAMP_TO_EDGE : GLES20.GL_REPEAT;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
        return handle[0];
    }

    /**
     * Returns the bitmap turned and mirrored as the EXIF orientation of the file at path says; the
     * same bitmap when it needs nothing.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String path) throws IOException
    {
        final int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        final Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.preScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.preScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.preScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(270);
                matrix.preScale(-1, 1);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
