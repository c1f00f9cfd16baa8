/* Stand-in for the danmaku library's view (DanmakuSurfaceView), drawn as a plain View: it keeps the danmaku added to
 * it and, once started, flies each one from right to left over the view from its time on.
 * a(parser): prepare (the callback's prepared() follows); e(): start the clock; a(danmaku): add; f() / g(): show / hide;
 * d(): clear the danmaku; a(boolean): drawing cache on/off; getCurrentTime(): the clock in ms. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.a.j;
import master.flame.danmaku.b.a.a.f;
import master.flame.danmaku.b.a.c;
import master.flame.danmaku.b.a.e;
import master.flame.danmaku.b.a.k;

public class DanmakuSurfaceView extends View {
	/** How long a danmaku takes to cross the view. */
	private static final long DURATION = 4000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final e timer = new e();
	private j callback;
	private k danmakus = new f();
	private long startedAt = -1;
	private boolean shown = true;

	public DanmakuSurfaceView(Context context) {
		super(context);
	}

	public DanmakuSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(j callback) {
		this.callback = callback;
	}

	public void a(master.flame.danmaku.b.b.a parser) {
		k loaded = parser.load();
		danmakus = loaded != null ? loaded : new f();
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.prepared();
				}
			}
		});
	}

	public void a(boolean enableDrawingCache) {
		setDrawingCacheEnabled(enableDrawingCache);
	}

	public void e() {
		startedAt = SystemClock.uptimeMillis();
		invalidate();
	}

	public void a(c danmaku) {
		danmakus.addItem(danmaku);
		invalidate();
	}

	public void f() {
		shown = true;
		invalidate();
	}

	public void g() {
		shown = false;
		invalidate();
	}

	public void d() {
		danmakus.clear();
		invalidate();
	}

	public long getCurrentTime() {
		return startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (startedAt < 0) {
			return;
		}
		long now = getCurrentTime();
		timer.a = now;
		if (callback != null) {
			callback.updateTimer(timer);
		}
		if (!shown) {
			return;
		}
		boolean more = false;
		float y = 0;
		for (c item : danmakus.items()) {
			if (item.a > now) {
				more = true;
				continue;
			}
			if (now > item.a + DURATION || item.text() == null) {
				continue;
			}
			more = true;
			String text = item.text().toString();
			paint.setTextSize(item.i_2);
			float width = paint.measureText(text) + 2 * item.k;
			float lineHeight = paint.getFontSpacing() + 2 * item.k;
			if (y + lineHeight > getHeight()) {
				y = 0;
			}
			float x = getWidth() - (now - item.a) * (getWidth() + width) / DURATION + item.k;
			float baseline = y + item.k - paint.ascent();
			if (master.flame.danmaku.b.a.a.b.stroke()) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(master.flame.danmaku.b.a.a.b.strokeWidth());
				paint.setColor(item.g);
				canvas.drawText(text, x, baseline, paint);
				paint.setStyle(Paint.Style.FILL);
			}
			paint.setColor(item.d);
			canvas.drawText(text, x, baseline, paint);
			y += lineHeight;
		}
		if (more) {
			postInvalidateOnAnimation();
		}
	}
}
