/*
 * Deletes one freshly added image. The view's tag is the image's Map record, and that record is
 * passed to the activity's removeImage.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

final class NewImageDeleteClickListener implements android.view.View.OnClickListener {
    final AtyAddNewModel model;

    NewImageDeleteClickListener(AtyAddNewModel atyaddnewmodel) {
        model = atyaddnewmodel;
    }

    @Override
    public final void onClick(View view) {
        Map tag = (Map)view.getTag();
        model.removeImage(tag);
    }
}
