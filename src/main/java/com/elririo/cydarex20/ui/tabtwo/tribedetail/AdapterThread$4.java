package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.view.View;

import com.elririo.cydarex20.util.AppNavigator;

/**
 * Opens the poster's profile. getUserId() is unboxed here, so it must not be null.
 */
class AdapterThread$4 implements View.OnClickListener
{
  final AdapterThread adapter;
  final int position;

  AdapterThread$4(AdapterThread adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    AppNavigator.openOtherUserInfo(this.adapter.threads.get(this.position).getUserId().intValue(), this.adapter.context);
  }
}
