package com.elririo.cydarex20.ui.social;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.custom.CircleImageView;

/**
 * Caches one row's child views. It is stored in the row's tag so findViewById runs only once per
 * inflated row.
 */
class ContactLvAdapter$Holder{
	TextView nameView;
	CircleImageView avatarView;
	CheckBox checkBox;
	ImageView sexView;
	ImageView levelView;
	final ContactLvAdapter adapter;

	ContactLvAdapter$Holder(ContactLvAdapter adapter){
		this.adapter = adapter;
	}
}
