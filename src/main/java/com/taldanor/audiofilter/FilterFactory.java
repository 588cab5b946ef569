/*
 * Maps an effect item to its audio filter by comparing the item's name, casting the item to the
 * matching effect type and copying its settings. Only the fade filter uses the clip's start and
 * end times.
 */
package com.taldanor.audiofilter;

import com.taldanor.effects.AudioEchoEffect;
import com.taldanor.effects.AudioFadeEffect;
import com.taldanor.effects.EffectItem;
import com.taldanor.effects.TempoEffect;
import com.taldanor.effects.VolumeLevelEffect;

public final class FilterFactory {
    public static AudioFilter createFilter(EffectItem item , int startMs, int endMs) {
        AudioFilter filter = null;
        // Names must match exactly. An unknown name leaves the result null, and a name paired with
        // a different effect class throws ClassCastException at the cast.
        if(item.getName().equals("AudioFade")) {
            AudioFadeEffect fadeEffect = (AudioFadeEffect)item;
            filter = new FadeFilter(fadeEffect.fadeInLength, fadeEffect.fadeOutLength ,startMs,endMs);
        }else if(item.getName().equals("Audio Level")) {
            VolumeLevelEffect volumeEffect = (VolumeLevelEffect)item;
            filter = new VolumeFilter((float)volumeEffect.volume);
        }else if(item.getName().equals("Audio Echo")) {
            AudioEchoEffect echoEffect = (AudioEchoEffect)item;
            filter = new EchoFilter(echoEffect.delayMs);
        }else if(item.getName().equals("Audio Tempo")) {
            TempoEffect tempoEffect = (TempoEffect)item;
            filter = new TempoFilter(tempoEffect.tempo);
        }

        return filter;
    }

}
