/* Stand-in for droidparts' adapter ViewHolder under its shortened name: hands on to org.droidparts.adapter.holder.ViewHolder 2.9.6 (injects the holder's @InjectView fields from the row view). */
package org.droidparts.b.a;

import android.view.View;

public abstract class a_2 extends org.droidparts.adapter.holder.ViewHolder {
	public a_2(View view) {
		super(view);
	}
}
