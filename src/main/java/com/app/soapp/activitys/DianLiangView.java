/*
 * Draws a battery level indicator. When m_isChongDian is non-zero, it stretches a charging bitmap
 * into the view, inset 5 pixels on each side. Otherwise it paints a faint full-width background
 * and then a solid bar whose width scales with m_precess as a percentage. Both public fields are
 * read at each draw, so a change shows on the next redraw.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.app.hingmedapp.R;
import com.brivitec.common.BitmapHelper;

public class DianLiangView extends View {
    Context mContext = null;
    Drawable dian = null;
    Bitmap bm = null;
    Rect src = new Rect();
    public int m_precess = 80;
    public int m_isChongDian = 0;

    protected Paint m_alivepaint = new Paint();
    public DianLiangView(Context context) {
        super(context);
        mContext = context;
        dian = mContext.getResources().getDrawable(R.drawable.br_bg_cd);
        bm = BitmapHelper.drawableToBitmap(dian);

        // src covers the whole bitmap, so drawBitmap scales all of it into dst.
        src.bottom = bm.getHeight();
        src.right = bm.getWidth();
    }


    public DianLiangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        dian = mContext.getResources().getDrawable(R.drawable.br_bg_cd);
        bm = BitmapHelper.drawableToBitmap(dian);

        src.bottom = bm.getHeight();
        src.right = bm.getWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int w = this.getWidth();

        if (m_isChongDian != 0) {
            Rect dst = new Rect();
            dst.left = 5;
            dst.top = 5;
            dst.right = w - 5;
            dst.bottom = this.getHeight() - 5;

            canvas.drawBitmap(bm, src, dst, null);
        } else {
            m_alivepaint.setStyle(Paint.Style.FILL);
            m_alivepaint.setColor(getResources().getColor(R.color.dianliang_color));
            // Alpha 50 out of 255 keeps the background track faint; it must come after setColor,
            // which also sets alpha.
            m_alivepaint.setAlpha(50);
            Rect dst = new Rect();
            dst.left = 0;
            dst.top = 0;
            dst.right = w;
            dst.bottom = this.getHeight();
            canvas.drawRect(dst, m_alivepaint);

            m_alivepaint.setStyle(Paint.Style.FILL);
            m_alivepaint.setColor(getResources().getColor(R.color.dianliang_ex_color));
            dst = new Rect();
            dst.left = 0;
            dst.top = 0;
            dst.bottom = this.getHeight();
            // Integer math: a width of 102 and m_precess 80 give (102 - 2) * 80 / 100 = 80 pixels
            // of bar.
            dst.right = dst.left + (w - 2) * m_precess / 100;
            canvas.drawRect(dst, m_alivepaint);

        }
    }

}
