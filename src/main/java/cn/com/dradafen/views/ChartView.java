/*
 * Draws a line chart of integer values under text labels. onDraw derives a rounded axis range and
 * step from the values' minimum and maximum, then writes five scale labels with grid lines on the
 * left. It then plots one dot per label, joins the dots, and writes each value as a price above or
 * below its dot. setChartData only stores the lists and asks for a redraw.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dradafen.R;
import cn.com.dradafen.utils.AppUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 曲线图控件
 * 
 */
public class ChartView extends View {
	/** 列名 */
	private List<String> labels;
	/** 数值 */
	private List<Integer> values;
	/** 上下文 */
	private Context context;
	/** 图形高度 */
	int chartHeight;
	/** 图形宽度 */
	int chartWidth;

	public ChartView(Context context) {
		super(context);
		this.context = context;
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 数据绑定
	 * 
	 * @param labels
	 *            列名
	 * @param values
	 *            数值
	 */
	public void setChartData(List<String> labels, List<Integer> values) {
		this.labels = labels;
		this.values = values;
		// Size is read in onDraw, so calling this before layout is safe.
		invalidate();
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chartHeight = getHeight();
		chartWidth = getWidth();
		if (!(values == null || labels == null)) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.GRAY);
			p.setStrokeWidth(AppUtils2.dip2px(context, 2));
			p.setStyle(Paint.Style.FILL);
			p.setTextSize(AppUtils2.dip2px(context, 12));

			Paint pB = new Paint(Paint.ANTI_ALIAS_FLAG);
			pB.setColor(getResources().getColor(R.color.bg_gray_dark));
			pB.setStrokeWidth(1);
			pB.setStyle(Paint.Style.FILL);
			pB.setTextSize(AppUtils2.dip2px(context, 10));

			Paint g = new Paint(Paint.ANTI_ALIAS_FLAG);
			g.setColor(getResources().getColor(R.color.light_green));
			g.setStrokeWidth(AppUtils2.dip2px(context, 2));
			g.setStyle(Paint.Style.FILL);

			// min starts at the first value; an empty list keeps max 0 and min 1000000.
			int max = 0, min = values.isEmpty() ? 1000000 : values.get(0), dValue;
			for (int i = 0; i < values.size(); i++) {
				if (max < values.get(i)) {
					max = values.get(i);
				}
				if (min > values.get(i)) {
					min = values.get(i);
				}
			}
			int middleValue = (min + max) / 2;
			// The base step grows with the midpoint's size; midpoints under 100, or 1000000 and
			// above, use 2. For example, values 120, 180 and 150 give a midpoint of 150 and a step
			// of 10.
			if (middleValue >= 100 && middleValue < 1000) { // 100-999
				dValue = 10;
			} else if (middleValue >= 1000 && middleValue < 10000) { // 1*1000~9*1000
				dValue = 100;
			} else if (middleValue >= 10000 && middleValue < 100000) { // 1*10000~9*10000
				dValue = 1000;
			} else if (middleValue >= 100000 && middleValue < 1000000) { // 10*10000~99*10000
				dValue = 10000;
			} else { // 其余情况
				dValue = 2;
			}
			// Max and min are pushed one step past the data, and min stops at 0; in the example
			// max becomes 190 and min 110.
			max = (max / dValue + 1) * dValue;
			min = (min / dValue - 1) * dValue;
			if (min < 0) {
				min = 0;
			}
			// len grows until four intervals of half a step times len reach past max, and max is
			// then fixed to that span. In the example len ends at 5, max at 210 and the step at
			// 25, giving the scale 110, 135, 160, 185, 210. The span is at least 4, so max always
			// exceeds min and the later division stays defined.
			int len = 1;
			while (min + dValue / 2 * len * 4 <= max) {
				len++;
			}
			max = min + dValue / 2 * len * 4;
			dValue = dValue / 2 * len;

			int bottomHeight = AppUtils2.dip2px(context, 14);
			int topHeight = AppUtils2.dip2px(context, 5);
			float pWidth = 0;
			// The scale column is as wide as the widest label, max, which above 10000 is shown in
			// thousands with a k suffix.
			pWidth = p.measureText(max + " ");
			if (max > 10000) {
				pWidth = p.measureText(max / 1000.0f + "k ");
			}
			// 辅助线
			float vHeight = chartHeight - bottomHeight - topHeight;
			// The height minus a 2dp margin is split into four rows; row 0 sits on the bottom
			// line, so only rows 1 to 4 get a grid line.
			float sHeight = (vHeight - AppUtils2.dip2px(context, 2)) / 4;
			for (int i = 0; i < 5; i++) {
				float top = vHeight - sHeight * i;
				String scale = min + dValue * i + "";
				if (max > 10000) {
					scale = ((min + (float) dValue * i) / 1000.0f) + "k ";
				}
				canvas.drawText(scale, 0,
						top + AppUtils2.dip2px(context, 8), p);
				if (i > 0) {
					canvas.drawLine(pWidth, top, chartWidth, top, pB);
				}
			}
			List<Float> coords = new ArrayList<Float>();
			Map<Float, Float> map = new LinkedHashMap<Float, Float>();
			// Labels and values are read by the same index, so values must hold at least as many
			// entries as labels.
			float hWidth = (chartWidth - pWidth) / labels.size();
			for (int i = 0; i < labels.size(); i++) {
				float value = values.get(i);
				float left = pWidth + hWidth * i + hWidth / 4;
				// Values map linearly so that max lands at 0 and min at vHeight; with min 110, max
				// 210 and a value of 160, top is half of vHeight.
				float top = (max - value) / (max - min) * vHeight;
				canvas.drawText(labels.get(i), left, chartHeight
						- AppUtils2.dip2px(context, 4), p);
				canvas.drawCircle(
						left + AppUtils2.dip2px(context, 14) / 2, top,
						AppUtils2.dip2px(context, 4), g);
				map.put(left, top);

				// 同一点，达到绘制两条交于此点的线段的目的
				coords.add(left + AppUtils2.dip2px(context, 14) / 2);
				coords.add(top);
				if (i > 0 && i < labels.size() - 1) {
					coords.add(left + AppUtils2.dip2px(context, 14) / 2);
					coords.add(top);
				}
			}
			// 绘制折线
			float[] coordsA = new float[coords.size()];
			for (int i = 0; i < coords.size(); i++) {
				coordsA[i] = coords.get(i);
			}
			canvas.drawLines(coordsA, g);
			// 显示数值
			pB.setColor(Color.DKGRAY);
			float labelY = 0;
			int i = 0;
			// The linked map keeps insertion order, so counter i stays matched to each dot's
			// value.
			for (float key : map.keySet()) {
				labelY = map.get(key) - AppUtils2.dip2px(context, 8);
				// A label that would come within 14dp of the top is moved below its dot instead.
				if (labelY < AppUtils2.dip2px(context, 14)) {
					labelY = map.get(key)
							+ AppUtils2.dip2px(context, 14) / 2
							+ AppUtils2.dip2px(context, 8);
				}
				canvas.drawText("￥" + String.valueOf(values.get(i)), key
						- AppUtils2.dip2px(context, 10), labelY, pB);
				i++;
			}

			// 纵向数值区分线
			pB.setColor(Color.LTGRAY);
			canvas.drawLine(pWidth, 0, pWidth, vHeight, pB);
			// 底部线
			canvas.drawLine(pWidth, vHeight, chartWidth, vHeight, pB);
		}
	}
}
