package com.elririo.cydarex20.ui.tabthree.search;

import android.widget.TextView;

import com.elririo.cydarex20.custom.CircleImageView;

/**
 * Caches a row's views so getView skips findViewById on recycled rows. The adapter argument is not
 * kept.
 */
class SearchQuDePeopleAdapter$Holder
{
  CircleImageView profileImage;
  TextView nameText;
  TextView stateText;

  SearchQuDePeopleAdapter$Holder(SearchQuDePeopleAdapter adapter)
  {
  }
}
