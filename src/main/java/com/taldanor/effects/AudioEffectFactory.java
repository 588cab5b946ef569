/*
 * Hands out one shared effect instance per name, building it on the first request and keeping it
 * in a static map until clearCache empties it. For each effect class in this package, the key is
 * the string its getName returns, for example "Audio Echo". Because instances are reused, values
 * stored on an effect stay with it for later requests.
 */
package com.taldanor.effects;

import com.media.audio.info.MediaInfo;

import java.util.HashMap;
import java.util.Map;

public final class AudioEffectFactory
{
    /**
     * Raw map from effect name to EffectItem, created lazily by the first getEffect call.
     */
    private static Map effectCache;

    /**
     * After this, the next request for any name builds a fresh instance.
     */
    public static void clearCache()
    {
        if(effectCache != null)
            effectCache.clear();
    }

    public static EffectItem getEffect(String name, MediaInfo mediaInfo)
    {
        EffectItem effect = null;

        if(effectCache == null)
            effectCache = new HashMap();

        // A cached effect is returned as it is, and the mediaInfo passed now is ignored, so the
        // format and metadata effects keep what they read when they were created.
        if(effectCache.containsKey(name))
        {
            effect = (EffectItem) effectCache.get(name);
        }
        else if(name.equals("Original"))
        {
            effect = new OriginalEffect();
            effectCache.put("Original", effect);
        }
        else if(name.equals("AudioTrimType"))
        {
            effect = new TrimTypeEffect();
            effectCache.put("AudioTrimType", effect);
        }
        else if(name.equals("Audio Level"))
        {
            effect = new VolumeLevelEffect();
            effectCache.put("Audio Level", effect);
        }
        else if(name.equals("AudioLoop"))
        {
            effect = new AudioLoopEffect();
            effectCache.put("AudioLoop", effect);
        }
        else if(name.equals("AudioFade"))
        {
            effect = new AudioFadeEffect();
            effectCache.put("AudioFade", effect);
        }
        else if(name.equals("AudioOutputFormat"))
        {
            effect = new AudioOutputFormatEffect(mediaInfo);
            effectCache.put("AudioOutputFormat", effect);
        }
        else if(name.equals("AudioOutputTypeSelectionEffect"))
        {
            effect = new OutputTypeEffect();
            effectCache.put("AudioOutputTypeSelectionEffect", effect);
        }
        else if(name.equals("AudioMetadataEffect"))
        {
            effect = new AudioMetadataEffect(mediaInfo);
            effectCache.put("AudioMetadataEffect", effect);
        }
        else if(name.equals("Audio Echo"))
        {
            effect = new AudioEchoEffect();
            effectCache.put("Audio Echo", effect);
        }
        else if(name.equals("Audio Tempo"))
        {
            effect = new TempoEffect();
            effectCache.put("Audio Tempo", effect);
        }

        // Runs on every effect handed out, whether newly built or taken from the cache.
        effect.clearView();
        return effect;
    }
}
