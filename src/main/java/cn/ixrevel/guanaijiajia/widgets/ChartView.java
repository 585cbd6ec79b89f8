/*
 * Draws a line chart on a dashed grid with 5 value levels. Each frame takes its size from
 * onMeasure and computes the origin and step sizes from the margins. When XMax is 7, drawWeek
 * labels the x slots with weekdays ending today; any other XMax labels them 1 to XMax. Points from
 * the list are drawn as dots with their value and joined in list order. setList redraws at once,
 * but setXMax and setXYMargin wait for setinvalidate or another redraw.
 */
package cn.ixrevel.guanaijiajia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.ixrevel.guanaijiajia.bean.FrameOfAxes;
import cn.ixrevel.guanaijiajia.bean.LineChartCircleInfo;

import java.util.Calendar;
import java.util.List;

public class ChartView extends View {

    /**
     * These margins leave room for labels; the origin is at (margin_left, height - margin_bottom).
     */
    private float              margin_left   = 40;
    private float              margin_bottom = 40;

    private float              origin_x;
    private float              origin_y;

    /**
     * These are the number of x slots (XMax) and y levels (fixed at 5), copied back from
     * frameOfAxes on each draw.
     */
    private float              max_x;
    private float              max_y;

    /**
     * onMeasure takes them from the measure specs, and onDraw draws nothing while either is 0.
     */
    private int                width;
    private int                height;

    private Paint              xyPaint       = new Paint();
    private Paint              xygridPaint   = new Paint();
    private Paint              textPaint     = new Paint();
    private Paint              pointPaint    = new Paint();
    private Paint              pointtextPaint= new Paint();
    /**
     * This is the pixel length of each arrowhead stroke at the ends of the axes.
     */
    private float              triangle_delt = 10;

    /**
     * This is the pixel step between neighbouring x slots and y levels, recomputed on every draw.
     */
    private float              delt_x;
    private float              delt_y;

