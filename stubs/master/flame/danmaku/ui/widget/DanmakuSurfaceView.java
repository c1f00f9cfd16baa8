/* Stand-in for the danmaku library's view (DanmakuSurfaceView), drawn as a plain View: it keeps the danmaku added to
 * it and, once started, flies each one from right to left over the view from its time on.
 * prepare(parser): prepare (the callback's prepared() follows); start(): start the clock; addDanmaku(danmaku): add;
 * show() / hide(): show / hide; removeAllDanmakus(): clear the danmaku; enableDanmakuDrawingCache(boolean): drawing
 * cache on/off; getCurrentTime(): the clock in ms. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public class DanmakuSurfaceView extends View {
	/** How long a danmaku takes to cross the view. */
	private static final long DURATION = 4000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DanmakuTimer timer = new DanmakuTimer();
	private DrawHandler.Callback callback;
	private IDanmakus danmakus = new Danmakus();
	private long startedAt = -1;
	private boolean shown = true;

	public DanmakuSurfaceView(Context context) {
		super(context);
	}

	public DanmakuSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(DrawHandler.Callback callback) {
		this.callback = callback;
	}

	public void prepare(master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser) {
		IDanmakus loaded = parser.load();
		danmakus = loaded != null ? loaded : new Danmakus();
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.prepared();
				}
			}
		});
	}

	public void enableDanmakuDrawingCache(boolean enableDrawingCache) {
		setDrawingCacheEnabled(enableDrawingCache);
	}

	public void start() {
		startedAt = SystemClock.uptimeMillis();
		invalidate();
	}

	public void addDanmaku(BaseDanmaku danmaku) {
		danmakus.addItem(danmaku);
		invalidate();
	}

	public void show() {
		shown = true;
		invalidate();
	}

	public void hide() {
		shown = false;
		invalidate();
	}

	public void removeAllDanmakus() {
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
		timer.currMillisecond = now;
		if (callback != null) {
			callback.updateTimer(timer);
		}
		if (!shown) {
			return;
		}
		boolean more = false;
		float y = 0;
		for (BaseDanmaku item : danmakus.items()) {
			if (item.time > now) {
				more = true;
				continue;
			}
			if (now > item.time + DURATION || item.text == null) {
				continue;
			}
			more = true;
			String text = item.text.toString();
			paint.setTextSize(item.textSize);
			float width = paint.measureText(text) + 2 * item.padding;
			float lineHeight = paint.getFontSpacing() + 2 * item.padding;
			if (y + lineHeight > getHeight()) {
				y = 0;
			}
			float x = getWidth() - (now - item.time) * (getWidth() + width) / DURATION + item.padding;
			float baseline = y + item.padding - paint.ascent();
			if (master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig.stroke()) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig.strokeWidth());
				paint.setColor(item.textShadowColor);
				canvas.drawText(text, x, baseline, paint);
				paint.setStyle(Paint.Style.FILL);
			}
			paint.setColor(item.textColor);
			canvas.drawText(text, x, baseline, paint);
			y += lineHeight;
		}
		if (more) {
			postInvalidateOnAnimation();
		}
	}
}
