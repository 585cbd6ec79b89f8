/*
 * Draws horizontal rule lines under each text row of an EditText, like ruled paper. The
 * constructors create the line paint and configure it through init. onDraw then paints the normal
 * text first and draws the rules over it. The rules run down the whole view height even when the
 * text has fewer rows.
 */
package cn.ixrevel.guanaijiajia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextBottomLines extends EditText {

    private Paint underLinePaint;
    /**
     * Height of a sample glyph's bounds, recomputed on every draw.
     */
    private int textHeight;

    public EditTextBottomLines(Context context) {
        super(context);
        underLinePaint = new Paint();
        init();
    }

    public EditTextBottomLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        underLinePaint = new Paint();
        init();
    }

    public EditTextBottomLines(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        underLinePaint = new Paint();
        init();
    }


    private void init() {
        //下划线画笔
        underLinePaint.setColor(Color.parseColor("#88A9A7A8"));
        underLinePaint.setAntiAlias(true);
        underLinePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineCount = getLineCount();
        int lineHeight = getLineHeight();
        int top = getPaddingTop();
        int screenHeight = this.getHeight();
        //如果布局（layout）中的行数没有充满屏幕，则计算空白地方的行数
        if (lineCount < (screenHeight / lineHeight + 1)) {
            lineCount = screenHeight / lineHeight + 1;
        }
        //获取字体的高度
        Rect rect = new Rect();
        String oneChar = "你";//以中文作为标准,
        TextPaint paint = this.getPaint();
        paint.getTextBounds(oneChar, 0, 1, rect);
        textHeight = rect.height();
        //底线与文字基线的距离
        int distance_with_btm = (lineHeight - textHeight) / 4;
        //保存
        canvas.save();
        //画线（x1，y1,x2,y2,paint）
        for (int i = 1; i < lineCount; i++) {
            //字体线：（top + lineHeight * i）；底线：（上面 - distance_with_btm）
            int moveTop = lineHeight * i - distance_with_btm + top;
            canvas.drawLine(0, moveTop, getRight(), moveTop, underLinePaint);
        }
        //恢复
        canvas.restore();
    }


}