    private FrameOfAxes        frameOfAxes   = new FrameOfAxes();
    private List<LineChartCircleInfo> list;
    /**
     * Exactly 7 selects the weekday labels; any other value gives numbered slots.
     */
    private int                XMax          = 7;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initXygridPaint();
        initTextPaint();
        initXyPaint();
        initPointPaint();
        initPointtextPaint();
    }

    public ChartView(Context context) {
        super(context);
        initData();
        initXygridPaint();
        initTextPaint();
        initXyPaint();
        initPointPaint();
        initPointtextPaint();

    }

    /**
     * The new margins apply on the next draw; this does not redraw.
     */
    public void setXYMargin(float x, float y) {
        this.margin_left = x;
        this.margin_bottom = y;
    }

    /**
     * The new value is used on the next draw; call setinvalidate to see it.
     */
    public void setXMax(int X) {
        XMax = X;
    }

    /**
     * getCircleX is a 1-based slot and getCircleY a value on the 0 to 5 grid. The points are
     * joined as one polyline.
     */
    public void setList(List<LineChartCircleInfo> list) {
        this.list = list;
        invalidate();
    }

    /**
     * This is needed after setXMax or setXYMargin, which do not redraw by themselves.
     */
    public void setinvalidate() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width==0||height==0) {
            return ;
        }
        if (XMax == 7) {
            drawWeek(canvas);
        } else {
            frameOfAxes.setFOA_X(margin_left);
            frameOfAxes.setFOA_Y(height - margin_bottom);
            frameOfAxes.setFOA_XMax(XMax);
            frameOfAxes.setFOA_YMax(5);

            origin_x = frameOfAxes.getFOA_X();
            origin_y = frameOfAxes.getFOA_Y();

            max_x = frameOfAxes.getFOA_XMax();
            max_y = frameOfAxes.getFOA_YMax();

            // 多加半格（十个以上加一格）是为了在末端留出空白
            frameOfAxes.setFOA_XMargin(
                    (float) ((width - origin_x) / (max_x - 1 + (max_x >= 10 ? 1 : 0.5))));
            // Example: with height 400 and margin 40, origin_y is 360 and delt_y is 360 / 5.5,
            // about 65.5, so level 5 sits about 33 px below the top.
            frameOfAxes.setFOA_YMargin((float) (origin_y / (max_y + 0.5)));

            // Example: with width 720, margin 40 and XMax 12, the divisor is 12 - 1 + 1 = 12, so
            // delt_x is about 56.7 and the last slot is at about 663. With XMax 5 the divisor is
            // 4.5.
            delt_x = frameOfAxes.getFOA_XMargin();
            delt_y = frameOfAxes.getFOA_YMargin();

            // The origin is printed to stderr on every draw.
            System.err.println(origin_x + "==" + origin_y);

            // The axes reach the right edge and the top at y = 0. Each arrowhead is made of two
            // short lines.
            canvas.drawLine(origin_x, origin_y, width, origin_y, xyPaint);
            canvas.drawLine(origin_x, origin_y, origin_x, 0, xyPaint);
            canvas.drawLine(width, origin_y, width - triangle_delt, origin_y - triangle_delt,
                    xyPaint);
            canvas.drawLine(width, origin_y, width - triangle_delt, origin_y + triangle_delt,
                    xyPaint);
            canvas.drawLine(origin_x, 0, origin_x - triangle_delt, triangle_delt, xyPaint);
            canvas.drawLine(origin_x, 0, origin_x + triangle_delt, triangle_delt, xyPaint);

            Rect rect = new Rect();

            // 画x座标刻度
            for (int i = 0; i < max_x; i++) {

                // The labels are 1-based slot numbers, centred on each grid line by subtracting
                // rect.centerX.
                String str = "" + (i + 1);
                textPaint.getTextBounds(str, 0, str.length(), rect);
                canvas.drawText(str, origin_x + i * delt_x - rect.centerX(),
                        origin_y + (rect.bottom - rect.top) + 10, textPaint);

                // 画截点线
                Path path = new Path();
                path.moveTo(origin_x + i * delt_x, origin_y);
                path.lineTo(origin_x + i * delt_x, origin_y - delt_y * max_y);
                canvas.drawPath(path, xygridPaint);
            }

            // 画y座标刻度
            for (int i = 1; i <= max_y; i++) {

                // The bounds of "5" are used for every level label, so each one is right-aligned
                // and centred as if it were one digit wide.
                String str = "5";
                textPaint.getTextBounds(str, 0, str.length(), rect);
                canvas.drawText("" + i, origin_x - rect.right - 10,
                        origin_y - ((i + 0) * delt_y) - rect.centerY(), textPaint);

                // 画刻度线
                Path path = new Path();
                path.moveTo(origin_x, origin_y - i * delt_y);
                // The horizontal lines reach max_x * delt_x, one step past the last vertical line
                // at slot max_x - 1.
                path.lineTo(origin_x + delt_x * max_x, origin_y - i * delt_y);
                canvas.drawPath(path, xygridPaint);
            }

            Path path = new Path();
            pointPaint.setStyle(Paint.Style.FILL);

            if (list != null) {
                // 画点
                for (int i = 0; i < list.size(); i++) {
                    LineChartCircleInfo mlineChartCircleInfo = list.get(i);
                    // Example: CircleX 1 lands on origin_x and CircleY 3 sits 3 * delt_y above the
                    // x axis. The value text is drawn 25 px below the dot.
                    float point_x = origin_x + (mlineChartCircleInfo.getCircleX() - 1) * delt_x;
                    float point_y = origin_y - (mlineChartCircleInfo.getCircleY() - 0) * delt_y;
                    canvas.drawCircle(point_x, point_y, 8, pointPaint);
                    canvas.drawText("" + mlineChartCircleInfo.getCircleY(), point_x - 10,
                            point_y + 25, pointtextPaint);
                    // The first point starts the path and later points join it in list order,
                    // which is not sorted by x.
                    if (i == 0) {
                        path.moveTo(point_x, point_y);
                    } else {
                        path.lineTo(point_x, point_y);
                    }
                }

                // 画线
                pointPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, pointPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes come straight from the specs the parent passes in.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

    }

    private void initData() {

    }

    private void initXygridPaint() {
        // The dashes run 4 px on and 4 px off, with a phase of 1.
        PathEffect pathEffect = new DashPathEffect(new float[] { 4, 4, 4, 4 }, 1);
        xygridPaint.setStyle(Paint.Style.STROKE);
        xygridPaint.setStrokeWidth(1);
        xygridPaint.setColor(Color.parseColor("#DDDDDD"));
        xygridPaint.setPathEffect(pathEffect);
    }

    private void initTextPaint() {

        textPaint.setTextSize(25);
    }

    private void initXyPaint() {
        xyPaint.setStrokeWidth(2);
        xyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    private void initPointPaint() {
        pointPaint.setStrokeWidth(1);
        pointPaint.setColor(Color.parseColor("#5AB1B6"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
    }
    
    private void initPointtextPaint() {
        pointtextPaint.setColor(Color.parseColor("#F2C62C"));
        pointtextPaint.setTextSize(22);
    }

    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK, where Sunday is 1.
     */
    private String weekShow[] = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    /**
     * 获取今天往前数 (6 - before) 天是周几
     * 
     * @param before
     *            第几个刻度，6 表示今天
     */
    private String getWeek(int before) {

        // Example: on a Wednesday, before 6 gives Wednesday and before 0 goes back 6 days to
        // Thursday.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, before - 6);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        return weekShow[dayOfWeek - 1];

    }

    /**
     * It returns the month number, 1 to 12, from (11 - before) months ago. Example: in March,
     * before 11 gives "3" and before 0 gives "4".
     */
    private String getMonth(int before) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, before - 11);
        int Month = cal.get(Calendar.MONTH);
        return "" + (Month + 1);

    }

    /**
     * It uses the same geometry as the numbered branch of onDraw, but labels the slots with
     * weekdays so that slot 6 is today.
     */
    private void drawWeek(Canvas canvas) {
        frameOfAxes.setFOA_X(margin_left);
        frameOfAxes.setFOA_Y(height - margin_bottom);
        frameOfAxes.setFOA_XMax(XMax);
        frameOfAxes.setFOA_YMax(5);

        origin_x = frameOfAxes.getFOA_X();
        origin_y = frameOfAxes.getFOA_Y();

        max_x = frameOfAxes.getFOA_XMax();
        max_y = frameOfAxes.getFOA_YMax();

        // 多加半格（十个以上加一格）是为了在末端留出空白
        frameOfAxes.setFOA_XMargin((float) ((width - origin_x) / (max_x - 1 + (max_x >= 10 ? 1 : 0.5))));
        frameOfAxes.setFOA_YMargin((float) (origin_y/ (max_y + 0.5)));

        delt_x = frameOfAxes.getFOA_XMargin();
        delt_y = frameOfAxes.getFOA_YMargin();
        
        System.err.println(origin_x+"=="+origin_y);

        canvas.drawLine(origin_x, origin_y, width, origin_y, xyPaint);
        canvas.drawLine(origin_x, origin_y, origin_x, 0, xyPaint);
        canvas.drawLine(width, origin_y, width - triangle_delt, origin_y - triangle_delt, xyPaint);
        canvas.drawLine(width, origin_y, width - triangle_delt, origin_y + triangle_delt, xyPaint);
        canvas.drawLine(origin_x, 0, origin_x - triangle_delt, triangle_delt, xyPaint);
        canvas.drawLine(origin_x, 0, origin_x + triangle_delt, triangle_delt, xyPaint);

        Rect rect = new Rect();
        // The first weekday label is measured once and its bounds are reused to centre every x
        // label.
        String str = weekShow[0];
        textPaint.getTextBounds(str, 0, str.length(), rect);

        // 画x座标刻度
        for (int i = 0; i < max_x; i++) {

            canvas.drawText("" + getWeek(i), origin_x + i * delt_x - rect.centerX(),
                    origin_y + (rect.bottom - rect.top) + 10, textPaint);

            Path path = new Path();
            path.moveTo(origin_x + i * delt_x, origin_y);
            path.lineTo(origin_x + i * delt_x, origin_y - delt_y * max_y);
            canvas.drawPath(path, xygridPaint);
        }
        Rect rectY = new Rect();
        String strY = "5";
        textPaint.getTextBounds(strY, 0, strY.length(), rectY);

        // 画y座标刻度
        for (int i = 1; i <= max_y; i++) {
            
            
            canvas.drawText("" +i, origin_x -rectY.right - 10,
                    origin_y - ((i + 0) * delt_y) - rectY.centerY(), textPaint);

            // 画刻度线
            Path pathx = new Path();
            pathx.moveTo(origin_x, origin_y - i * delt_y);
            pathx.lineTo(origin_x + delt_x * max_x, origin_y - i * delt_y);
            canvas.drawPath(pathx, xygridPaint);
        }

        Path path = new Path();
        pointPaint.setStyle(Paint.Style.FILL);

        if (list != null) {
            // 画点
            for (int i = 0; i < list.size(); i++) {
                LineChartCircleInfo mlineChartCircleInfo = list.get(i);

                // In this view, CircleX 7 lands on today's slot and CircleX 1 on the day six days
                // earlier.
                float point_x = origin_x + (mlineChartCircleInfo.getCircleX() - 1) * delt_x;
                float point_y = origin_y - (mlineChartCircleInfo.getCircleY() - 0) * delt_y;
                
                canvas.drawCircle(point_x, point_y, 8, pointPaint);
                canvas.drawText("" + mlineChartCircleInfo.getCircleY(), point_x - 10,
                        point_y + 25, pointtextPaint);
                if (i == 0) {
                    path.moveTo(point_x, point_y);
                } else {
                    path.lineTo(point_x, point_y);
                }
            }

            // 画线
            pointPaint.setStyle(Paint.Style.STROKE);
            // The joined points are stroked as a single line over the dots.
            canvas.drawPath(path, pointPaint);
        }
    }
}
