/*
 * Draws a polar sky plot of GNSS satellites: three elevation rings, cross and diagonal lines,
 * compass labels, and one scaled icon with a text label for each satellite. updateGnssStatus fills
 * five parallel lists from a GnssStatus and calls invalidate. onDraw later reads those lists and
 * places each satellite by its elevation and azimuth. The lists stay null until the first update,
 * so before then only the grid is drawn. Every vertical coordinate adds Y_TRANSLATION so the
 * labels above the grid stay inside the view.
 */
package com.tellavik.bigdevice.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.GnssStatus;
import android.util.AttributeSet;
import android.view.View;

import com.tellavik.bigdevice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * gps卫星view
 */
public class GnssSkyView extends View {

    /**
     * Downward shift added to every y coordinate of the plot; top labels sit at Y_TRANSLATION -
     * 10, i.e. 18px, and would fall above the view without it.
     */
    private float Y_TRANSLATION = 28f;//y方向偏移

    private Paint mPaintGnss;  //画笔
    private Paint mPaintText;  //画笔

    /**
     * The five lists below are index-aligned: entry i of each describes the same satellite,
     * because updateGnssStatus appends to all of them together.
     */
    private List<Float> arrElevations;//卫星仰角
    private List<Float> arrAzimuths;//卫星方位角
    private List<Float> arrSnrs;//信噪比
    private List<Integer> arrPrns;
    private List<Integer> arrConstellationTypes;

    /**
     * Half the side of the square satellite icon; icons are scaled to 2 * SAT_RADIUS = 40px.
     */
    private float SAT_RADIUS = 20f;//卫星图标半径

    /**
     * Read once at construction; drawDegree uses its language to choose Chinese or Latin compass
     * letters.
     */
    private Locale locale;

    public GnssSkyView(Context context) {
        super(context);
        locale = context.getResources().getConfiguration().locale;
        init();
    }

