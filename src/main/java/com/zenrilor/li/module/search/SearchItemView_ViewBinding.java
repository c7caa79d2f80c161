/*
 * Looks up the four book views of a search result item inside a source view and assigns them to
 * the target's fields, throwing if an id is missing or has the wrong type. unbind later nulls
 * those fields so the views can be released.
 */
package com.zenrilor.li.module.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrilor.li.R;

public class SearchItemView_ViewBinding implements Unbinder {
  private SearchItemView target;

  public SearchItemView_ViewBinding(SearchItemView target) {
    // Uses the target itself as the source view to search, so the four ids must be in the target's
    // own view tree.
    this(target, target);
  }

  public SearchItemView_ViewBinding(SearchItemView target, View source) {
    this.target = target;

    target.mBookImageView = Utils.findRequiredViewAsType(source, R.id.book_image_view, "field 'mBookImageView'", ImageView.class);
    target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
    target.mBookAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mBookAuthorView'", TextView.class);
    target.mBookDescView = Utils.findRequiredViewAsType(source, R.id.book_desc_view, "field 'mBookDescView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchItemView target = this.target;
    // The target reference is cleared before the fields, so a second unbind always fails here
    // rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookImageView = null;
    target.mBookNameView = null;
    target.mBookAuthorView = null;
    target.mBookDescView = null;
  }
}
