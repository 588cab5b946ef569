/*
 * Callback interface that receives the effect item that was selected.
 */
package com.taldanor.effects;

public interface EffectSelectListener {
    void onEffectSelected(EffectItem effectItem);
}