    public GnssSkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        locale = configuration.locale; // 获取当前的Locale对象
        init();
    }

    //初始化画笔
    private void init() {
        // Stroke paint shared by the rings, the lines and the 15-degree ticks.
        mPaintGnss = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintGnss.setColor(getResources().getColor(R.color.colorPrimary));
        mPaintGnss.setStyle(Paint.Style.STROKE); //描边
        mPaintGnss.setStrokeWidth(2);//线宽

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setTextSize(16f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取view宽高
        int mWidth = (int) (getWidth() * 0.8);
        int mHeight = getHeight();

        int tranS = getWidth() / 2;
        int tranE = getHeight() / 2;

        canvas.save();

        // Shifts right by 10% of the width so the 80% band is centred; the vertical part is
        // getHeight()/2 - getHeight()/2, which is zero.
        canvas.translate(tranS - mWidth / 2, tranE - getHeight() / 2);

        int radius = Math.min(mWidth, mHeight);

        float mCenter = radius * 1.0f / 2;

        //画三个圆圈
        drawCircle(canvas, mCenter);

        //画两条线和复杂线
        drawLine(canvas, radius, mCenter);

        //画方位
        drawDegree(canvas, mCenter);

        //画卫星
        int satNum = arrPrns != null ? arrPrns.size() : 0;
        if (satNum > 0) {
            for (int i = 0; i < arrPrns.size(); i++) {
                // Entries with constellation type 0 are skipped; every other type is drawn with
                // the icon and label chosen by its value.
                if (arrConstellationTypes.get(i) > 0) {
                    drawSatellite(canvas, radius * 1.0f, arrElevations.get(i), arrAzimuths.get(i), arrSnrs.get(i), arrPrns.get(i), arrConstellationTypes.get(i));
                }
            }
        }
    }

    //画三个圆圈
    private void drawCircle(Canvas canvas, float mCenter) {
        // Rings at elevations 60, 30 and 0 degrees; with mCenter 200 their radii are about 66.7,
        // 133.3 and 200, so the 0-degree ring is the outer horizon.
        canvas.drawCircle(mCenter, mCenter + Y_TRANSLATION, elevationToRadius((float) mCenter, 60), mPaintGnss);
        canvas.drawCircle(mCenter, mCenter + Y_TRANSLATION, elevationToRadius((float) mCenter, 30), mPaintGnss);
        canvas.drawCircle(mCenter, mCenter + Y_TRANSLATION, elevationToRadius((float) mCenter, 0), mPaintGnss);
    }

    //画两条线和复杂线
    private void drawLine(Canvas canvas, int mWidth, float mCenter) {
        // The parameter named mWidth receives the diameter, so both lines run across the full
        // outer ring through its centre.
        canvas.drawLine(mCenter, Y_TRANSLATION, mCenter, mWidth + Y_TRANSLATION, mPaintGnss);//画垂直线
        canvas.drawLine(0f, mCenter + Y_TRANSLATION, mWidth, mCenter + Y_TRANSLATION, mPaintGnss);//画水平线

        // Diagonal endpoints lie on the outer ring at 45 degrees: with mCenter 200, cos is about
        // 0.707, left about 58.6 and right about 341.4.
        float cos = (float) Math.cos(Math.PI / 4f);
        float left = mCenter * (1 - cos);
        float right = mCenter * (1 + cos);

        canvas.drawLine(left, left + Y_TRANSLATION, right, right + Y_TRANSLATION, mPaintGnss);
        canvas.drawLine(right, left + Y_TRANSLATION, left, right + Y_TRANSLATION, mPaintGnss);

    }

    //画方位
    private void drawDegree(Canvas canvas, float mCenter) {
        // Steps every 15 degrees, drawing at the top of the ring and then rotating the canvas 15
        // degrees clockwise about the plot centre; after 24 steps the rotation totals 360, so the
        // canvas ends where it started.
        for (int i = 0; i < 360; i += 15) {
            // 0, 90, 180 and 270 get compass letters, 45, 135, 225 and 315 get their degree
            // numbers, and the other multiples of 15 get an 8px tick pointing inward from the
            // outer ring.
            if (i != 45 && i != 135 && i != 225 && i != 315) {//排除斜角逻辑
                if (i == 0) {//北
                    if (locale.getLanguage() == "zh") {
                        canvas.drawText("北", mCenter - 15, Y_TRANSLATION - 10f, mPaintText);
                    } else {
                        canvas.drawText("N", mCenter - 15, Y_TRANSLATION - 10f, mPaintText);
                    }

                } else if (i == 90) { //东
                    if (locale.getLanguage() == "zh") {
                        canvas.drawText("东", mCenter - 15, Y_TRANSLATION - 10f, mPaintText);
                    } else {
                        canvas.drawText("E", mCenter - 15, Y_TRANSLATION - 10f, mPaintText);
                    }

                } else if (i == 180) { //南
                    if (locale.getLanguage() == "zh") {
                        canvas.drawText("南", mCenter - 15, Y_TRANSLATION - 10f, mPaintText);
                    } else {
                        canvas.drawText("S", mCenter - 15, Y_TRANSLATION - 10f, mPaintText);
                    }
                } else if (i == 270) { //西
                    if (locale.getLanguage() == "zh") {
                        canvas.drawText("西", mCenter - 15, Y_TRANSLATION - 10f, mPaintText);
                    } else {
                        canvas.drawText("W", mCenter - 15, Y_TRANSLATION - 10f, mPaintText);
                    }
                } else {
                    canvas.drawLine(mCenter, Y_TRANSLATION, mCenter, Y_TRANSLATION + 8, mPaintGnss);
                }
            } else {
                // Reached only for the four diagonal angles.
                canvas.drawText(String.valueOf(i), mCenter - 15, Y_TRANSLATION - 10f, mPaintText);
            }
            canvas.rotate(15, mCenter, mCenter + Y_TRANSLATION);
        }
    }

    /**
     * Decodes the icon for the constellation value, with any unlisted value falling to the default
     * icon. It then scales the icon to a 2 * SAT_RADIUS square whatever its aspect ratio; an 80x60
     * source gets factors 0.5 and about 0.667, giving 40x40.
     */
    private Bitmap getSatelliteBitmap(int constellation) {
        Bitmap src;
        switch (constellation) {
            case 0:
                src = BitmapFactory.decodeResource(getResources(), R.mipmap.flag_ufo);
                break;
            case 1:
                src = BitmapFactory.decodeResource(getResources(), R.mipmap.flag_gps);
                break;
            case 2:
                src = BitmapFactory.decodeResource(getResources(), R.mipmap.flag_sbas);
                break;
            case 3:
                src = BitmapFactory.decodeResource(getResources(), R.mipmap.flag_glonass);
                break;
            case 4:
                src = BitmapFactory.decodeResource(getResources(), R.mipmap.flag_qzss);
                break;
            case 5:
                src = BitmapFactory.decodeResource(getResources(), R.mipmap.flag_beidou);
                break;
            case 6:
                src = BitmapFactory.decodeResource(getResources(), R.mipmap.flag_galileo);
                break;
            case 7:
                src = BitmapFactory.decodeResource(getResources(), R.mipmap.flag_india);
                break;
            default:
                src = BitmapFactory.decodeResource(getResources(), R.mipmap.flag_other);
                break;
        }
        // 获取图片尺寸，原图尺寸
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        //获取图片缩放比例
        float scaleWidth = 2 * SAT_RADIUS / srcWidth;
        float scaleHeight = 2 * SAT_RADIUS / srcHeight;
        return scaling(src, scaleWidth, scaleHeight);
    }

    //缩放图片
    private static Bitmap scaling(Bitmap bitmap, float x, float y) {
        Matrix matrix = new Matrix();
        matrix.postScale(x, y);
        // createBitmap with this matrix and filtering on resamples the whole source to the scaled
        // size.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    //画卫星
    private void drawSatellite(Canvas canvas, float mWidth, float eleD, float aziD, float snr, int prn, int constellation) {

        //获取方位图标和文字
        Bitmap bitmap = getSatelliteBitmap(constellation);
        String prnInfo = getSatelliteText(prn, constellation);

        //坐标
        float center = mWidth / 2;
        double radius = elevationToRadius(center, eleD);
        float eleR = (float) Math.toRadians(aziD);
        float disX = (float) (center + radius * Math.sin(eleR));
        float disY = (float) (center - radius * Math.cos(eleR));

        // Subtracting SAT_RADIUS centres the icon on the point; the label starts at the icon's
        // left edge, 1.5 radii (30px) below the point.
        canvas.drawBitmap(bitmap, disX - SAT_RADIUS, disY - SAT_RADIUS + Y_TRANSLATION, null);

        canvas.drawText(prnInfo, disX - SAT_RADIUS, disY + SAT_RADIUS * 1.5f + Y_TRANSLATION, mPaintText);

    }


    /**
     * 根据星座类型生成卫星编号文字
     *
     * @param prn           卫星编号
     * @param constellation 卫星类型
     */
    private String getSatelliteText(int prn, int constellation) {
        // Prefix letter for the listed constellation types followed by the svid, e.g. GPS with
        // svid 5 gives G5; any other type gets U.
        StringBuilder builder = new StringBuilder();
        switch (constellation) {
            case GnssStatus.CONSTELLATION_GPS:
                builder.append("G");
                break;
            case GnssStatus.CONSTELLATION_SBAS:
                builder.append("S");
                break;
            case GnssStatus.CONSTELLATION_GLONASS:
                builder.append("R");
                break;
            case GnssStatus.CONSTELLATION_QZSS:
                builder.append("Q");
                break;
            case GnssStatus.CONSTELLATION_BEIDOU:
                builder.append("C");
                break;
            case GnssStatus.CONSTELLATION_GALILEO:
                builder.append("E");
                break;
            default:
                builder.append("U");
                break;
        }
        return builder.append(prn).toString();
    }

    /**
     * 更新卫星
     *
     * @param status GNSS状态
     */
    public void updateGnssStatus(GnssStatus status) {

        int satNum = status.getSatelliteCount();
        // Fresh lists are assigned on every call, so the previous set is replaced, not merged.
        arrPrns = new ArrayList<>();
        arrElevations = new ArrayList<>();
        arrAzimuths = new ArrayList<>();
        arrConstellationTypes = new ArrayList<>();
        arrSnrs = new ArrayList<>();
        for (int i = 0; i < satNum; i++) {
            // C/N0 is truncated to int before the test, so 9.9 dB-Hz is dropped and 10.0 is kept;
            // the stored SNR keeps the untruncated float.
            int snr = (int) status.getCn0DbHz(i);

            if (snr >= 10) {
                arrPrns.add(status.getSvid(i));
                arrElevations.add(status.getElevationDegrees(i));
                arrAzimuths.add(status.getAzimuthDegrees(i));
                arrConstellationTypes.add(status.getConstellationType(i));
                arrSnrs.add(status.getCn0DbHz(i));
            }

        }

        //刷新GPS
        invalidate();
    }

    /**
     * 将仰角转换为半径距离
     *
     * @param radius    半径
     * @param elevation 仰角
     * @return 半径距离
     */
    private float elevationToRadius(float radius, float elevation) {
        // Maps elevation linearly to distance from the centre: 90 degrees (zenith) gives 0 and 0
        // degrees gives the full radius.
        return radius * (1 - (elevation / 90.0f));
    }

}
