/*
 * Callback for a chosen cover item and for the end of a load.
 */
package com.rensavan.jokes.fragment;

public abstract interface CoverListener
{
  public abstract void onItemSelected(int position);

  public abstract void onLoadFinished();
}
