/*
 * Notice trigger kinds, each bound to a fixed int code read by val().
 */
package com.elririo.cydarex20.bean;

public enum  NoticeTriggerType {
	NULL(0),
    SYSTEM(1),
    ACTIVITY(2),
    IM(3),
    IMPROMPTU(4),
    FANS(5),
    HTML(6),
    AD(7),
	GROUP_APPLY(8),
    IMPROMPTU_LIVE(9),
    USER(10),
    GROUP(11),
    MOVIE(12),
    TOPIC(13),
    MICRO_MOVIE(14),
    DATING(15);

	private int value;
	public int val()
	{
		return value;
	}
	/**
	 * Overloads rather than overrides Object.equals, comparing the code, e.g. SYSTEM.equals(1) is
	 * true.
	 */
	public boolean equals(int val)
	{
		return this.value==val;
	}
	NoticeTriggerType(int value)
	{
		this.value=value;
	}
}
