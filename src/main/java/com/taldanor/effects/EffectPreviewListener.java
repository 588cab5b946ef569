/*
 * Callback interface that receives an effect item to preview.
 */
package com.taldanor.effects;

public interface EffectPreviewListener {
    void onEffectPreview(EffectItem effectItem);
}
