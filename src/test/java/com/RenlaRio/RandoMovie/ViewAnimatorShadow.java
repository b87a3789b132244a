package com.RenlaRio.RandoMovie;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Mends a fault of Robolectric 4.18.1, not of the app: its ViewAnimator shadow keeps a child counter
 * of its own, so TextSwitcher.setText writes into the hidden child from the second call on. This
 * empty shadow lets Android's own ViewAnimator code run.
 */
@Implements(ViewAnimator.class)
public class ViewAnimatorShadow extends ShadowViewGroup {
}
