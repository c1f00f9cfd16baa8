package com.elririo.cydarex20.custom.timepicker;

/**
 * Runs a wheel view update
 */
class WheelUpdateTask implements Runnable {

	final WheelView wheelView;

	/**
	 * Constructor
	 * 
	 * @param wheelView
	 *            the wheel view
	 */
	WheelUpdateTask(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void run() {
		wheelView.updateWheel();
	}

}
