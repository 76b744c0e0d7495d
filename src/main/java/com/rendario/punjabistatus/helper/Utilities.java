package com.rendario.punjabistatus.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the lists and the share code.
 */
public class Utilities {

    /**
     * Turns a server date ("yyyy-MM-dd HH:mm:ss") into a relative time such as "2 hours ago";
     * a date that does not parse is returned as it came.
     */
    public static String getTimeStamp(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            Date date = format.parse(dateStr);
            return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return dateStr;
        }
    }

    /**
     * Returns a copy of the picture with a dark band along its bottom carrying the given line.
     */
    public static Bitmap addStampToImage(Bitmap src, String stamp, Context context) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float textSize = Math.max(12f, result.getHeight() / 20f);
        Paint band = new Paint();
        band.setColor(Color.argb(160, 0, 0, 0));
        canvas.drawRect(0, result.getHeight() - textSize * 1.6f, result.getWidth(), result.getHeight(), band);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(textSize);
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(stamp, result.getWidth() / 2f, result.getHeight() - textSize * 0.5f, text);
        return result;
    }
}
