/*
 * Keeps a private copy of a bitmap resized to a rectangle's size, plus a matrix that starts as a
 * translation to the rectangle's top-left corner. The four corners of the resized bitmap, mapped
 * through that matrix, form a polygon giving the current outline and its centre. updatePolygon
 * must be called after the matrix changes for the outline to follow.
 */
package com.telsaria.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.android.util.lib.BitmapUtils;

/**
 *创建一个多边形2使他们包围体
 */
public class SwapImage {

    float[] vertices11;
    float[] vertices12;
    float[] vertices13;
    float[] vertices14;

    float[] vertices;
    Bitmap swapBitmap1, originalBitmap1;
    RectF bound;

    Matrix matrix;
    public int rotationValue = 0;
    Polygon pBound;


    public SwapImage(Bitmap bit, RectF bound1) {
        matrix = new Matrix();
        vertices11 = new float[2];
        vertices12 = new float[2];
        vertices13 = new float[2];
        vertices14 = new float[2];

        bound = new RectF(bound1);
        matrix.setTranslate(bound.left, bound.top);
        // Copied as mutable, so later edits do not change the caller's bitmap.
        originalBitmap1 = bit.copy(bit.getConfig(), true);
        // Width and height are truncated to int, e.g. a 100.7-wide bound gives a 100-pixel-wide
        // bitmap.
        swapBitmap1 = BitmapUtils.resizeBitmap(originalBitmap1, (int)bound.width(), (int)bound.height());
        initPolygon();

    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Bitmap getscaleBitmap() {
        return swapBitmap1;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap1;
    }

    public RectF getBound() {
        return bound;
    }


    public void setBitmap(Bitmap b) {
        originalBitmap1 = b.copy(b.getConfig(), true);
        swapBitmap1 = BitmapUtils.resizeBitmap(originalBitmap1,(int) bound.width(),(int) bound.height());

    }


    private void initPolygon() {
        // Corners go clockwise from top-left, in local coordinates with the origin at the bitmap's
        // top-left.
        vertices = new float[8];
        vertices[0] = 0;
        vertices[1] = 0;
        vertices[2] = bound.right - bound.left;
        vertices[3] = 0;
        vertices[4] = bound.right - bound.left;
        vertices[5] = bound.bottom - bound.top;
        vertices[6] = 0;
        vertices[7] = bound.bottom - bound.top;
        updatePolygon();

    }

    public void updatePolygon() {
        float[] mappedVertices = new float[8];
        // Results go into a new array so vertices stays in local space and can be remapped after
        // every matrix change.
        matrix.mapPoints(mappedVertices, vertices);
        pBound = new Polygon(mappedVertices);
    }

    //返回中心点的坐标
    public PointF getCentre() {
        float[] verts = pBound.getVertices();
        // Corners 0 and 2 are opposite, so their midpoint is the centre, e.g. (10,20) and (110,70)
        // give (60,45).
        float x = (verts[0] + verts[4]) / 2;
        float y = (verts[1] + verts[5]) / 2;
        return new PointF(x, y);
    }

}
