package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Intent;
import android.view.View;

import com.elririo.cydarex20.ui.Thread.ThreadDetail;

/**
 * Opens the announcement's detail screen, passing the id of the thread at the bound position as
 * the "threadId" extra.
 */
class AdapterThread$1 implements View.OnClickListener
{
  final AdapterThread adapter;
  final int position;

  AdapterThread$1(AdapterThread adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.context, ThreadDetail.class);
    intent.putExtra("threadId", this.adapter.threads.get(this.position).getId());
    this.adapter.context.startActivity(intent);
  }
}
