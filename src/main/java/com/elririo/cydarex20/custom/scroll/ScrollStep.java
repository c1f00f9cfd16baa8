/*
 * Value object for one step of a StepScrollView scroll. It holds a relative distance on each axis,
 * a duration that defaults to 250 ms, and an optional absolute target. finalX uses
 * Integer.MAX_VALUE to mean "not set", which hasFinalX tests for.
 */
package com.elririo.cydarex20.custom.scroll;

public class ScrollStep {
	
	private int distanceX;
	private int distanceY;
	/**
	 * Nothing here assigns finalX or finalY, so steps built by these factories report hasFinalX
	 * false and run as relative scrolls.
	 */
	private int finalX = Integer.MAX_VALUE;
	private int finalY;
	private int duration = 250;
	
	public static ScrollStep createStep(int distanceX, int distanceY){
		ScrollStep step = new ScrollStep();
		step.setDistanceX(distanceX);
		step.setDistanceY(distanceY);
		return step;
	}
	
	public static ScrollStep createTimedStep(int distanceX, int distanceY, int duration){
		ScrollStep step = new ScrollStep();
		step.setDistanceX(distanceX);
		step.setDistanceY(distanceY);
		step.duration = duration;
		return step;
	}
	
	public int getDistanceX() {
		return distanceX;
	}
	public void setDistanceX(int distanceX) {
		this.distanceX = distanceX;
	}
	public int getDistanceY() {
		return distanceY;
	}
	public void setDistanceY(int distanceY) {
		this.distanceY = distanceY;
	}
	public int getFinalX() {
		return finalX;
	}
	public int getFinalY(){
		return finalY;
	}
	public int getDuration() {
		return duration;
	}
	
	public boolean hasFinalX(){
		return finalX != Integer.MAX_VALUE;
	}
	
	@Override
	public String toString(){
		return "Step [distanceX=" + distanceX + 
				", distanceY="+ distanceY +
				", finalX=" + finalX + ", finalY=" + finalY + ", duration=" + duration + "]";
	}
	
}
