package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.view.View;

import com.elririo.cydarex20.event.Logger;

/**
 * Logs the row position, not the thread id, under the "TribeDetailActivity.EVT_THREAD_MANAGE" tag.
 */
class AdapterThread$3 implements View.OnClickListener
{
  final AdapterThread adapter;
  final int position;

  AdapterThread$3(AdapterThread adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    Logger.logTaggedData("TribeDetailActivity.EVT_THREAD_MANAGE", Integer.valueOf(this.position));
  }
}
