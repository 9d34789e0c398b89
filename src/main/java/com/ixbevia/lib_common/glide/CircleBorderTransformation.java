/*
 * Glide transformation that cuts the centred square of an image into a circle and, when a colour
 * is given, draws a ring of that colour around it. The constructors decide whether there is a
 * border: a non-empty colour builds borderPaint, otherwise it stays null. Both cropCircle and the
 * disk cache key branch on that null. The key includes colour and width, so results with different
 * borders are cached apart.
 */
package com.ixbevia.lib_common.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleBorderTransformation extends BitmapTransformation {

    /**
     * Null means no border is drawn.
     */
    private Paint borderPaint;
    private float borderWidth;
    private String borderColor;

    public CircleBorderTransformation() {
        this(null);
    }

    private void initPaint() {
        borderPaint = new Paint();
        //防抖动
        borderPaint.setDither(true);
        //设置抗锯齿
        borderPaint.setAntiAlias(true);
        //设置画笔颜色
        borderPaint.setColor(Color.parseColor(borderColor));
        //设置画笔样式为描边
        borderPaint.setStyle(Paint.Style.STROKE);
        //设置画笔的宽度
        borderPaint.setStrokeWidth(borderWidth);
    }

    public CircleBorderTransformation(String borderColor) {
        this(borderColor, 2);
    }

    public CircleBorderTransformation(String borderColor, float width) {
        // A null or empty colour leaves borderPaint null and the width zero.
        if (TextUtils.isEmpty(borderColor)) {
            return;
        }
        // border width is given in dp
        borderWidth = Resources.getSystem().getDisplayMetrics().density * width;

        this.borderColor = borderColor;
        initPaint();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Centre crop: a 300x200 source gives size 200, x 50, y 0. The requested outWidth and
        // outHeight are not used.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float center = size / 2f;
        float imageRadius;
        float ringRadius;
        //画圆
        if (borderPaint == null) {
            imageRadius = ringRadius = center;
        } else {
            // A stroke is centred on its radius, so the ring sits half a border inside the edge
            // and covers from imageRadius to the edge; e.g. size 200 and border 6 give image
            // radius 94 and ring radius 97, so the ring spans 94 to 100.
            imageRadius = center - borderWidth;
            ringRadius = center - (borderWidth / 2f);
        }
        canvas.drawCircle(center, center, imageRadius, paint);
        //画边框
        if (borderPaint != null) {
            canvas.drawCircle(center, center, ringRadius, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Without a border the key is only the class name; with one it ends like "_#FF0000_6.0".
        if (borderPaint == null) {
            messageDigest.update(CircleBorderTransformation.class.getName().getBytes());
        } else {
            messageDigest.update((CircleBorderTransformation.class.getName() + "_" + borderColor + "_" + borderWidth).getBytes());
        }
    }
}
