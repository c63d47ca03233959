/*
 * Holds one OpenGL ES 1.x texture and draws rectangular regions of it. uploadBitmap pads a bitmap
 * into a power-of-two bitmap, uploads it and records both sizes. drawRegion and drawRegionMirrored
 * then build a four-vertex triangle strip in two direct buffers shared by every call, converting
 * source pixels to texture coordinates with the padded size. Rotation and scale are applied about
 * an origin only when they differ from the identity. The draw calls set the vertex and texture
 * coordinate pointers but do not enable those client states themselves.
 */
package app.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
    /**
     * One-element array, as the glGenTextures and glDeleteTextures calls expect.
     */
    public int[] textureIds = new int[1];
    private Bitmap bitmap = null;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /**
     * Power-of-two size of the uploaded texture; width and height keep the source bitmap's size.
     */
    public int textureWidth;
    public int textureHeight;
    public int width = 0;
    public int height = 0;
    /**
     * Read only during uploadBitmap, so a change applies from the next upload.
     */
    public boolean filter = true;
    /**
     * Direct buffers: 12 floats for four x, y, z vertices and 8 floats for four u, v pairs. Their
     * contents are overwritten on every draw.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    public Texture() {
        // vertex and texture coordinate buffers:

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 12);
        // GL reads these buffers as raw memory, so they must use the platform's byte order.
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        ByteBuffer tbb = ByteBuffer.allocateDirect(4 * 8);
        tbb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tbb.asFloatBuffer();
    }

    /**
     * Afterwards textureIds and both buffers are null, so any later draw on this object throws a
     * NullPointerException.
     */
    public void release() {
        vertexBuffer.clear();
        vertexBuffer = null;
        texCoordBuffer.clear();
        texCoordBuffer = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        textureIds = null;
    }

    /**
     * Vertices run (x, y+h), (x+w, y+h), (x, y), (x+w, y) as a triangle strip, where w and h are
     * srcWidth and srcHeight; the left and y edges are pushed out by half a pixel (g). Texture row
     * srcY+srcHeight sits at y+h, so image rows run the same way as y.
     */
    public void drawRegion(GL10 gl, float x, float y, float srcX, float srcY, float srcWidth, float srcHeight, float originX, float originY, float rotation, float scaleX, float scaleY) {

        float v[] = new float[12];
        float g = 0.5f;

        v[0] = x + -g;
        v[1] = y + srcHeight;
        v[2] = 0;

        v[3] = x + srcWidth;
        v[4] = y + srcHeight;
        v[5] = 0;

        v[6] = x + -g;
        v[7] = y + 0 - g;
        v[8] = 0;

        v[9] = x + srcWidth;
        v[10] = y + 0 - g;
        v[11] = 0;

        float[] texCoords = new float[8];

        // Source pixels are divided by the padded size, not the bitmap size: srcX 32 and srcWidth
        // 16 on a 128-wide texture give u from 0.25 to 0.375.
        final float u1 = srcX / textureWidth;
        final float v1 = srcY / textureHeight;
        final float u2 = (srcX + srcWidth) / textureWidth;
        final float v2 = (srcY + srcHeight) / textureHeight;

        texCoords[0] = u1;
        texCoords[1] = v2;
        texCoords[2] = u2;
        texCoords[3] = v2;
        texCoords[4] = u1;
        texCoords[5] = v1;
        texCoords[6] = u2;
        texCoords[7] = v1;

        // put advances the position, so it is reset to 0, where GL starts reading.
        vertexBuffer.put(v);
        vertexBuffer.position(0);
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);

        // The matrix is pushed and popped only for a transform other than the identity. The quad
        // is scaled and rotated about the pivot (x - originX, y - originY).
        boolean s = rotation != 0 || scaleX != 1 || scaleY != 1;

        if (s) {
            gl.glPushMatrix();
            gl.glTranslatef(x - originX, y - originY, 0);
            gl.glRotatef(rotation, 0, 0, 1);
            gl.glScalef(scaleX, scaleY, 1);
            gl.glTranslatef(-(x - originX), -(y - originY), 0);
        }

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        if (s) {
            gl.glPopMatrix();
        }
    }

    /**
     * Deletes the previously generated texture name first, then pads each axis to the next power
     * of two starting at 2: a 100 by 40 bitmap becomes 128 by 64, with the image in the top-left
     * corner. orig is recycled at the end, so callers must not use it afterwards.
     */
    public void uploadBitmap(GL10 gl, Context context, Bitmap orig) {
        gl.glDeleteTextures(1, textureIds, 0);
        width = orig.getWidth();
        height = orig.getHeight();

        textureWidth = 2;
        textureHeight = 2;
        while (textureWidth < width) {
            textureWidth *= 2;
        }
        while (textureHeight < height) {
            textureHeight *= 2;
        }

        Bitmap newBmp = Bitmap.createBitmap(textureWidth, textureHeight, config);

        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(orig, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);

        gl.glGenTextures(1, textureIds, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter ? GL10.GL_LINEAR : GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter ? GL10.GL_LINEAR : GL10.GL_NEAREST);

        // Clamping to the edge keeps regions near the texture border from sampling the opposite
        // side.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, newBmp, 0);

        orig.recycle();
        newBmp.recycle();
    }

    /**
     * Mirrors horizontally by swapping the x of the left and right vertices while keeping the same
     * texture coordinates, so u1 lands at x + srcWidth. g is 0 here, so no half-pixel margin is
     * added, and the pivot is (x + srcWidth + originX, y - originY).
     */
    public void drawRegionMirrored(GL10 gl, float x, float y, float srcX, float srcY, float srcWidth, float srcHeight, float originX, float originY, float rotation, float scaleX, float scaleY) {

        float v[] = new float[12];
        float g = 0.0f;

        v[0] = x + srcWidth - g;
        v[1] = y + srcHeight - g;
        v[2] = 0;

        v[3] = x + -g;
        v[4] = y + srcHeight - g;
        v[5] = 0;

        v[6] = x + srcWidth - g;
        v[7] = y + 0 - g;
        v[8] = 0;

        v[9] = x + -g;
        v[10] = y + 0 - g;
        v[11] = 0;

        float[] texCoords = new float[8];

        final float u1 = srcX / textureWidth;
        final float v1 = srcY / textureHeight;
        final float u2 = (srcX + srcWidth) / textureWidth;
        final float v2 = (srcY + srcHeight) / textureHeight;

        texCoords[0] = u1;
        texCoords[1] = v2;
        texCoords[2] = u2;
        texCoords[3] = v2;
        texCoords[4] = u1;
        texCoords[5] = v1;
        texCoords[6] = u2;
        texCoords[7] = v1;

        vertexBuffer.put(v);
        vertexBuffer.position(0);
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);

        boolean s = rotation != 0 || scaleX != 1 || scaleY != 1;

        if (s) {
            gl.glPushMatrix();
            gl.glTranslatef(srcWidth + originX + x, y - originY, 0);
            gl.glRotatef(rotation, 0, 0, 1);
            gl.glScalef(scaleX, scaleY, 1);
            gl.glTranslatef(-(srcWidth + originX + x), -(y - originY), 0);
        }

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        if (s) {
            gl.glPopMatrix();
        }
    }
}
