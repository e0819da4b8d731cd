/*
 * Debounced click listener that triggers the building screen's click handler on each accepted tap,
 * without passing the view.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class BuildIngClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyBuildIng_ViewBinding binding;
    final AtyBuildIng ing;

    BuildIngClick(AtyBuildIng_ViewBinding atyBuildIng_ViewBinding,
                  AtyBuildIng atyBuildIng) {
        super();
        binding = atyBuildIng_ViewBinding;
        ing = atyBuildIng;
    }

    @Override
    public final void doClick(View view) {
        // The view argument is dropped because this handler takes no parameters.
        ing.onViewClicked();
    }
}
